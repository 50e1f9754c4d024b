/*
 * Shared static tables of attack effects keyed by effect id, plus one duration for all of them.
 * removeConflictPotion keeps an id out of the opposite table, and the clear methods empty one
 * table or both.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.mcfloat.model.PotionItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The effects that an attack gives (positive) or inflicts (negative), keyed by effect id, and how
 * long they last.
 */
public class PotionAttackScript {
    public static Map<Integer, PotionItem> positivePotionItems = new HashMap<Integer, PotionItem>();
    public static Map<Integer, PotionItem> negativePotionItems = new HashMap<Integer, PotionItem>();
    /**
     * Starts at 200 and is replaced as a whole by changeDuration; nothing here checks its range.
     */
    public static int duration = 20 * 10;

    public static void changeDuration(int value) {
        duration = value;
    }

    /**
     * An effect is either given or inflicted, not both: adding it as type 1 drops it from the
     * negative map, as type 2 from the positive one.
     */
    public static void removeConflictPotion(int type, int id) {
        // Any type other than 1 or 2 changes nothing, and an id absent from the map is also a
        // no-op.
        if (type == 1) {
            negativePotionItems.remove(id);
        } else if (type == 2) {
            positivePotionItems.remove(id);
        }
    }

    public static void clearAllPotions() {
        positivePotionItems.clear();
        negativePotionItems.clear();
    }

    public static void clearAllNegativePotions() {
        negativePotionItems.clear();
    }
}
