/*
 * Follows a launch from the tool app to the game. The float-window start opens McLauncherActivity,
 * which starts MainActivity and finishes itself. Creating MainActivity makes it the current
 * activity, installs the mod package texture pack and builds the item icon table. The default
 * launcher implementation refuses the same call.
 */
package com.selbezo.pesdk.launcher.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.launcher.exception.LauncherNotSupportException;
import com.selbezo.pesdk.mcfloat.McLauncherActivity;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void toolAppStartsTheGameThroughTheLauncherActivity() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LauncherFuncImpl().startMcWithFloatWindow(host);
        Intent toLauncher = shadowOf(host).getNextStartedActivity();
        assertEquals(McLauncherActivity.class.getName(), toLauncher.getComponent().getClassName());

        // Building the launcher from the captured intent runs the second hop with the same intent
        // the host sent.
        McLauncherActivity launcher = Robolectric.buildActivity(McLauncherActivity.class, toLauncher).setup().get();
        assertTrue(launcher.isFinishing());
        Intent toGame = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toGame.getComponent().getClassName());

        // Cleared first, so the later icon lookup proves that MainActivity's setup rebuilt the
        // table.
        ScriptManager.itemsMetaDw = null;
        MainActivity game = Robolectric.buildActivity(MainActivity.class, toGame).setup().get();
        assertSame(game, MainActivity.currentMainActivity.get());
        assertTrue(game.textureOverrides.contains(ScriptManager.modPkgTexturePack));
        // With no mod package loaded, the apple icon resolves to the game's own path.
        assertEquals("images/items/apple.png", ScriptManager.itemsMetaDw.getOrAddIcon("apple", 0));

        assertThrows(LauncherNotSupportException.class, () -> new LauncherFuncDefault().startMcWithFloatWindow(host));
    }
}
