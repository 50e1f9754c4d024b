/*
 * Effect id and level as short fields; a new item has both at 0.
 */
package com.selbezo.pesdk.mcfloat.model;

public class PotionItem {
    public short id;
    public short level;
}
