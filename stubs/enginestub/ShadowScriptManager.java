/*
 * Stand-in for the game engine: ScriptManager's natives, answered from the in-memory GameWorld.
 */
package enginestub;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ScriptManager.class)
public class ShadowScriptManager {
    @Implementation
    protected static float nativeGetPlayerLoc(int axis) {
        return GameWorld.player.pos[axis];
    }

    @Implementation
    protected static long nativeGetPlayerEnt() {
        return GameWorld.player.id;
    }

    @Implementation
    protected static void nativeMobAddEffect(long entity, int id, int duration, int amplifier, boolean ambient,
            boolean showParticles) {
        // This stub keeps only the duration and amplifier for each effect id and drops the ambient
        // and showParticles flags, which in Minecraft change how an effect's particles are shown.
        GameWorld.Entity e = GameWorld.entities.get(entity);
        if (e != null) {
            e.effects.put(id, new int[] {duration, amplifier});
        }
    }

    @Implementation
    protected static void nativeMobRemoveEffect(long entity, int id) {
        GameWorld.Entity e = GameWorld.entities.get(entity);
        if (e != null) {
            e.effects.remove(id);
        }
    }

    @Implementation
    protected static void nativeMobRemoveAllEffects(long entity) {
        GameWorld.Entity e = GameWorld.entities.get(entity);
        if (e != null) {
            e.effects.clear();
        }
    }

    @Implementation
    protected static int nativeGetEntityTypeId(long entity) {
        GameWorld.Entity e = GameWorld.entities.get(entity);
        return e == null ? 0 : e.type;
    }

    @Implementation
    protected static void nativeRemoveEntity(long entity) {
        GameWorld.entities.remove(entity);
    }

    @Implementation
    protected static long[] nativeGetAllEntities() {
        return GameWorld.entities.keySet().stream().mapToLong(Long::longValue).toArray();
    }

    @Implementation
    protected static void nativeClientMessage(String msg) {
        GameWorld.chat.add(msg);
    }

    @Implementation
    protected static int nativeGetScreenWidth() {
        return GameWorld.SCREEN_WIDTH;
    }

    @Implementation
    protected static int nativeGetScreenHeight() {
        return GameWorld.SCREEN_HEIGHT;
    }

    /** A plain frame of sky. */
    @Implementation
    protected static int[] nativeGetScreenPixels() {
        // Every call returns the same single-colored frame, whatever the world holds, where the
        // game would return what it has actually drawn on screen.
        int[] pixels = new int[GameWorld.SCREEN_WIDTH * GameWorld.SCREEN_HEIGHT];
        Arrays.fill(pixels, GameWorld.SKY_COLOR);
        return pixels;
    }
}
