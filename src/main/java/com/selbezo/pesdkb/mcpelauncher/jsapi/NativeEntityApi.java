/*
 * Script-facing access to the engine's entity ids, returned as the engine gives them.
 */
package com.selbezo.pesdkb.mcpelauncher.jsapi;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

public class NativeEntityApi {
	/** The ids of all entities in the world, as the engine reports them. */
	public static long[] getAll() {
		return ScriptManager.nativeGetAllEntities();
	}
}
