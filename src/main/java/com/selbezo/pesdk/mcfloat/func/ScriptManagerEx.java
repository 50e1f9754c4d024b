/*
 * Static bridge between the float window and the engine. The dt natives go straight to the engine.
 * enableScript and disableScript go through ScriptManager.setEnabled, so enabling needs a live
 * game activity. The internal-script set and the bag list are plain static state, and
 * getGameBagList turns the engine's flat inventory array into BagItem objects.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The float window's own engine calls (the dt* natives), and the state it shares with the game
 * loop: the internal scripts that are on, and the bag list the user edited.
 */
public class ScriptManagerEx {
    /**
     * A set, so enabling a name twice keeps one entry, and disabling an absent name does nothing.
     */
    private static Set<String> enabledInternalScripts = new HashSet<String>();
    public static List<BagItem> userBagList = new ArrayList<BagItem>();
    public static boolean bagRefreshFlag = false;

    public static native void dtPlayerJump();

    public static native int dtGetGameMode();

    public static native void dtSetGameTime(int time);

    public static native void dtSetCanFly(boolean value);

    public static native boolean dtGetCanFly();

    public static native void dtResetSprintRunInternal();

    public static native void dtSetPlayerLevel(int level);

    public static native int dtGetPlayerLevel();

    public static native void dtSetGuiScale(int scale);

    public static native int dtGetGuiScale();

    public static native void dtSetFov(float fov, boolean useFov);

    public static native String dtGetWorldDir();

    public static native boolean dtAddItemInventory(int id, int count, int aux, int slotId, int type);

    /**
     * The game's inventory as (id, count, aux) triples, slot by slot.
     */
    public static native int[] dtGetInventory();

    public static void enableScript(String name) {
        try {
            ScriptManager.setEnabled(name, true);
        } catch (IOException e) {
            // An I/O failure is only printed; the caller gets no sign that the script did not
            // change.
            e.printStackTrace();
        }
    }

    public static void disableScript(String name) {
        try {
            ScriptManager.setEnabled(name, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void enableInternalScript(String name, boolean value) {
        if (value) {
            enabledInternalScripts.add(name);
        } else {
            enabledInternalScripts.remove(name);
        }
    }

    public static boolean isInternalScriptEnabled(String name) {
        return enabledInternalScripts.contains(name);
    }

    public static void setUserBagList(List<BagItem> list) {
        // Keeps the caller's list itself, not a copy, so later edits to that list show here.
        userBagList = list;
    }

    public static void setBagRefreshFlag(boolean value) {
        bagRefreshFlag = value;
    }

    public static List<BagItem> getGameBagList() {
        List<BagItem> list = new ArrayList<BagItem>();
        int[] data = dtGetInventory();
        // Reads whole triples and drops an incomplete tail: {5,64,0,17,3} gives one item (id 5,
        // count 64, aux 0), and a null array gives an empty list.
        for (int i = 0; data != null && i + 2 < data.length; i += 3) {
            list.add(new BagItem(data[i], data[i + 1], data[i + 2]));
        }
        return list;
    }
}
