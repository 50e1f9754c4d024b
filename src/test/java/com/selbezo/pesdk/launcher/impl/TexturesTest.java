/*
 * Tests how a mod package zip is layered over the game assets and turned into texture metadata.
 * Loading a package records icon names in the items and terrain atlases. A MainActivity created
 * afterwards serves package files ahead of its own assets and builds the icon tables, and
 * ResourcesProvider then dumps the merged tables to JSON. Further tests cover DtPlugin's item
 * list, recipe grid and background icon loading, and the decoding of both TGA atlas formats. Each
 * test first replaces the package and the atlases, so nothing loaded by an earlier test leaks in.
 */
package com.selbezo.pesdk.launcher.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.archive.util.OptionsUtil;
import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.model.PluginItem;
import com.selbezo.pesdkb.mcpelauncher.ModPkgTexturePack;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasProvider;
import com.selbezo.pesdkb.mcpelauncher.texture.ResourcesProvider;
import com.selbezo.pesdkb.mcpelauncher.texture.TGAImageLoader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TexturesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LauncherRuntimeImpl runtime = new LauncherRuntimeImpl();

    @Before
    public void noModPackages() {
        // Fresh providers matter because loading a package appends to addedTextureNames, and the
        // counts below depend on that list.
        ScriptManager.modPkgTexturePack = new ModPkgTexturePack();
        ScriptManager.itemsMeta = new AtlasProvider();
        ScriptManager.terrainMeta = new AtlasProvider();
    }

    /** A zip with each entry: a 2x2 picture for a .png, else the entry's own name as text. */
    private File modPkg(String... entries) throws IOException {
        File file = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                if (entry.endsWith(".png")) {
                    // Every picture is a 2x2 image with all pixels zero, which the icon width
                    // check below relies on.
                    ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", zip);
                } else {
                    zip.write(entry.getBytes());
                }
            }
        }
        return file;
    }

    private static String text(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString();
    }

    /**
     * Matches one recorded name and path pair exactly.
     */
    private static boolean recorded(AtlasProvider atlas, String name, String path) {
        return atlas.addedTextureNames.stream().anyMatch(pair -> Arrays.equals(pair, new String[] {name, path}));
    }

    @Test
    public void modPackageComesBeforeTheGameAssetsAndRecordsItsIcons() throws Exception {
        runtime.loadModPkg(modPkg("images/items/sword_2.png", "images/item/gem.png", "images/blocks/ore_1.png",
                "images/armor/cap.png", "resourcepacks/vanilla/resources.json"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A package file wins over a game asset at the same path; here its body is its own name.
        assertEquals("resourcepacks/vanilla/resources.json",
                text(activity.getInputStreamForAsset("resourcepacks/vanilla/resources.json")));
        // Paths missing from the package still come from the game assets.
        assertTrue(text(activity.getInputStreamForAsset("resourcepacks/vanilla/images/item_texture.json")).contains("apple"));
        assertNull(activity.getInputStreamForAsset("images/items/none.png"));

        // Names are built as item.bl_modpkg, then the file stem, then the trailing number. For
        // example, sword_2 gives sword.2, and gem with no number gives gem.0.
        assertTrue(recorded(ScriptManager.itemsMeta, "item.bl_modpkg.sword.2", "images/items/sword_2.png"));
        assertTrue(recorded(ScriptManager.itemsMeta, "item.bl_modpkg.gem.0", "images/item/gem.png"));
        // Files under images/blocks go to the terrain atlas. The armor image is recorded in
        // neither atlas, so the counts are 2 and 1.
        assertTrue(recorded(ScriptManager.terrainMeta, "item.bl_modpkg.ore.1", "images/blocks/ore_1.png"));
        assertEquals(2, ScriptManager.itemsMeta.addedTextureNames.size());
        assertEquals(1, ScriptManager.terrainMeta.addedTextureNames.size());

        File notZip = tmp.newFile();
        Files.write(notZip.toPath(), "not a zip".getBytes());
        // A file that is not a zip fails with IOException.
        assertThrows(IOException.class, () -> runtime.loadModPkg(notZip));
    }

    private static PluginItem item(int id, String iconName, int index, int type) {
        PluginItem item = new PluginItem();
        item.id = id;
        item.iconName = iconName;
        item.iconSubindex = index;
        item.type = type;
        return item;
    }

    @Test
    public void pluginTableAndRecipeGrid() {
        DtPlugin plugin = runtime.getDtPlugin();
        plugin.cleanPluginList();
        PluginItem ruby = item(7, "ruby", 0, 11);
        plugin.addPluginList(ruby);
        assertEquals(Arrays.asList(ruby), plugin.getPluginList());
        assertEquals("", plugin.getPluginName(99));

        // The key array holds triples of symbol, item id and data. Each recipe row maps its
        // symbols into a 3x3 grid read row by row, and unused cells hold "0".
        plugin.addPluginComposed(7, new String[] {"AB"}, new int[] {'A', 5, 0, 'B', 7, 1});
        assertArrayEquals(new String[] {"5:0", "7:1", "0", "0", "0", "0", "0", "0", "0"}, plugin.getPluginComposed(7));
        // Rows are cut to three columns and only three rows are used. " C" fills cell 1, the empty
        // row leaves cells 3 to 5 at "0", "CCCC" fills cells 6 to 8, the fourth row is dropped,
        // and a space counts as empty.
        plugin.addPluginComposed(8, new String[] {" C", "", "CCCC", "C"}, new int[] {'C', 4, 2});
        assertArrayEquals(new String[] {"0", "4:2", "0", "0", "0", "0", "4:2", "4:2", "4:2"}, plugin.getPluginComposed(8));
        plugin.addPluginComposed(9, new String[] {"X"}, new int[] {'C', 4, 2});
        // A symbol with no key entry leaves its cell null instead of "0".
        assertNull(plugin.getPluginComposed(9)[0]);

        plugin.cleanPluginList();
        assertTrue(plugin.getPluginList().isEmpty());
        // Cleaning the list also drops the stored recipes.
        assertNull(plugin.getPluginComposed(7));
    }

    @Test
    public void pluginIconsComeFromTheModPackage() throws Exception {
        runtime.loadModPkg(modPkg("images/items/ruby_1.png", "images/terrain/marble.png"));
        Robolectric.buildActivity(MainActivity.class).setup();
        DtPlugin plugin = runtime.getDtPlugin();
        plugin.cleanPluginList();
        // Item 1 finds ruby_1.png in the items folder, and item 2, of type 12, finds marble.png
        // among the terrain files. Item 3 asks for index 5 of ruby, which the package lacks.
        plugin.addPluginList(item(1, "ruby", 1, 11));
        plugin.addPluginList(item(2, "marble", 0, 12));
        plugin.addPluginList(item(3, "ruby", 5, 11));
        List<Integer> messages = new ArrayList<>();
        // Loading reports completion by sending a message with what = 1 to this handler.
        plugin.loadPluginDrw(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper so the posted
        // message gets delivered.
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList(1), messages);
        // All three items get a slot, including the one whose icon was missing and stays null.
        assertEquals(3, plugin.getPluginDrwSize());
        // A width of 2 shows the icon is the package picture itself.
        assertEquals(2, plugin.getDrwId(1).getWidth());
        assertNotNull(plugin.getDrwId(2));
        assertNull(plugin.getDrwId(3));
        assertEquals("marble", plugin.getPluginName(2));
        plugin.recycleAllBitmap();
        // Recycling frees the bitmaps but keeps them in the table until clearPluginDrw empties it.
        assertTrue(plugin.getDrwId(1).isRecycled());
        plugin.clearPluginDrw();
        assertEquals(0, plugin.getPluginDrwSize());
    }

    @Test
    public void opaqueAtlasesDecodeBothTgaKinds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // uncompressed, 32 bits, bottom row first: red above blue
        Bitmap items = new TGAImageLoader().load(activity.getInputStreamForAsset("images/items-opaque.tga"));
        assertEquals(Color.RED, items.getPixel(0, 0));
        assertEquals(Color.BLUE, items.getPixel(3, 3));
        // RLE, 24 bits, top row first: a run of grey, a raw packet of red and green, a run of brown
        Bitmap terrain = new TGAImageLoader().load(activity.getInputStreamForAsset("images/terrain-atlas.tga"));
        assertEquals(0xFF808080, terrain.getPixel(3, 1));
        assertEquals(Color.RED, terrain.getPixel(0, 2));
        assertEquals(Color.GREEN, terrain.getPixel(1, 2));
        assertEquals(0xFF8B4513, terrain.getPixel(2, 2));
        assertEquals(0xFF8B4513, terrain.getPixel(3, 3));

        DtPluginImpl plugin = DtPluginImpl.getInstance();
        plugin.initItemOpaque();
        plugin.initTerrainOpaque();
        // terrainOpaque is private, so reflection reads it to check that it matches the decoded
        // atlas and is mutable.
        Field field = DtPluginImpl.class.getDeclaredField("terrainOpaque");
        field.setAccessible(true);
        Bitmap terrainOpaque = (Bitmap) field.get(plugin);
        assertEquals(Color.GREEN, terrainOpaque.getPixel(1, 2));
        assertTrue(terrainOpaque.isMutable());
        // recycleBitmap releases the terrain atlas built above.
        plugin.recycleBitmap();
        assertTrue(terrainOpaque.isRecycled());
    }

    @Test
    public void texturePacksMergeIntoTheGameData() throws Exception {
        runtime.loadModPkg(modPkg("images/items/ruby_2.png", "images/items/apple_0.png", "images/items/gem_top.png",
                "images/armor/chain_2.png", "images/blocks/stone_1.png", "images/terrain/stone_0.png",
                "images/mob/pig/pig_1.png", "images/items/note.txt"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A package icon is found by its full stem with index 0. Asking for apple with index 0
        // finds apple_0.png, which replaces the game's own apple path.
        assertEquals("images/items/ruby_2.png", ScriptManager.itemsMetaDw.getOrAddIcon("ruby_2", 0));
        assertEquals("images/items/apple_0.png", ScriptManager.itemsMetaDw.getOrAddIcon("apple", 0));
        assertTrue(ScriptManager.itemsMetaDw.hasIcon("gem_top", 0));
        // Only images count as icons, so note.txt is ignored here.
        assertFalse(ScriptManager.itemsMetaDw.hasIcon("note", 0));
        assertEquals("images/armor/chain_2.png", ScriptManager.armorsMetaDw.getOrAddIcon("chain_2", 0));
        assertEquals("images/terrain/stone_0.png", ScriptManager.terrainMetaDw.getOrAddIcon("stone", 0));
        // Terrain icons come from both images/terrain and images/blocks.
        assertTrue(ScriptManager.terrainMetaDw.hasIcon("stone_1", 0));
        // The raw folder listing includes every file under the prefix, text files too, sorted by
        // path.
        assertEquals(Arrays.asList("images/items/apple_0.png", "images/items/gem_top.png", "images/items/note.txt",
                "images/items/ruby_2.png"), AtlasMeta.getAllFilesFilter(activity.textureOverrides, "images/items/"));

        ResourcesProvider provider = new ResourcesProvider(activity);
        provider.initAtlas();
        // dumpFiles writes the merged tables as JSON files under the SD path, which are read back
        // below.
        provider.dumpFiles();
        JSONObject textures = new JSONObject(new String(Files.readAllBytes(
                new File(OptionsUtil.getSDPath(), "mctools_resources.json").toPath())))
                .getJSONObject("resources").getJSONObject("textures");
        // Keys drop images/, turn folder separators and underscores into dots, and write items as
        // item. So mob/pig/pig_1 gives mob.pig.pig.1 and items/gem_top gives item.gem.top.
        assertEquals("images/mob/pig/pig_1.png", textures.getString("mob.pig.pig.1"));
        assertEquals("images/items/gem_top.png", textures.getString("item.gem.top"));
        JSONObject stone = new JSONObject(new String(Files.readAllBytes(
                new File(OptionsUtil.getSDPath(), "mctools_terrain_texture.json").toPath())))
                .getJSONObject("texture_data").getJSONObject("stone");
        // The package holds two stone images, and the stone entry lists block.stone twice.
        assertEquals("[\"block.stone\",\"block.stone\"]", stone.getJSONArray("textures").toString());
    }
}
