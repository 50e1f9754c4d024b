/*
 * Checks how LauncherRuntimeImpl loads and unloads JavaScript mods into ScriptManager.scripts. It
 * also checks that chat messages are routed through the current game activity and that screenshots
 * are written to files or handed to a registered listener. Each test resets GameWorld and creates
 * a MainActivity first, because the scripts directory, the chat and the screen image all come from
 * that activity and the stub.
 */
package com.selbezo.pesdk.launcher.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import enginestub.GameWorld;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mozilla.javascript.EvaluatorException;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ScriptsAndScreenshotsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;
    private LauncherRuntimeImpl runtime = new LauncherRuntimeImpl();

    @Before
    public void startGame() {
        GameWorld.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Writes the code as UTF-8 bytes, creating or overwriting the file, and returns it.
     */
    private File script(File dir, String name, String code) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), code.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void loadScriptRunsItsTopLevelInItsOwnScope() throws Exception {
        runtime.loadScript(script(tmp.getRoot(), "answer.js", "var answer = 6 * 7;"));
        // Each script gets its own scope, stored under its file name, so its top-level var can be
        // read back: 6 * 7 = 42.
        assertEquals(42, ((Number) ScriptManager.scripts.get("answer.js").get("answer", null)).intValue());

        File broken = script(tmp.getRoot(), "broken.js", "var = ;");
        assertThrows(EvaluatorException.class, () -> runtime.loadScript(broken));
        // A syntax error is thrown to the caller and leaves no entry behind.
        assertFalse(ScriptManager.scripts.containsKey("broken.js"));
    }

    @Test
    public void scriptsAreEnabledAndDisabledByName() throws Exception {
        // enableScript looks names up in this private scripts directory of the activity.
        File dir = activity.getDir(ScriptManager.SCRIPTS_DIR, Context.MODE_PRIVATE);
        script(dir, "fly.js", "var on = true;");
        runtime.enableScript("fly.js", true);
        assertTrue(ScriptManager.scripts.containsKey("fly.js"));
        runtime.enableScript("fly.js", false);
        assertFalse(ScriptManager.scripts.containsKey("fly.js"));
        // Enabling a name that has no file is silently ignored.
        runtime.enableScript("missing.js", true);
        assertFalse(ScriptManager.scripts.containsKey("missing.js"));

        String blood = "\u751f\u7269\u663e\u8840_0.10.js";
        String map = "\u5c0f\u5730\u56fe_0.10.js";
        script(dir, blood, "var blood = 1;");
        script(dir, map, "var map = 1;");
        // The blood and minimap toggles load and unload fixed script names from the same
        // directory.
        runtime.enableShowBlood(true);
        runtime.enableMiniMap(true);
        assertTrue(ScriptManager.scripts.containsKey(blood) && ScriptManager.scripts.containsKey(map));
        runtime.enableShowBlood(false);
        runtime.enableMiniMap(false);
        assertFalse(ScriptManager.scripts.containsKey(blood) || ScriptManager.scripts.containsKey(map));
    }

    @Test
    public void messagesReachTheChatOnlyWithAGame() {
        runtime.showMessage("hello", "info");
        assertEquals("[hello]", GameWorld.chat.toString());
        MainActivity.currentMainActivity = new WeakReference<>(null);
        // With the weak reference cleared there is no current game, so the message is dropped and
        // the chat keeps its single line.
        runtime.showMessage("nobody", "info");
        assertEquals(1, GameWorld.chat.size());
    }

    /**
     * True only when the image has the stub's screen size and every pixel is the sky color.
     */
    private boolean plainSky(String path) {
        Bitmap shot = BitmapFactory.decodeFile(path);
        assertEquals(GameWorld.SCREEN_WIDTH, shot.getWidth());
        assertEquals(GameWorld.SCREEN_HEIGHT, shot.getHeight());
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) != GameWorld.SKY_COLOR) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Native graphics make the saved PNG hold real pixels for plainSky to inspect.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotsWithListenerAndWatermark() throws Exception {
        List<Bitmap> handed = new ArrayList<>();
        runtime.setEventListener(handed::add);
        String path = new File(tmp.getRoot(), "shot.png").getPath();

        runtime.takeScreenShot(path);
        assertTrue(plainSky(path));
        // The one-argument capture only writes the file; the listener is called only when the
        // second argument is true.
        assertTrue(handed.isEmpty());
        runtime.takeScreenShot(path, true);
        assertEquals(1, handed.size());
        assertEquals(GameWorld.SCREEN_WIDTH, handed.get(0).getWidth());

        runtime.takeScreenShotWithWM(path, false, false);
        assertTrue(plainSky(path));
        runtime.takeScreenShotWithWM(path, true, false);
        // Turning the first flag on draws a watermark that changes pixels, yet the listener is
        // still not called.
        assertFalse(plainSky(path));
        assertEquals(1, handed.size());

        String copy = new File(tmp.getRoot(), "copy.png").getPath();
        runtime.saveScreenShotBitmap(handed.get(0), copy);
        // Saving the handed bitmap reproduces the plain sky image.
        assertTrue(plainSky(copy));
    }
}
