/*
 * Callback interface; ScriptManager passes the saved frame when a screenshot asks for the bitmap.
 */
package com.selbezo.pesdk.launcher;

import android.graphics.Bitmap;

/**
 * What the tool app is told by the launcher.
 */
public interface LauncherEventListener {
    void onScreenShotBitmap(Bitmap bitmap);
}
