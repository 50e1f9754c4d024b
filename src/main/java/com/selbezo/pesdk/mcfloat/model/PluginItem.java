/*
 * Plain data record for one plug-in item; DtPlugin keeps these by id.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * One plug-in item: its icon is the texture iconName at iconSubindex, looked up in the item atlas
 * for type 11 and in the terrain atlas for type 12.
 */
public class PluginItem {
    public int id;
    public String iconName;
    public int iconSubindex;
    public String texture;
    public int type;
}
