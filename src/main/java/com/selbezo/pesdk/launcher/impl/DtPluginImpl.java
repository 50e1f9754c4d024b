/*
 * Keeps one shared registry for the floating menu's plugin items: the item list, an icon bitmap
 * and a name per item id, and a 3x3 recipe grid per id. loadPluginDrw walks the list on a
 * background thread. For each item it finds the icon's asset path in the item or terrain atlas
 * metadata, decodes the icon from the activity's assets, and then messages a Handler so the UI can
 * refresh. When loading ends, the opaque atlas bitmaps from initItemOpaque and initTerrainOpaque
 * are recycled. cleanPluginList empties all four collections.
 */
package com.selbezo.pesdk.launcher.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.model.PluginItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasProvider;
import com.selbezo.pesdkb.mcpelauncher.texture.TGAImageLoader;
import com.mojang.minecraftpe.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DtPluginImpl implements DtPlugin {
    public static DtPluginImpl instance = new DtPluginImpl();
    private MainActivity mainActivity;
    public static final int ITEM_OPAQUE = 0;
    public static final int TERRAIN_OPAQUE = 1;
    private TGAImageLoader mTgaLoader;
    /**
     * Icon per item id, written by the loader thread and read through getDrwId; a value is null
     * when no texture could be found or decoded.
     */
    public Map<Integer, Bitmap> pluginIdDrwList = new HashMap<Integer, Bitmap>();
    public List<PluginItem> pluginList = new ArrayList<PluginItem>();
    public Map<Integer, String> pluginNameMap = new HashMap<Integer, String>();
    /**
     * Recipe grids keyed by item id, each a row-major array of 9 cells holding "0" or "id:data".
     */
    public Map<Integer, String[]> pluginComposed = new HashMap<Integer, String[]>();

    private Bitmap itemOpaque = null;
    private Bitmap terrainOpaque = null;

    public static DtPluginImpl getInstance() {
        return instance;
    }

    private DtPluginImpl() {

    }
    public void cleanPluginList() {
        pluginList.clear();
        pluginNameMap.clear();
        pluginComposed.clear();
        pluginIdDrwList.clear();
    }

    public void addPluginList(PluginItem item) {
        pluginList.add(item);
    }

    public List<PluginItem> getPluginList() {
        return pluginList;
    }

    public String getPluginName(int id) {
        // Names are filled in only by loadPluginDrw, so ids not yet loaded give an empty string
        // rather than null.
        return pluginNameMap.get(id) == null ? "" : pluginNameMap.get(id);
    }

    public void clearPluginDrw() {
        if (pluginIdDrwList.size() > 0) {
            pluginIdDrwList.clear();
        }
    }

    public Bitmap getDrwId(Integer iconId) {
        return iconId != null ? pluginIdDrwList.get(iconId) : null;
    }

    public int getPluginDrwSize() {
        return pluginIdDrwList.size();
    }

    public void putDrwId(Integer iconId, Bitmap drw) {
        pluginIdDrwList.put(iconId, drw);
    }

    public void initItemOpaque() {
        try {
            if (MainActivity.currentMainActivity != null) {
                // Stored in the field because getPluginDrwable later reads assets through
                // mainActivity.
                mainActivity = MainActivity.currentMainActivity.get();
                if (mainActivity != null) {
                    InputStream inputStream = mainActivity.getInputStreamForAsset("images/items-opaque.tga");
                    if (inputStream != null) {
                        try {
                            mTgaLoader = new TGAImageLoader();
                            // The decoded image is copied to a mutable ARGB_8888 bitmap, and only
                            // the copy is kept.
                            itemOpaque = this.mTgaLoader.load(inputStream).copy(Bitmap.Config.ARGB_8888, true);
                        } finally {
                            inputStream.close();
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initTerrainOpaque() {
        try {
            if (MainActivity.currentMainActivity != null) {
                mainActivity = MainActivity.currentMainActivity.get();
                if (mainActivity != null) {
                    InputStream inputStream = mainActivity.getInputStreamForAsset("images/terrain-atlas.tga");
                    if (inputStream != null) {
                        try {
                            mTgaLoader = new TGAImageLoader();
                            terrainOpaque = this.mTgaLoader.load(inputStream).copy(Bitmap.Config.ARGB_8888, true);
                        } finally {
                            inputStream.close();
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called at the end of loadPluginDrw; the fields still reference the recycled bitmaps
     * afterwards.
     */
    public void recycleBitmap() {
        if (itemOpaque != null) {
            itemOpaque.recycle();
        }

        if (terrainOpaque != null) {
            terrainOpaque.recycle();
        }
    }

    /**
     * Entries stay in the map, so getDrwId can still return these recycled bitmaps until
     * clearPluginDrw or cleanPluginList runs.
     */
    public void recycleAllBitmap() {
        if (pluginIdDrwList != null && pluginIdDrwList.size() > 0) {
            Set<Integer> keys = pluginIdDrwList.keySet();
            for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
                Integer key = iterator.next();
                Bitmap btm = pluginIdDrwList.get(key);
                if (btm != null && !btm.isRecycled()) {
                    btm.recycle();
                }
            }
        }
    }

    private Bitmap readTextureBitmap(MainActivity activity, String path) {
        InputStream is = null;
        Bitmap bp = null;
        try {
            is = activity.getInputStreamForAsset(path);
            if (is == null) {
                Log.d("Mc/Launcher", "[DtPluginImpl] fail to load bitmap for path=" + path);
                // A missing asset returns null here; decode failures also end in null because bp
                // stays unset.
                return null;
            }
            BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel and has no alpha; a sample size of 1 decodes at full
            // resolution.
            bmpOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            bmpOptions.inSampleSize = 1;
            bp = BitmapFactory.decodeStream(is, null, bmpOptions);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bp;
    }

    /**
     * Maps an icon to its asset path. For example, name "sword" with index 2 gives the key
     * TEXTURE_KEY_BL_PREFIX + "sword.2", which is compared with the first element of each
     * addedTextureNames pair; the second element is the path. Types other than the two atlas types
     * return null.
     */
    private Bitmap getPluginDrwable(String name, int index, String texture, int type) {
        Log.d("Mc/Launcher", "[getPluginDrwable] name=" + name + ", index=" + index + ", texture=" + texture);
        AtlasProvider atlasMeta = null;
        if (type == AtlasMeta.TYPE_ITEM_BL) {
            atlasMeta = ScriptManager.itemsMeta;
        } else if (type == AtlasMeta.TYPE_TERRAIN_BL) {
            atlasMeta = ScriptManager.terrainMeta;
        }
        Bitmap bp = null;
        if (atlasMeta == null || atlasMeta.addedTextureNames == null) {
            return null;
        }
        String filePath = null;
        String blName = AtlasMeta.TEXTURE_KEY_BL_PREFIX + name + "." + index;
        for (String[] ss: atlasMeta.addedTextureNames) {
            if (ss[0].equals(blName)) {
                filePath = ss[1];
                break;
            }
        }
        if (filePath != null) {
            try {
                // Relies on mainActivity having been set by loadPluginDrw or one of the init
                // methods.
                bp = readTextureBitmap(mainActivity, filePath);
                // Falls back to the item's own texture path, but only when it differs from the
                // path that just failed.
                if (bp == null && texture != null && !texture.equals(filePath)) {
                    bp = readTextureBitmap(mainActivity, texture);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bp;
    }

    /**
     * Needs MainActivity.currentMainActivity to be set; without it, no thread is started.
     */
    public void loadPluginDrw(final Handler jsReflashHander) {
        if (MainActivity.currentMainActivity == null) {
            Log.d("Mc/Launcher", "[DtPluginImpl] fail to load plugin drawable due to MainActivity is null! ");
            return;
        }
        mainActivity = MainActivity.currentMainActivity.get();
        if (pluginList != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // This locks the anonymous Runnable, which is a new object on each call, so it
                    // does not serialize separate loadPluginDrw calls.
                    synchronized (this) {
                        try {
                            Thread.sleep(600);
                            for (int i = 0; i < pluginList.size(); i++) {

                                PluginItem item = pluginList.get(i);
                                Bitmap drw = getPluginDrwable(item.iconName, item.iconSubindex, item.texture, item.type);
                                putDrwId(item.id, drw);
                                pluginNameMap.put(item.id, item.iconName);
                                // Lists of more than 20 items send a refresh at i = 0, 10, 20 and
                                // so on, and pause 200 ms after every item. For example, 25 items
                                // send three refreshes plus the final one, with about 5 s of
                                // pauses after the initial 600 ms. Shorter lists load without
                                // pauses and get only the final message.
                                if (pluginList.size() > 20) {
                                    if (i % 10 == 0) {
                                        jsReflashHander.sendEmptyMessage(1);
                                    }
                                    Thread.sleep(200);
                                }
                            }
                            // Message code 1 signals that all icons are in place, and only after
                            // that are the opaque atlases recycled.
                            jsReflashHander.sendEmptyMessage(1);
                            recycleBitmap();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Each shape string is one row, and only the first three rows and first three characters are
     * read. Missing or blank cells become "0". Example: shape {"AA", " B"} with ingredients
     * {'A',5,0,'B',280,0} gives ["5:0","5:0","0","0","280:0","0","0","0","0"]. A letter with no
     * matching triple leaves its cell null.
     */
    public void addPluginComposed(int id, String[] shape, int[] ingredients) {
        try {
            String[] composed = new String[9];
            for (int i = 0; i < 3; i++) {
                int index = 3 * i;
                if (i < shape.length) {
                    String str = shape[i];
                    int strLen = str.length();
                    for (int m = 0; m < 3; m++) {
                        String cell = null;
                        if (strLen >= m + 1) {
                            cell = str.substring(m, m + 1);
                        }
                        if (cell == null || cell.trim().length() == 0) {
                            composed[index + m] = "0";
                        } else {
                            // The character's code is compared directly with the int letter slot
                            // of each triple.
                            int letter = cell.charAt(0);
                            // ingredients are laid out as (letter, id, data) triples
                            for (int j = 0; j < ingredients.length; j += 3) {
                                if (ingredients[j] == letter) {
                                    composed[index + m] = ingredients[j + 1] + ":" + ingredients[j + 2];
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    composed[index + 0] = "0";
                    composed[index + 1] = "0";
                    composed[index + 2] = "0";
                }

            }
            // If anything above throws, for example a null shape or an ingredients array whose
            // length is not a multiple of 3, the catch below logs it and no grid is stored for
            // this id.
            pluginComposed.put(id, composed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] getPluginComposed(int id) {
        // Returns null for ids with no recipe registered.
        return pluginComposed.containsKey(id) ? pluginComposed.get(id) : null;
    }
}
