/*
 * Exercises LauncherRuntimeImpl against the in-memory GameWorld engine stub. Each test checks that
 * a runtime call lands in the matching world field and that the runtime's own rules hold: a
 * clamped game mode, refused moves, floored respawn coordinates, filtering of harmful effects,
 * potion precedence and storage kept per world. Every test starts from GameWorld.reset and a
 * freshly created MainActivity, because the stub keeps its state in statics and several calls go
 * through the current game activity.
 */
package com.selbezo.pesdk.launcher.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.launcher.script.impl.McFloatFuncScript;
import com.selbezo.pesdk.launcher.script.impl.PotionAttackScript;
import com.selbezo.pesdk.mcfloat.func.DtBuilding;
import com.selbezo.pesdk.mcfloat.func.DtEntityBloodFunc;
import com.selbezo.pesdk.mcfloat.func.DtLocalStore;
import com.selbezo.pesdk.mcfloat.func.McFloatSettings;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdk.mcfloat.model.PotionItem;
import com.selbezo.pesdk.mcfloat.model.RolePosition;
import com.selbezo.pesdk.util.McInstallInfoUtil;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;

import enginestub.GameWorld;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherRuntimeImplTest {
    private MainActivity activity;
    private LauncherRuntimeImpl runtime = new LauncherRuntimeImpl();

    @Before
    public void startGame() {
        // GameWorld statics survive between tests, so they are cleared before the activity starts.
        GameWorld.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void gameModeIsZeroOrOneOnly() {
        runtime.setGameMode(1);
        assertEquals(1, runtime.getGameMode());
        // An out-of-range mode is ignored: passing 2 leaves the previous value, 1, in place.
        runtime.setGameMode(2);
        assertEquals(1, runtime.getGameMode());
        runtime.setGameMode(0);
        // Mode 0 is checked on the stub directly, which confirms the value reached the engine.
        assertEquals(0, GameWorld.gameType);
    }

    @Test
    public void gameTimeReachesTheWorld() {
        runtime.setGameTime(6000);
        assertEquals(6000, runtime.getGameTime());
        assertEquals(6000, GameWorld.time);
        // Setting an explicit time also clears the float window's automatic time-update flag.
        assertFalse(McFloatSettings.bUpdateGameTime);
    }

    @Test
    public void playerPositionMovesAndRespawn() {
        for (int axis = 0; axis < 3; axis++) {
            // A delta of zero shows the runtime reads the player position straight from the
            // engine.
            assertEquals(GameWorld.player.pos[axis], runtime.getPlayerLoc(axis), 0f);
        }
        assertTrue(runtime.setPlayerPos(10f, 70f, -5f));
        // The move is not written to the player. It is recorded in the shared RolePosition with
        // updateFlag raised.
        RolePosition target = LauncherRuntimeImpl.shareRolePosition();
        assertTrue(target.updateFlag);
        target.updateFlag = false;
        // A move to the origin is refused. It returns false, the flag stays down and the earlier
        // destination (z = -5) is kept.
        assertFalse(runtime.setPlayerPos(0f, 0f, 0f));
        assertFalse(target.updateFlag);
        assertEquals(-5f, target.dest_z, 0f);

        runtime.playerJump();
        assertEquals(1, GameWorld.jumps);
        runtime.setNoclip(true);
        assertTrue(GameWorld.throughWall);
        // Effect 16 is night vision, according to getEffectIdByName below, so turning on noclip
        // also grants that effect.
        assertTrue(GameWorld.player.effects.containsKey(16));

        assertTrue(runtime.setRespawnPos(12.7f, 80f, -3.2f));
        // Respawn axes are floored, not truncated: 12.7 gives 12 and -3.2 gives -4.
        assertEquals(12, runtime.getRespawnLoc(0));
        assertEquals(80, runtime.getRespawnLoc(1));
        assertEquals(-4, runtime.getRespawnLoc(2));
    }

    @Test
    public void flightInvincibilityDeathDropAndSprint() {
        runtime.enableCanFly(true);
        runtime.enableFlyButton(true);
        runtime.enablePlayerInvincible(true);
        assertTrue(runtime.isPlayerCanFly());
        assertTrue(GameWorld.flyButton);
        assertTrue(runtime.isPlayerInvincible() && GameWorld.invincible);

        ScriptManagerEx.enableInternalScript("DeathNoDropScript", true);
        // Turning the feature on disables the internal DeathNoDropScript, even though that script
        // was enabled just before.
        runtime.enableDeathNoDrop(true);
        assertTrue(runtime.isDeathNoDropEnabled());
        assertFalse(ScriptManagerEx.isInternalScriptEnabled("DeathNoDropScript"));
        runtime.enableDeathNoDrop(false);
        assertFalse(runtime.isDeathNoDropEnabled());

        runtime.enableSprintRunInternal(true);
        assertTrue(runtime.isSpringRunInternalEnabled());
        GameWorld.sprinting = true;
        // Resetting clears the engine's sprinting flag that was set by hand above.
        runtime.resetSprintRunInternal();
        assertFalse(GameWorld.sprinting);
    }

    @Test
    public void effectsAndOnlyHarmfulOnesGo() {
        assertEquals(Integer.valueOf(16), runtime.getEffectIdByName("nightVision"));
        runtime.addPlayerEffect(1, 600, 0, true);
        runtime.addPlayerEffect(19, 600, 1, true);
        runtime.addPlayerEffect(2, 600, 1, false);
        // Of effects 1, 19 and 2, only 1 survives, so 19 and 2 count as harmful whatever the last
        // argument was.
        runtime.removePlayerAllNegativeEffect();
        assertEquals("[1]", GameWorld.player.effects.keySet().toString());
        runtime.removePlayerEffect(1);
        assertTrue(GameWorld.player.effects.isEmpty());
        runtime.addPlayerEffect(5, 600, 0, true);
        runtime.removePlayerAllEffect();
        assertTrue(GameWorld.player.effects.isEmpty());
    }

    @Test
    public void worldSettings() {
        runtime.setPlayerLevel(30);
        runtime.setGuiScale(3);
        runtime.setFov(90f, true);
        runtime.setWeather(1, 0.5f);
        runtime.setTimeStop(1);
        runtime.setBlockUpdateForbidden(true);
        runtime.setFastAddItem(true);
        runtime.playMusicBoxSound(4);
        runtime.setMaxConnection(8);
        // The GUI call toggles: this first call hides the GUI and the second call at the end shows
        // it again.
        runtime.changeGameGuiStatus();
        assertEquals(30, runtime.getPlayerLevel());
        assertEquals(3, runtime.getGuiScale());
        // getGuiScale returns an int and getGUIscale a float; both read the value set above.
        assertEquals(3f, runtime.getGUIscale(), 0f);
        assertTrue(GameWorld.fov == 90f && GameWorld.useFov);
        assertTrue(GameWorld.weatherType == 1 && GameWorld.weatherLevel == 0.5f);
        assertTrue(GameWorld.timeStop == 1 && GameWorld.blockUpdateForbidden && GameWorld.fastAddItem);
        assertEquals(4, GameWorld.noteBlock);
        assertEquals(8, runtime.getServerMaxConnection());
        assertTrue(runtime.isHideGameGui());
        runtime.changeGameGuiStatus();
        assertFalse(runtime.isHideGameGui());
    }

    @Test
    public void itemsAndBag() {
        assertTrue(runtime.addItemInventory(1, 64, 0, 0));
        runtime.addEnchantItemInventory(276, 0, new int[] {9, 5});
        // The overload with a count produces bag entry 3 with count 3 and aux 2. The overload
        // without a count is checked only for its id and enchant list.
        runtime.addEnchantItemInventory(261, 2, new int[] {48, 1}, 3);
        // Inventory index 1 holds the second item added, id 276, because the first
        // addItemInventory call took index 0.
        assertArrayEquals(new int[] {9, 5}, GameWorld.inventory.get(1).enchants);
        runtime.setInventoryCustomName(1, "Blade");
        assertEquals("Blade", runtime.getInventoryCustomName(1));
        // A slot with no item yields null rather than an empty name.
        assertNull(runtime.getInventoryCustomName(9));

        List<BagItem> bag = runtime.getUserBag();
        assertEquals(3, bag.size());
        assertEquals(64, bag.get(0).count);
        assertEquals(276, bag.get(1).id);
        assertEquals(3, bag.get(2).count);
        assertEquals(2, bag.get(2).aux);

        // Refreshing hands the very same list to ScriptManagerEx and raises its bag refresh flag.
        runtime.refreshUserBag(bag);
        assertSame(bag, ScriptManagerEx.userBagList);
        assertTrue(ScriptManagerEx.bagRefreshFlag);
    }

    @Test
    public void spawnAndRemoveEntitiesByType() {
        // Both spawn overloads place the entity at the player's position and record the requested
        // max HP (20 and 30) under the new entity id.
        runtime.setspawnEntityWithProperties(10, "mod", "Chicken", 20, new int[0], new int[0], 0, 0, 0);
        runtime.setspawnEntityWithEnchantProperties(30, new Object[] {11}, new int[0], new Object[0], new int[0], new int[0]);
        runtime.setspawnEntityWithProperties(10, "mod", "Hen", 8, new int[0], new int[0], 0, 0, 0);
        GameWorld.Entity chicken = GameWorld.entities.values().stream().filter(e -> "Chicken".equals(e.name)).findFirst().get();
        GameWorld.Entity knight = GameWorld.entities.values().stream().filter(e -> e.type == 11).findFirst().get();
        assertArrayEquals(GameWorld.player.pos, chicken.pos, 0f);
        assertArrayEquals(GameWorld.player.pos, knight.pos, 0f);
        assertEquals(Integer.valueOf(20), DtEntityBloodFunc.entityMaxHP.get(chicken.id));
        assertEquals(Integer.valueOf(30), DtEntityBloodFunc.entityMaxHP.get(knight.id));
        // Four entities in total: the player plus the three spawned.
        assertEquals(4, GameWorld.entities.size());

        runtime.removeEntityTypeItems(10);
        // Removing type 10 drops both Chicken and Hen. The remaining ids keep their insertion
        // order, with the player first.
        assertEquals(Arrays.asList(GameWorld.player.id, knight.id), new ArrayList<>(GameWorld.entities.keySet()));
    }

    @Test
    public void remotePlayers() {
        long alex = GameWorld.addPlayer("Alex", 1f, 2f, 3f).id;
        assertTrue(runtime.getPlayerIds().contains(alex));
        assertEquals("Alex", runtime.getPlayerName(alex));
        assertEquals(2f, runtime.getRemotePlayerLoc(alex, 1), 0f);
        assertTrue(runtime.setRemotePlayerPos(alex, 4f, 5f, 6f));
        assertEquals(6f, runtime.getRemotePlayerLoc(alex, 2), 0f);
        // A null entity id is tolerated: the name comes back null and a move returns false.
        assertNull(runtime.getPlayerName(null));
        assertFalse(runtime.setRemotePlayerPos(null, 4f, 5f, 6f));
    }

    @Test
    public void deathPositionAndGameDataStayWithTheWorld() throws Exception {
        SharedPreferences store = activity.getSharedPreferences(DtLocalStore.PREFS_NAME, Context.MODE_PRIVATE);
        GameWorld.player.pos = new float[] {10.456f, 64f, -2.001f};
        runtime.saveDeathPosition();
        // Coordinates are rounded to two decimals (10.456 becomes 10.46 and -2.001 becomes -2.0)
        // and stored under a key prefixed with new_world/.
        assertEquals("10.46,64.0,-2.0", store.getString("new_world/DIE_POSITION", null));
        GameWorld.player.pos = new float[] {1f, 2f, 3f};
        runtime.saveDeathPosition();
        // A second death overwrites the first position instead of adding to it.
        assertEquals("1.0,2.0,3.0", store.getString("new_world/DIE_POSITION", null));

        runtime.setspawnEntityWithProperties(12, "mod", "Pig", 10, new int[0], new int[0], 0, 0, 0);
        runtime.saveGameData();
        assertTrue(ScriptManagerD.isSavingMap);
        // Saving writes one id:maxHP line per tracked entity; here that is the pig with 10.
        List<String> lines = Files.readAllLines(DtEntityBloodFunc.getEntityFile().toPath());
        assertTrue(lines.contains(GameWorld.entities.values().stream().filter(e -> e.type == 12)
                .findFirst().get().id + ":10"));
    }

    @Test
    public void attackPotionRules() {
        runtime.addAttackPotion(1, 5, 2);
        assertEquals(2, PotionAttackScript.positivePotionItems.get(5).level);
        // Type 1 is positive and type 2 is negative. Adding id 5 as negative removes its positive
        // entry.
        runtime.addAttackPotion(2, 5, 1);
        assertFalse(PotionAttackScript.positivePotionItems.containsKey(5));
        PotionItem poison = PotionAttackScript.negativePotionItems.get(5);
        runtime.addAttackPotion(2, 5, 3);
        // Adding the same negative id again updates the existing PotionItem in place rather than
        // replacing it.
        assertSame(poison, PotionAttackScript.negativePotionItems.get(5));
        assertEquals(3, poison.level);
        runtime.addAttackPotion(3, 6, 1);
        // Any other type is ignored and stores nothing in either table.
        assertFalse(PotionAttackScript.positivePotionItems.containsKey(6) || PotionAttackScript.negativePotionItems.containsKey(6));

        runtime.changeAttackPotionDuration(100);
        assertEquals(100, PotionAttackScript.duration);
        runtime.addAttackPotion(1, 1, 1);
        // Clearing the negatives leaves the positive potions; clearAllAttackPotions then empties
        // the positive table as well.
        runtime.clearAllAttackNegativePotions();
        assertTrue(PotionAttackScript.negativePotionItems.isEmpty());
        assertFalse(PotionAttackScript.positivePotionItems.isEmpty());
        runtime.clearAllAttackPotions();
        assertTrue(PotionAttackScript.positivePotionItems.isEmpty());

        runtime.enablePotionAttack(true);
        assertTrue(runtime.isPotionAttackEnabled());
        runtime.enablePotionAttack(false);
        assertFalse(runtime.isPotionAttackEnabled());
    }

    @Test
    public void flagsOfTheToolApp() {
        runtime.setRemoteWorld(true);
        assertTrue(runtime.isRemoteWorld());
        // Remote and LAN are separate flags; setting remote leaves LAN false.
        assertFalse(runtime.isLanWorld());
        runtime.setExplodeForbidden(true);
        assertTrue(McFloatFuncScript.enableExplodeForbidden);
        runtime.revokeBuilding();
        assertTrue(DtBuilding.requestRevokeBuildingOnce);
        runtime.setGameFontColor("a");
        // The font color code is stored in McInstallInfoUtil.TYPE_CODE.
        assertEquals("a", McInstallInfoUtil.TYPE_CODE);
        // getMcActivity returns the activity created in the setup method.
        assertSame(activity, runtime.getMcActivity());
    }
}
