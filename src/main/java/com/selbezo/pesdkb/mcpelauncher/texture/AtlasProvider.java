/*
 * Holder for one atlas's added textures; ScriptManager keeps one for items and one for terrain.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import java.util.ArrayList;
import java.util.List;

/**
 * An atlas of the game's textures; addedTextureNames pairs each texture added by a mod package
 * with its path, {name, path}.
 */
public class AtlasProvider {
	public List<String[]> addedTextureNames = new ArrayList<String[]>();
}
