/*
 * Saves a bitmap as a PNG file; ScriptManager uses it for every screenshot.
 */
package com.selbezo.pesdkb.mcpelauncher;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotHelper {
	/**
	 * Writes the bitmap to path as a PNG; a failure is logged.
	 */
	public static void saveScreenShortBitmap(Bitmap bitmap, String path) {
		try (FileOutputStream fos = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (IOException e) {
			Log.d("Mc/Launcher", "[ScreenshotHelper] fail to save " + path + ": " + e.getMessage());
		}
	}
}
