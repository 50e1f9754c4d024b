/*
 * Holds one shared request flag, requestRevokeBuildingOnce, which starts false.
 */
package com.selbezo.pesdk.mcfloat.func;

public class DtBuilding {
    public static boolean requestRevokeBuildingOnce = false;
}
