/*
 * Stores strings in the game activity's private preferences under keys of the form world/key:
 * world w1 and key k give "w1/k". Without a live game activity the value is silently dropped;
 * apply writes to disk in the background.
 */
package com.selbezo.pesdk.mcfloat.func;

import android.content.Context;

import com.mojang.minecraftpe.MainActivity;

/**
 * Values kept per world in the game activity's preferences; a later value replaces the earlier.
 */
public class DtLocalStore {
    public static final String PREFS_NAME = "dt_local_store";

    public static void setKeyVar(String world, String key, String value) {
        MainActivity activity = MainActivity.currentMainActivity.get();
        if (activity != null) {
            activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString(world + "/" + key, value).apply();
        }
    }
}
