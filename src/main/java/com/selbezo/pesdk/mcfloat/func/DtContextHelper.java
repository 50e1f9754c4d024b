/*
 * Passes on, unchanged, the world folder name that the engine reports through
 * ScriptManagerEx.dtGetWorldDir.
 */
package com.selbezo.pesdk.mcfloat.func;

public class DtContextHelper {
    /**
     * The folder name of the world being played, as the engine reports it.
     */
    public static String getGameWorldDir() {
        return ScriptManagerEx.dtGetWorldDir();
    }
}
