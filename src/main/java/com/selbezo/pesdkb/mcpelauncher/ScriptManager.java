/*
 * Static hub between launcher and engine, used only through its static members. The natives call
 * into the engine, and playerAddedHandler is called by it. The rest is shared state: texture
 * metadata that ModPkgTexturePack.addPackage fills, the one mod-package pack that MainActivity
 * puts first, and the script scopes. Screenshots combine the native screen calls with the game
 * activity's resources and the dispatcher's listener.
 */
package com.selbezo.pesdkb.mcpelauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.launcher.LauncherEventListener;
import com.selbezo.pesdk.launcher.LauncherEventDispatcher;
import com.selbezo.pesdk.launcher.lib015.R;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasProvider;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

/**
 * The launcher's side of the game engine: the engine calls (natives), what the engine reports
 * back (callbacks), the loaded scripts and the texture metadata.
 */
public class ScriptManager {
	public static final String SCRIPTS_DIR = "modscripts";

	public static boolean isRemote = false;
	public static boolean isLanGame = false;
	/**
	 * Each join appends the id, so a repeated id appears more than once; nothing here removes ids.
	 */
	public static List<Long> allplayers = new ArrayList<Long>();

	public static AtlasProvider itemsMeta = new AtlasProvider();
	public static AtlasProvider terrainMeta = new AtlasProvider();
	public static AtlasMeta itemsMetaDw;
	public static AtlasMeta armorsMetaDw;
	public static AtlasMeta terrainMetaDw;
	/**
	 * One shared instance in every game activity's overrides, so packages added later are seen
	 * there too.
	 */
	public static ModPkgTexturePack modPkgTexturePack = new ModPkgTexturePack();

	/** The running scripts' scopes, by file name. */
	public static Map<String, Scriptable> scripts = new HashMap<String, Scriptable>();

	public static native float nativeGetPlayerLoc(int axis);

	public static native long nativeGetPlayerEnt();

	public static native void nativeMobAddEffect(long entity, int id, int duration, int amplifier, boolean ambient,
			boolean showParticles);

	public static native void nativeMobRemoveEffect(long entity, int id);

	public static native void nativeMobRemoveAllEffects(long entity);

	public static native int nativeGetEntityTypeId(long entity);

	public static native void nativeRemoveEntity(long entity);

	public static native long[] nativeGetAllEntities();

	public static native void nativeClientMessage(String msg);

	public static native int nativeGetScreenWidth();

	public static native int nativeGetScreenHeight();

	/** The current frame, row by row, as ARGB colours. */
	public static native int[] nativeGetScreenPixels();

	/** Called by the engine when a player joins the world. */
	public static void playerAddedHandler(long entity) {
		allplayers.add(entity);
	}

	/**
	 * Compiles the file and runs its top level in a scope of its own; the scope is kept under the
	 * file's name. Rhino's errors are passed to the caller and the script is not kept.
	 */
	public static void loadScript(File file) throws IOException {
		// Context.enter binds a Rhino context to this thread; the finally matches it with exit
		// even when compiling or running throws.
		Context ctx = Context.enter();
		try (Reader in = new FileReader(file)) {
			// Level -1 is Rhino's interpreted mode, which generates no Java classes.
			ctx.setOptimizationLevel(-1);
			Script script = ctx.compileReader(in, file.getName(), 1, null);
			// Each script gets fresh standard objects, so scripts share no globals; reusing a file
			// name replaces the old scope.
			Scriptable scope = ctx.initStandardObjects();
			script.exec(ctx, scope);
			scripts.put(file.getName(), scope);
			Log.d("Mc/Launcher", "[ScriptManager] loaded script " + file.getName());
		} finally {
			Context.exit();
		}
	}

	/**
	 * On loads the script of that name from the game activity's scripts folder (an IOException
	 * when there is none); off drops it.
	 */
	public static void setEnabled(String name, boolean on) throws IOException {
		if (on) {
			loadScript(new File(MainActivity.currentMainActivity.get().getDir(SCRIPTS_DIR, android.content.Context.MODE_PRIVATE), name));
		} else {
			// Turning off only forgets the scope; whatever the script already did stays done.
			scripts.remove(name);
		}
	}

	public static void takeScreenshot(String path) {
		takeScreenshotWithWM(path, false, false);
	}

	public static void takeScreenshotWithCallBack(String path, boolean getBitmap) {
		takeScreenshotWithWM(path, false, getBitmap);
	}

	/**
	 * Saves the engine's current frame to path, with the app's name drawn on it when isShowWM, and
	 * hands the bitmap to the event listener when getBitmap.
	 */
	public static void takeScreenshotWithWM(String path, boolean isShowWM, boolean getBitmap) {
		int width = nativeGetScreenWidth();
		int height = nativeGetScreenHeight();
		// createBitmap from an int array gives an immutable bitmap; the mutable copy lets the
		// Canvas below draw on it.
		Bitmap bitmap = Bitmap.createBitmap(nativeGetScreenPixels(), width, height, Bitmap.Config.ARGB_8888)
				.copy(Bitmap.Config.ARGB_8888, true);
		if (isShowWM) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			// Sizes follow the frame height: at 720 the text is 90 px high, starting 45 px from
			// the left with its baseline at 675.
			paint.setTextSize(height / 8f);
			String mark = MainActivity.currentMainActivity.get().getString(R.string.app_name);
			new Canvas(bitmap).drawText(mark, height / 16f, height - height / 16f, paint);
		}
		ScreenshotHelper.saveScreenShortBitmap(bitmap, path);
		LauncherEventListener listener = LauncherEventDispatcher.getInstance().getListener();
		// The listener is looked up after saving and gets the same bitmap that was written, mark
		// included.
		if (getBitmap && listener != null) {
			listener.onScreenShotBitmap(bitmap);
		}
	}
}
