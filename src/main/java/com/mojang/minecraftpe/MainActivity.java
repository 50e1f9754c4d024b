/*
 * Game activity that serves the game's assets with mod-package textures in front of them. On
 * creation it records itself in a static weak reference, which the launcher's static helpers read
 * (scripts folder, preferences, screenshot mark). It then puts the shared mod-package pack first
 * among its overrides and builds the atlas. getInputStreamForAsset asks each override in list
 * order before falling back to the game's own assets.
 */
package com.mojang.minecraftpe;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.TexturePack;
import com.selbezo.pesdkb.mcpelauncher.texture.ResourcesProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The game activity. Its assets are the game's own; the texture overrides come before them.
 */
public class MainActivity extends Activity {
    /**
     * Weak, so the static field does not keep a finished activity alive; get() gives null before
     * the first onCreate or once the activity is collected.
     */
    public static WeakReference<MainActivity> currentMainActivity = new WeakReference<MainActivity>(null);

    public List<TexturePack> textureOverrides = new ArrayList<TexturePack>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentMainActivity = new WeakReference<MainActivity>(this);
        textureOverrides.add(ScriptManager.modPkgTexturePack);
        try {
            new ResourcesProvider(this).initAtlas();
        } catch (Exception e) {
            Log.d("Mc/Launcher", "[MainActivity] fail to init atlas: " + e);
        }
    }

    public AssetManager getMcAssets() {
        return getAssets();
    }

    /**
     * The file from the first texture pack that has it, else from the game's assets, else null.
     */
    public InputStream getInputStreamForAsset(String path) {
        for (TexturePack pack : textureOverrides) {
            try {
                InputStream is = pack.getInputStream(path);
                if (is != null) {
                    return is;
                }
            } catch (IOException e) {
                Log.d("Mc/Launcher", "[MainActivity] fail to read " + path + ": " + e.getMessage());
            }
        }
        try {
            return getMcAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Prints msg in the game's chat. The engine's chat has one kind of line, so type is not passed on.
     */
    public void mcpePrintf(String msg, String type) {
        ScriptManager.nativeClientMessage(msg);
    }
}
