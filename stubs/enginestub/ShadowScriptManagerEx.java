/*
 * Stand-in for the game engine: ScriptManagerEx's dt* natives, answered from the in-memory
 * GameWorld.
 */
package enginestub;

import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;

import java.util.stream.IntStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ScriptManagerEx.class)
public class ShadowScriptManagerEx {
    @Implementation
    protected static void dtPlayerJump() {
        // In this stub a jump only increments a counter, and the player's position never changes,
        // where in the game the player would leave the ground.
        GameWorld.jumps++;
    }

    @Implementation
    protected static int dtGetGameMode() {
        return GameWorld.gameType;
    }

    @Implementation
    protected static void dtSetGameTime(int time) {
        GameWorld.time = time;
    }

    @Implementation
    protected static void dtSetCanFly(boolean value) {
        GameWorld.canFly = value;
    }

    @Implementation
    protected static boolean dtGetCanFly() {
        return GameWorld.canFly;
    }

    @Implementation
    protected static void dtResetSprintRunInternal() {
        GameWorld.sprinting = false;
    }

    @Implementation
    protected static void dtSetPlayerLevel(int level) {
        GameWorld.level = level;
    }

    @Implementation
    protected static int dtGetPlayerLevel() {
        return GameWorld.level;
    }

    @Implementation
    protected static void dtSetGuiScale(int scale) {
        GameWorld.guiScale = scale;
    }

    @Implementation
    protected static int dtGetGuiScale() {
        return GameWorld.guiScale;
    }

    @Implementation
    protected static void dtSetFov(float fov, boolean useFov) {
        GameWorld.fov = fov;
        GameWorld.useFov = useFov;
    }

    @Implementation
    protected static String dtGetWorldDir() {
        return GameWorld.worldDir;
    }

    /** Puts the item into the slot; false for a slot the inventory does not have. */
    @Implementation
    protected static boolean dtAddItemInventory(int id, int count, int aux, int slotId, int type) {
        if (slotId < 0 || slotId >= GameWorld.INVENTORY_SIZE) {
            return false;
        }
        GameWorld.inventory.put(slotId, new GameWorld.Slot(id, count, aux));
        return true;
    }

    @Implementation
    protected static int[] dtGetInventory() {
        return GameWorld.inventory.values().stream()
                .flatMapToInt(s -> IntStream.of(s.id, s.count, s.aux)).toArray();
    }
}
