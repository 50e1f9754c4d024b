/*
 * Loads three vanilla resource-pack JSON documents from the game's assets when constructed,
 * keeping each as a parsed JSONObject that stays null if reading or parsing fails. initAtlas then
 * copies the "textures" section of resources.json into textureMap and builds item, armor, terrain
 * and mob AtlasMeta objects, each given this provider, publishing the first three through static
 * fields of ScriptManager. The constructor's parsing must therefore succeed for resources.json
 * before initAtlas is called. dumpFiles writes the parsed documents back out to the SD path.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import android.util.Log;

import com.selbezo.pesdk.archive.util.OptionsUtil;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.mojang.minecraftpe.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ResourcesProvider {
    public static final String RESOURCES_JSON_PATH = "resourcepacks/vanilla/resources.json";
    public static final String ITEM_TEXTURE_PATH = "resourcepacks/vanilla/images/item_texture.json";
    public static final String TERRAIN_TEXTURE_PATH = "resourcepacks/vanilla/images/terrain_texture.json";
    public static final String ITEM_PATH_PREFIX = "images/item/";
    public static final String ITEMS_PATH_PREFIX = "images/items/";
    public static final String VANILLA_PATH_PREFIX = "resourcepacks/vanilla/";
    public static final String TERRAIN_PATH_PREFIX = "images/terrain/";

    public JSONObject resourcesObject = null;
    public JSONObject itemObject = null;
    public JSONObject terrainObject = null;

    /**
     * Texture name to path, filled from resources.json by initAtlas; repeated calls overwrite
     * equal keys and keep earlier entries.
     */
    public Map<String, String> textureMap = new HashMap<String, String>();

    MainActivity context = null;
    public ResourcesProvider(MainActivity context) {
        this.context = context;
        String jsonString = null;
        debug("read resources.json");
        // A read failure yields null, which fails to parse here and is handled like any other
        // parse error: logged, with the field left null.
        jsonString = readJsonContent(RESOURCES_JSON_PATH);
        try {
            resourcesObject = new JSONObject(jsonString);

        } catch (Exception e) {
            debug("Fail to parse resources.json. ex=" + e.getMessage());
            e.printStackTrace();

        }
        debug("read item_texture.json");
        jsonString = readJsonContent(ITEM_TEXTURE_PATH);
        try {
            itemObject = new JSONObject(jsonString);
        } catch (Exception e) {
            debug("Fail to parse item_texture.json. ex=" + e.getMessage());
            e.printStackTrace();
        }

        debug("read terrain_texture.json");
        jsonString = readJsonContent(TERRAIN_TEXTURE_PATH);
        try {
            terrainObject = new JSONObject(jsonString);
        } catch (Exception e) {
            debug("Fail to parse terrain_texture.json. ex=" + e.getMessage());
            e.printStackTrace();
        }

    }

    private void debug(String msg) {
        Log.d("Mc/Launcher", "[ResourcesProvider] " + msg);
    }


    /**
     * Throws a NullPointerException if resources.json did not parse, and a JSONException if it
     * lacks "resources" or "textures" or a texture value is not convertible to a string.
     */
    public void initAtlas() throws Exception {
        debug("initAtlas");
        JSONObject resourcesPartJsonObject = resourcesObject.getJSONObject("resources");

        // load texture path info
        JSONObject texturesPartJsonObject = resourcesPartJsonObject.getJSONObject("textures");


        // JSON object keys are unique, so each texture name is stored once per call.
        Iterator<String> itr = texturesPartJsonObject.keys();

        while (itr.hasNext()) {
            String key = itr.next();
            String path = texturesPartJsonObject.getString(key);
            textureMap.put(key, path);


        }

         /*
         * 1. prepare Items-DW
		 */
        AtlasMeta itemAtlasMeta = new AtlasMeta(this, AtlasMeta.TYPE_ITEM);
        // Replaces any atlas published by an earlier call; the AtlasMeta objects are built only
        // after textureMap is filled.
        ScriptManager.itemsMetaDw = itemAtlasMeta;

         /*
         * 2.prepare Armors-DW
		 */
        AtlasMeta armorAtlasMeta = new AtlasMeta(this, AtlasMeta.TYPE_ARMOR);
        ScriptManager.armorsMetaDw = armorAtlasMeta;

         /*
         * 3.prepare Terrain-DW
		 */
        AtlasMeta terrainAtlasMeta = new AtlasMeta(this, AtlasMeta.TYPE_TERRAIN);


        ScriptManager.terrainMetaDw = terrainAtlasMeta;

        // Constructed for its constructor's work alone; no reference to it is kept.
        new AtlasMeta(this, AtlasMeta.TYPE_MOB);


    }

    /**
     * read a json file and return a string of the complete content of the file.
     *
     * @param jsonPath json文件在assets中的路径
     * @return the file content, or null if it could not be read
     */
    private String readJsonContent(String jsonPath) {
        // Returns null on any exception, including a missing asset; the caller relies on this
        // instead of catching.
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        String jsonString = null;
        try {
            is = context.getMcAssets().open(jsonPath);
            if (is != null) {
                bos = new ByteArrayOutputStream();
                int len = -1;
                // Copies in 1024-byte chunks until read reports end of stream with -1, so any file
                // size is read whole.
                byte[] bytes = new byte[1024];
                while ((len = is.read(bytes)) != -1) {
                    bos.write(bytes, 0, len);
                }
                // Decodes with the platform default charset.
                jsonString = bos.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }

                // bos is only ever set after is, so checking it inside this block still closes it
                // whenever it exists.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return jsonString;
    }

    /**
     * used for debug, dump the dealed files.
     */
    public void dumpFiles() throws Exception {
        // Overwrites this file on each call; getSDPath supplies the parent directory.
        FileOutputStream fos = new FileOutputStream(new File(OptionsUtil.getSDPath(), "mctools_resources.json"));
        try {
            // A null document throws here; the stream is still closed, but any files written
            // before stay and the later ones are skipped.
            fos.write(resourcesObject.toString().getBytes());
        } finally {
            fos.close();
        }

        fos = new FileOutputStream(new File(OptionsUtil.getSDPath(), "mctools_item_texture.json"));
        try {
            fos.write(itemObject.toString().getBytes());
        } finally {
            fos.close();
        }

        fos = new FileOutputStream(new File(OptionsUtil.getSDPath(), "mctools_terrain_texture.json"));
        try {
            fos.write(terrainObject.toString().getBytes());
        } finally {
            fos.close();
        }
    }
}
