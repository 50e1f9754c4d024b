/*
 * Stand-in for the game engine (its native library is not rebuilt): one plain game world in
 * memory, which the shadows of ScriptManager, ScriptManagerD and ScriptManagerEx read and write.
 * A getter answers what its setter stored. It starts like a new world, with the local player at
 * the spawn point; reset() lays it anew.
 */
package enginestub;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GameWorld {
    public static final int PLAYER_TYPE = 63;
    public static final int INVENTORY_SIZE = 36;
    public static final int SCREEN_WIDTH = 64;
    public static final int SCREEN_HEIGHT = 36;
    public static final int SKY_COLOR = 0xFF78A7FF;

    public static class Entity {
        public long id;
        public int type;
        public String name;
        public int maxHP;
        public float[] pos;
        /** effect id -> {duration, amplifier} */
        public Map<Integer, int[]> effects = new LinkedHashMap<>();
    }

    public static class Slot {
        public int id, count, aux;
        public int[] enchants;
        public String customName;

        public Slot(int id, int count, int aux) {
            this.id = id;
            this.count = count;
            this.aux = aux;
        }
    }

    private static long nextId = 1;
    public static Map<Long, Entity> entities;
    public static Entity player;
    public static Map<Integer, Slot> inventory;
    public static List<String> chat;
    public static float[] respawn;
    public static String worldDir;
    public static int gameType, time, level, guiScale, dieFall, timeStop, maxConnections, weatherType, noteBlock, jumps;
    public static float fov, weatherLevel;
    public static boolean useFov, canFly, invincible, throughWall, flyButton, guiHidden, blockUpdateForbidden,
            fastAddItem, sprinting;

    static {
        reset();
    }

    public static void reset() {
        entities = new LinkedHashMap<>();
        inventory = new TreeMap<>();
        chat = new ArrayList<>();
        respawn = new float[] {128.5f, 65f, 128.5f};
        player = addEntity(PLAYER_TYPE, "Steve", respawn[0], respawn[1], respawn[2]);
        worldDir = "new_world";
        gameType = time = level = dieFall = timeStop = weatherType = noteBlock = jumps = 0;
        guiScale = 2;
        maxConnections = 5;
        fov = 70f;
        weatherLevel = 0f;
        useFov = canFly = invincible = throughWall = flyButton = guiHidden = blockUpdateForbidden = fastAddItem = sprinting = false;
    }

    public static Entity addEntity(int type, String name, float x, float y, float z) {
        Entity entity = new Entity();
        entity.id = nextId++;
        entity.type = type;
        entity.name = name;
        entity.pos = new float[] {x, y, z};
        entities.put(entity.id, entity);
        return entity;
    }

    /** A player joins: the engine tells the launcher. */
    public static Entity addPlayer(String name, float x, float y, float z) {
        Entity entity = addEntity(PLAYER_TYPE, name, x, y, z);
        ScriptManager.playerAddedHandler(entity.id);
        return entity;
    }

    /** The first free slot, or -1. */
    public static int freeSlot() {
        for (int slot = 0; slot < INVENTORY_SIZE; slot++) {
            if (!inventory.containsKey(slot)) {
                return slot;
            }
        }
        return -1;
    }
}
