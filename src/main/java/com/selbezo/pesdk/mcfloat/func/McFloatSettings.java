/*
 * Shared float-window settings as plain static fields, all off or zero until set.
 */
package com.selbezo.pesdk.mcfloat.func;

public class McFloatSettings {
    public static boolean bUpdateGameTime = false;
    public static int nOptionGameTime = 0;
    public static boolean bOptionPlayerInvincible = false;
}
