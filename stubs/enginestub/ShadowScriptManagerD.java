/*
 * Stand-in for the game engine: ScriptManagerD's natives, answered from the in-memory GameWorld.
 * nativeGettransmute has no stand-in: it transforms protected data.
 */
package enginestub;

import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ScriptManagerD.class)
public class ShadowScriptManagerD {
    @Implementation
    protected static void nativeSetGameType(int type) {
        GameWorld.gameType = type;
    }

    @Implementation
    protected static void nativeSetReSpawnPos(float x, float y, float z) {
        GameWorld.respawn = new float[] {x, y, z};
    }

    @Implementation
    protected static int nativeGetReSpawnPos(int axis) {
        return (int) Math.floor(GameWorld.respawn[axis]);
    }

    @Implementation
    protected static void nativeSetInvinciable(boolean value) {
        GameWorld.invincible = value;
    }

    @Implementation
    protected static void nativeSetEnableDieFall(int value) {
        GameWorld.dieFall = value;
    }

    @Implementation
    protected static int nativeGetEnableDieFall() {
        return GameWorld.dieFall;
    }

    /** Into the first free slot (none when the inventory is full), with the first enchantCount enchantment values. */
    @Implementation
    protected static void nativeAddEnchantItemInventory(int id, int count, int aux, int[] enchants, int enchantCount,
            String customName) {
        GameWorld.Slot slot = new GameWorld.Slot(id, count, aux);
        slot.enchants = Arrays.copyOf(enchants, enchantCount);
        slot.customName = customName;
        int free = GameWorld.freeSlot();
        if (free >= 0) {
            GameWorld.inventory.put(free, slot);
        }
    }

    @Implementation
    protected static void nativeSetWeather(int type, float level) {
        GameWorld.weatherType = type;
        GameWorld.weatherLevel = level;
    }

    @Implementation
    protected static boolean nativeGetGuiHideStatus() {
        return GameWorld.guiHidden;
    }

    @Implementation
    protected static void nativeChangeGuiHideStatus() {
        GameWorld.guiHidden = !GameWorld.guiHidden;
    }

    @Implementation
    protected static void nativeSetThroughWall(boolean value) {
        GameWorld.throughWall = value;
    }

    @Implementation
    protected static void nativeEnableFlyButton(boolean value) {
        GameWorld.flyButton = value;
    }

    /** Names the item in that slot; an empty slot stays empty. */
    @Implementation
    protected static void nativeSetInventoryCustomName(int slotId, String customName) {
        GameWorld.Slot slot = GameWorld.inventory.get(slotId);
        if (slot != null) {
            slot.customName = customName;
        }
    }

    @Implementation
    protected static String nativeGetInventoryCustomName(int slotId) {
        GameWorld.Slot slot = GameWorld.inventory.get(slotId);
        return slot == null ? null : slot.customName;
    }

    @Implementation
    protected static void nativeSetTimeStop(int time) {
        GameWorld.timeStop = time;
    }

    @Implementation
    protected static String nativeGetPlayerName(long entity) {
        GameWorld.Entity e = GameWorld.entities.get(entity);
        return e == null ? null : e.name;
    }

    @Implementation
    protected static float nativeGetEntityLoc(long entity, int axis) {
        return GameWorld.entities.get(entity).pos[axis];
    }

    @Implementation
    protected static void nativeSetPosition(long entity, float x, float y, float z) {
        GameWorld.entities.get(entity).pos = new float[] {x, y, z};
    }

    @Implementation
    protected static void nativeForbidBlockUpdate(boolean value) {
        GameWorld.blockUpdateForbidden = value;
    }

    @Implementation
    protected static long nativeSpawnEntityWithProperties(float x, float y, float z, int typeId, String modName,
            String entityName, int maxHP, int[] armor, int[] artifacts, int fireImmune, int noAI, int shaking) {
        // Only position, type id, name and maxHP are kept here; modName, armor, artifacts and the
        // fire-immune, no-AI and shaking flags are dropped, so the entity has none of those
        // properties afterwards.
        GameWorld.Entity e = GameWorld.addEntity(typeId, entityName, x, y, z);
        e.maxHP = maxHP;
        return e.id;
    }

    /** arguments[0] is the type id; the entity appears at the player. */
    @Implementation
    protected static long nativeSpawnEntityWithProperties(Object[] arguments, int[] armorIds, Object[] armorEnchants,
            int[] inventoryIds, int[] inventoryCounts) {
        // Only arguments[0] is read in this stub: the armor, enchantment and inventory arrays are
        // ignored, and the entity always appears, unnamed, at the local player's position.
        float[] at = GameWorld.player.pos;
        return GameWorld.addEntity(((Number) arguments[0]).intValue(), null, at[0], at[1], at[2]).id;
    }

    @Implementation
    protected static void nativeSetMaxConnection(int count) {
        GameWorld.maxConnections = count;
    }

    @Implementation
    protected static int nativeGetServerMaxConnection() {
        return GameWorld.maxConnections;
    }

    @Implementation
    protected static void nativeSetFastAddItem(boolean value) {
        GameWorld.fastAddItem = value;
    }

    @Implementation
    protected static void nativePlayNoteBlock(int models) {
        GameWorld.noteBlock = models;
    }

    @Implementation
    protected static float nativeGetGUIscale() {
        return GameWorld.guiScale;
    }
}
