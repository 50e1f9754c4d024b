/*
 * Holds one process-wide switch, enableExplodeForbidden, which starts false.
 */
package com.selbezo.pesdk.launcher.script.impl;

public class McFloatFuncScript {
    public static boolean enableExplodeForbidden = false;
}
