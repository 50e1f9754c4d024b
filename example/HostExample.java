/*
 * Example host: does what the tool app that loads this library does, and no more. It runs under
 * Robolectric, outside the normal test run: mvn -q test -Dtest=HostExample
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.launcher.LauncherRuntime;
import com.selbezo.pesdk.launcher.impl.LauncherFuncImpl;
import com.selbezo.pesdk.launcher.impl.LauncherRuntimeImpl;
import com.selbezo.pesdk.mcfloat.McLauncherActivity;
import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.model.PluginItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's start chain is driven by hand: Robolectric records each started activity instead of
 * launching it, so every step builds the next activity from the recorded intent.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Prints each call next to its result as "call -> result"; a null result prints as the word
     * null.
     */
    private static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    @Test
    public void run() throws Exception {
        // A fresh temporary folder holds the package, the script and the screenshot, so runs never
        // see each other's files.
        File dir = Files.createTempDirectory("host").toFile();
        File pkg = new File(dir, "gems.modpkg");
        // The package is a zip with one entry, a blank 16x16 PNG under images/items named ruby_1,
        // matching the plug-in item with icon ruby and subindex 1 further down.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg))) {
            zip.putNextEntry(new ZipEntry("images/items/ruby_1.png"));
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", zip);
        }
        File script = new File(dir, "hello.js");
        Files.write(script.toPath(), "var greeting = 'hello';".getBytes());

        // The package is loaded before the game activity exists, because MainActivity.onCreate
        // adds the shared mod-package texture pack and builds the atlas.
        LauncherRuntime runtime = new LauncherRuntimeImpl();
        runtime.loadModPkg(pkg);
        print("loadModPkg(gems.modpkg)", "ok");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LauncherFuncImpl().startMcWithFloatWindow(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        print("startMcWithFloatWindow(host)", "started " + intent.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(McLauncherActivity.class, intent).setup().get();
        intent = shadowOf(launcher).getNextStartedActivity();
        print("McLauncherActivity", "started " + intent.getComponent().getClassName() + ", finishing " + launcher.isFinishing());
        // Creating the game activity runs its onCreate, which sets
        // MainActivity.currentMainActivity; the runtime's game calls are made only after this.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        print("getMcActivity()", runtime.getMcActivity().getClass().getName());

        runtime.loadScript(script);
        // ScriptManager.scripts is keyed by file name, so a loaded script shows up as hello.js.
        print("loadScript(hello.js)", "scripts " + ScriptManager.scripts.keySet());
        runtime.setGameMode(1);
        print("setGameMode(1); getGameMode()", runtime.getGameMode());
        runtime.setGameTime(6000);
        print("setGameTime(6000); getGameTime()", runtime.getGameTime());
        runtime.enableCanFly(true);
        print("enableCanFly(true); isPlayerCanFly()", runtime.isPlayerCanFly());
        runtime.setRespawnPos(10f, 70f, 20f);
        print("setRespawnPos(10, 70, 20); getRespawnLoc(0..2)",
                runtime.getRespawnLoc(0) + "," + runtime.getRespawnLoc(1) + "," + runtime.getRespawnLoc(2));
        print("getPlayerLoc(0..2)", runtime.getPlayerLoc(0) + "," + runtime.getPlayerLoc(1) + "," + runtime.getPlayerLoc(2));

        DtPlugin plugin = runtime.getDtPlugin();
        PluginItem ruby = new PluginItem();
        ruby.id = 1;
        ruby.iconName = "ruby";
        ruby.iconSubindex = 1;
        ruby.type = 11;
        plugin.addPluginList(ruby);
        // A one-element array lets the handler's lambda set the flag, since a captured local must
        // stay effectively final.
        final boolean[] loaded = {false};
        plugin.loadPluginDrw(new Handler(Looper.getMainLooper(), msg -> loaded[0] = true));
        // Waits at most 200 rounds of 50 ms, about ten seconds; the main looper runs the handler's
        // message only when it is idled here.
        for (int i = 0; i < 200 && !loaded[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap icon = plugin.getDrwId(1);
        print("loadPluginDrw(handler); getDrwId(1)", icon == null ? null : icon.getWidth() + "x" + icon.getHeight() + " icon");

        // When no file was written, length is 0, so the printout then shows 0 bytes.
        File shot = new File(dir, "shot.png");
        runtime.takeScreenShotWithWM(shot.getPath(), true, false);
        print("takeScreenShotWithWM(shot.png, true, false)", shot.length() + " bytes written");
    }
}
