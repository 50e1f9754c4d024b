/*
 * Keeps a process-wide map from entity id to maximum health and writes it into the current world's
 * folder. The path is built at call time from the storage root and the engine's world folder name,
 * so saving must happen while that world is loaded.
 */
package com.selbezo.pesdk.mcfloat.func;

import android.util.Log;

import com.selbezo.pesdk.archive.util.OptionsUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracks the maximum health of the entities that the launcher spawned, and keeps it with the world.
 */
public class DtEntityBloodFunc {
    public static final String FILE_NAME = "dt_entity_blood.txt";
    /**
     * Insertion-ordered, so lines follow the order ids were first added; re-adding an id replaces
     * its value but keeps its place.
     */
    public static Map<Long, Integer> entityMaxHP = new LinkedHashMap<Long, Integer>();

    public static void addNewEntity(long id, int maxHP) {
        entityMaxHP.put(id, maxHP);
    }

    public static File getEntityFile() {
        return new File(OptionsUtil.getSDPath(), "games/com.mojang/minecraftWorlds/"
                + DtContextHelper.getGameWorldDir() + "/" + FILE_NAME);
    }

    /**
     * Writes one "id:maxHP" line per tracked entity; clear also forgets them afterwards.
     */
    public static void saveEntityToFile(boolean clear) {
        File file = getEntityFile();
        // Creates the world folder if it is missing; the file is overwritten, not appended. Entity
        // 42 with health 20 gives the line "42:20".
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            for (Map.Entry<Long, Integer> entry : entityMaxHP.entrySet()) {
                writer.write(entry.getKey() + ":" + entry.getValue() + "\n");
            }
        } catch (IOException e) {
            Log.d("Mc/Launcher", "[DtEntityBloodFunc] fail to save " + file + ": " + e.getMessage());
        }
        // Clearing happens even when writing failed, so those values are then lost.
        if (clear) {
            entityMaxHP.clear();
        }
    }
}
