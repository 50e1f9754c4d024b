/*
 * Contract for the plug-in table. The example host adds an item, calls loadPluginDrw with a
 * handler, waits until the handler gets a message, then reads the icon back with getDrwId using
 * the item's id.
 */
package com.selbezo.pesdk.mcfloat.func;

import android.graphics.Bitmap;
import android.os.Handler;

import com.selbezo.pesdk.mcfloat.model.PluginItem;

import java.util.List;

/**
 * The plug-in table: items, names, recipes and icons, keyed by plug-in id.
 */
public interface DtPlugin {
    void cleanPluginList();

    void addPluginList(PluginItem item);

    List<PluginItem> getPluginList();

    String getPluginName(int id);

    void clearPluginDrw();

    Bitmap getDrwId(Integer iconId);

    int getPluginDrwSize();

    void putDrwId(Integer iconId, Bitmap drw);

    void initItemOpaque();

    void initTerrainOpaque();

    void recycleBitmap();

    void recycleAllBitmap();

    void loadPluginDrw(Handler jsReflashHander);

    void addPluginComposed(int id, String[] shape, int[] ingredients);

    String[] getPluginComposed(int id);
}
