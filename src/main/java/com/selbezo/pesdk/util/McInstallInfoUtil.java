/*
 * Holds one static string, null until the tool app assigns it.
 */
package com.selbezo.pesdk.util;

public class McInstallInfoUtil {
    /**
     * The type code of the game's font colour, set by the tool app.
     */
    public static String TYPE_CODE = null;
}
