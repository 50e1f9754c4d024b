/*
 * Texture pack over any number of zip packages, kept open in the order they were added. addPackage
 * registers the zip for lookups and scans its entries once, sending picture paths to the item or
 * terrain metadata in ScriptManager. getInputStream and listFiles then search the kept zips front
 * to back. MainActivity puts the shared instance first among its overrides.
 */
package com.selbezo.pesdkb.mcpelauncher;

import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The mod packages (zip files) as one texture pack; the package added first wins.
 */
public class ModPkgTexturePack implements TexturePack {
	private List<ZipFile> packages = new ArrayList<ZipFile>();

	/**
	 * Opens the zip (an IOException when it is none) and records its item and terrain pictures in
	 * ScriptManager.itemsMeta and terrainMeta: images/items/sword_2.png is
	 * {"item.bl_modpkg.sword.2", path}, and a name with no number has index 0.
	 */
	public void addPackage(File file) throws IOException {
		ZipFile zip = new ZipFile(file);
		// The zip is kept before the scan, so even a package with no pictures serves file lookups.
		packages.add(zip);
		Enumeration<? extends ZipEntry> entries = zip.entries();
		while (entries.hasMoreElements()) {
			String path = entries.nextElement().getName();
			if (!path.toLowerCase().endsWith(AtlasMeta.FILE_PATH_POSFIX)) {
				continue;
			}
			// Item folders are tested first, so a path matching both filters goes to the item
			// metadata only; paths matching neither are skipped.
			if (path.contains(AtlasMeta.FILTER_ITEMS) || path.contains(AtlasMeta.FILTER_ITEM)) {
				addTexture(ScriptManager.itemsMeta, path);
			} else if (path.contains(AtlasMeta.FILTER_TERRAIN) || path.contains(AtlasMeta.FILTER_BLOCK)) {
				addTexture(ScriptManager.terrainMeta, path);
			}
		}
	}

	private static void addTexture(AtlasProvider atlas, String path) {
		Object[] nameParts = new Object[2];
		// Only the file name without folder and extension is parsed: images/items/ruby_1.png gives
		// ruby_1.
		AtlasMeta.parseNameParts(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')), nameParts);
		Object index = nameParts[1] == null ? 0 : nameParts[1];
		atlas.addedTextureNames.add(new String[] {AtlasMeta.TEXTURE_KEY_BL_PREFIX + nameParts[0] + "." + index, path});
	}

	@Override
	public InputStream getInputStream(String fileName) throws IOException {
		// Packages are searched in the order added, so an earlier package hides the same path in a
		// later one.
		for (ZipFile zip : packages) {
			ZipEntry entry = zip.getEntry(fileName);
			if (entry != null) {
				return zip.getInputStream(entry);
			}
		}
		return null;
	}

	@Override
	public List<String> listFiles() throws IOException {
		List<String> files = new ArrayList<String>();
		for (ZipFile zip : packages) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Folders are left out, and a path present in two packages is listed twice.
				if (!entry.isDirectory()) {
					files.add(entry.getName());
				}
			}
		}
		return files;
	}
}
