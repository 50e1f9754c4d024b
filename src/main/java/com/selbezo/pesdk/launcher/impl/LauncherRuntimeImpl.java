/*
 * Implements the launcher runtime interface for the game by forwarding each request to the static
 * native bridges ScriptManager, ScriptManagerD and ScriptManagerEx, or to shared static state.
 * Some calls act on the game at once. Others only write static fields, maps or flags
 * (RolePosition, McFloatSettings, PotionAttackScript maps, DtBuilding, McFloatFuncScript) that
 * other code reads later. Many native calls sit in catch blocks that only print or drop the
 * failure and fall back to a default such as 0, false or null. A sizeable group of interface
 * methods are empty or return null, 0, false or an empty array.
 */
package com.selbezo.pesdk.launcher.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.selbezo.pesdk.launcher.LauncherEventDispatcher;
import com.selbezo.pesdk.launcher.LauncherEventListener;
import com.selbezo.pesdk.launcher.LauncherRuntime;
import com.selbezo.pesdk.launcher.script.impl.McFloatFuncScript;
import com.selbezo.pesdk.launcher.script.impl.PotionAttackScript;
import com.selbezo.pesdk.mcfloat.func.DtBuilding;
import com.selbezo.pesdk.mcfloat.func.DtContextHelper;
import com.selbezo.pesdk.mcfloat.func.DtEntityBloodFunc;
import com.selbezo.pesdk.mcfloat.func.DtItemInventory;
import com.selbezo.pesdk.mcfloat.func.DtLocalStore;
import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.func.DtPotion;
import com.selbezo.pesdk.mcfloat.func.McFloatSettings;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdk.mcfloat.model.PotionItem;
import com.selbezo.pesdk.mcfloat.model.RolePosition;
import com.selbezo.pesdk.mcfloat.util.McFloatUtil;
import com.selbezo.pesdk.util.McInstallInfoUtil;
import com.selbezo.pesdkb.mcpelauncher.ScreenshotHelper;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.api.modpe.MobEffect;
import com.selbezo.pesdkb.mcpelauncher.jsapi.NativeEntityApi;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;
import com.mojang.minecraftpe.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LauncherRuntimeImpl implements LauncherRuntime {
    /**
     * Shared pending teleport target, created lazily by shareRolePosition; setPlayerPos writes its
     * destination fields and raises updateFlag, and nothing in this class lowers the flag again.
     */
    private static RolePosition rolePosition = null;
    /**
     * Reused result list for getPlayerIds: every call clears and refills this same instance, so a
     * reference returned earlier changes on the next call.
     */
    private static List<Long> allPlayerIds = new ArrayList<>();


    /**
     * The first call creates the object with updateFlag false, so no move is pending until
     * setPlayerPos sets one.
     */
    public static RolePosition shareRolePosition() {
        if (rolePosition == null) {
            rolePosition = new RolePosition();
            rolePosition.updateFlag = false;
        }
        return rolePosition;
    }

    /**
     * Does nothing; the game activity is read from MainActivity on demand rather than stored here.
     */
    @Override
    public void init(Activity ctx) {
    }


    @Override
    public void setEventListener(LauncherEventListener listener) {
        LauncherEventDispatcher.getInstance().setListener(listener);
    }

    @Override
    public Activity getMcActivity() {
        return MainActivity.currentMainActivity.get();
    }

    @Override
    public void showMessage(String msg, String type) {
        // The activity reference is checked for null, so a message sent while no game activity is
        // live is dropped silently.
        MainActivity mcActivity = MainActivity.currentMainActivity.get();
        if (mcActivity != null) {
            mcActivity.mcpePrintf(msg, type);
        }
    }

    /**
     * This callback, the two error callbacks and setLevelCallback below accept their arguments and
     * do nothing with them.
     */
    @Override
    public void scriptPrintCallback(String line, String scriptName) {

    }

    @Override
    public void scriptErrorCallback(String message, Throwable cause) {

    }

    @Override
    public void scriptTooManyErrorsCallback(String scriptName) {

    }

    @Override
    public void setLevelCallback(boolean isRemote) {

    }

    @Override
    public void setRemoteWorld(boolean isRemoteWorld) {
        // The flag is a static field on ScriptManager, and isRemoteWorld reads back the same
        // field.
        ScriptManager.isRemote = isRemoteWorld;
    }

    @Override
    public boolean isRemoteWorld() {
        return ScriptManager.isRemote;
    }

    @Override
    public boolean isLanWorld() {
        return ScriptManager.isLanGame;
    }

    @Override
    public void hideKeyboardView() {

    }

    @Override
    public void playerJump() {
        ScriptManagerEx.dtPlayerJump();
    }

    // ---------------------------------mcpelauncher--------------------------------------------

    @Override
    public void initScriptManager(){

    }

    @Override
    public void loadScript(File scriptFile) throws IOException {
        // Unlike enableScript, an IOException from loading is not caught here and reaches the
        // caller.
        ScriptManager.loadScript(scriptFile);
    }

    @Override
    public void loadModPkg(File f) throws IOException {
        Log.d("Mc/Launcher", "load modpkg=" + f.getAbsolutePath());
        // The path is logged before the package is added; a null file fails on getAbsolutePath
        // before anything is added.
        ScriptManager.modPkgTexturePack.addPackage(f);
    }

    @Override
    public void setParsedScriptState(String name, boolean value) {

    }

    @Override
    public void enableScript(String name, boolean value) {
        // A failing IOException is only printed, so the caller gets no sign that the enable state
        // was not changed.
        try {
            ScriptManager.setEnabled(name, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void takeScreenShot(String path) {
        ScriptManager.takeScreenshot(path);
    }

    @Override
    public void takeScreenShot(String path, boolean getBitmap) {
        ScriptManager.takeScreenshotWithCallBack(path, getBitmap);
    }

    /**
     * The three screenshot overloads each map to a different ScriptManager entry point; getBitmap
     * and isShowWM are passed through unchanged.
     */
    @Override
    public void takeScreenShotWithWM(String path, boolean isShowWM, boolean getBitmap) {
        ScriptManager.takeScreenshotWithWM(path, isShowWM, getBitmap);
    }

    @Override
    public void setGameMode(int gamemode) {
        try {
            // Only 0 and 1 are forwarded; any other value, such as 2, falls through both branches
            // and is ignored without a log line.
            if (gamemode == 1) {
                ScriptManagerD.nativeSetGameType(1);
            } else if (gamemode == 0) {
                ScriptManagerD.nativeSetGameType(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Mc/Launcher", "[LauncherRuntime] Fail to set game mode to " + gamemode);
        }

    }

    @Override
    public int getGameMode() {
        // The mode is read through ScriptManagerEx although setGameMode writes it through
        // ScriptManagerD.
        return ScriptManagerEx.dtGetGameMode();
    }

    @Override
    public void setGameTime(int value) {
        // The update flag is raised around the native call and lowered afterwards, and the value
        // is cached in McFloatSettings so getGameTime can return it.
        McFloatSettings.bUpdateGameTime = true;
        McFloatSettings.nOptionGameTime = value;
        ScriptManagerEx.dtSetGameTime(value);
        McFloatSettings.bUpdateGameTime = false;
    }

    @Override
    public int getGameTime() {
        // Returns the value cached by the last setGameTime call, not a time queried from the game.
        return McFloatSettings.nOptionGameTime;
    }

    @Override
    public boolean setPlayerPos(float x, float y, float z) {
        boolean ret = true;

        // The exact origin (0, 0, 0) is rejected and returns false without touching the shared
        // position; any other point, such as (0, 0.5, 0), is accepted.
        if (x == 0 && y == 0 && z == 0) {
            ret = false;
        } else {
            // No teleport happens here: the destination is only queued on the shared RolePosition,
            // so true means the move was recorded, not performed.
            RolePosition rolePosition = shareRolePosition();
            rolePosition.dest_x = x;
            rolePosition.dest_y = y;
            rolePosition.dest_z = z;
            rolePosition.updateFlag = true;
        }

        return ret;
    }

    @Override
    public float getPlayerLoc(int type) {
        // The type selects the axis; saveDeathPosition uses 0, 1 and 2 for x, y and z.
        return ScriptManager.nativeGetPlayerLoc(type);
    }

    @Override
    public boolean setRespawnPos(float x, float y, float z) {
        // Stays false only when the native call throws; any normal return counts as success.
        boolean ret = false;
        try {
            ScriptManagerD.nativeSetReSpawnPos(x, y, z);

            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    public int getRespawnLoc(int type) {
        // 0 is also the value returned when the native call throws, so a failure looks the same as
        // a real coordinate of 0.
        int ret = 0;
        try {
            ret = ScriptManagerD.nativeGetReSpawnPos(type);
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    public void enableCanFly(boolean value) {
        ScriptManagerEx.dtSetCanFly(value);
    }

    @Override
    public boolean isPlayerCanFly() {
        return ScriptManagerEx.dtGetCanFly();
    }

    @Override
    public void enablePlayerInvincible(boolean value) {
        try {
            // The setting is stored before the native call, so if that call throws,
            // isPlayerInvincible still reports the requested value.
            McFloatSettings.bOptionPlayerInvincible = value;
            ScriptManagerD.nativeSetInvinciable(value);
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean isPlayerInvincible() {
        return McFloatSettings.bOptionPlayerInvincible;
    }

    @Override
    public void enableShowBlood(boolean value) {
        // The feature is a bundled script toggled by its file name through ScriptManagerEx;
        // enableMiniMap below works the same way with a different file.
        if (value) {
            ScriptManagerEx.enableScript("\u751f\u7269\u663e\u8840_0.10.js");
        } else {
            ScriptManagerEx.disableScript("\u751f\u7269\u663e\u8840_0.10.js");
        }
    }

    @Override
    public void enableMiniMap(boolean value) {
        if (value) {
            ScriptManagerEx.enableScript("\u5c0f\u5730\u56fe_0.10.js");
        } else {
            ScriptManagerEx.disableScript("\u5c0f\u5730\u56fe_0.10.js");
        }

    }

    @Override
    public void enableDeathNoDrop(boolean value) {
        // The native die-fall flag is written as 1 or 0 and read back by isDeathNoDropEnabled; the
        // internal script of the same purpose is switched off whatever the value, leaving only the
        // native path active.
        ScriptManagerD.nativeSetEnableDieFall(value ? 1 : 0);
        // 关闭脚本方式的死亡不掉落
        ScriptManagerEx.enableInternalScript("DeathNoDropScript", false);
    }

    @Override
    public boolean isDeathNoDropEnabled() {
        // Only a native value of exactly 1 reads as enabled; 0 or any other value gives false.
        return ScriptManagerD.nativeGetEnableDieFall() == 1;
    }

    @Override
    public void enableSprintRunInternal(boolean value) {
        ScriptManagerEx.enableInternalScript("SprintRunScript", value);
    }

    @Override
    public boolean isSpringRunInternalEnabled() {
        // Reads the enable state of the same internal script name that enableSprintRunInternal
        // writes.
        return ScriptManagerEx.isInternalScriptEnabled("SprintRunScript");
    }

    /**
     * This method and resetSprintRunDoubleClick below are empty.
     */
    @Override
    public void enableSprintRunDoubleClick(boolean value) {

    }

    @Override
    public void resetSprintRunDoubleClick() {

    }

    @Override
    public void resetSprintRunInternal() {
        ScriptManagerEx.dtResetSprintRunInternal();
    }

    @Override
    public void removePlayerEffect(int id) {
        try {
            // The player entity is fetched fresh on each call; any failure in lookup or removal is
            // dropped silently.
            long ent = ScriptManager.nativeGetPlayerEnt();
            ScriptManager.nativeMobRemoveEffect(ent, id);
        } catch (Exception e) {

        }

    }

    @Override
    public void removePlayerAllEffect() {
        try {
            long ent = ScriptManager.nativeGetPlayerEnt();
            ScriptManager.nativeMobRemoveAllEffects(ent);
        } catch (Exception e) {

        }

    }

    @Override
    public Integer getEffectIdByName(String name) {
        // Returns null for an unknown name, so a caller that unboxes the result must check for
        // null first.
        return MobEffect.effectNameToIdMap.get(name);
    }

    @Override
    public void setPlayerLevel(int level) {
        ScriptManagerEx.dtSetPlayerLevel(level);
    }

    @Override
    public int getPlayerLevel() {
        return ScriptManagerEx.dtGetPlayerLevel();
    }

    @Override
    public void setGuiScale(int scale) {
        ScriptManagerEx.dtSetGuiScale(scale);
    }

    @Override
    public int getGuiScale() {
        return ScriptManagerEx.dtGetGuiScale();
    }

    @Override
    public void addEnchantItemInventory(int id, int aux, int[] data) {
        try {
            // The count is fixed at 1 and data.length is passed as the enchant array size; a null
            // data array throws NullPointerException inside the try, where it is only printed.
            ScriptManagerD.nativeAddEnchantItemInventory(id, 1, aux, data, data.length, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void addEnchantItemInventory(int id, int aux, int[] data, int count) {
        try {
            ScriptManagerD.nativeAddEnchantItemInventory(id, count, aux, data, data.length, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean addItemInventory(int id, int count, int aux, int slotId) {
        // The result comes straight from DtItemInventory; the final argument is always 1 here.
        return DtItemInventory.addItemNode(id, count, aux, slotId, 1);
    }


    @Override
    public void setFov(float fov,boolean useFov) {
        // Both the field-of-view value and whether it is used are passed through unchanged.
        ScriptManagerEx.dtSetFov(fov,useFov);
    }

    @Override
    public void setWeather(int type, float level) {
        try {
            // Type and level are passed through unchecked; a native failure is printed and
            // otherwise ignored.
            ScriptManagerD.nativeSetWeather(type, level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty; the fall-damage setting is not applied here.
     */
    @Override
    public void setFallWithNoDamage(boolean value) {

    }

    @Override
    public void refreshUserBag(List<BagItem> list) {
        // The new list is stored before the refresh flag is raised, so whatever reacts to the flag
        // finds the new list already in place.
        ScriptManagerEx.setUserBagList(list);
        ScriptManagerEx.setBagRefreshFlag(true);
    }

    @Override
    public List<BagItem> getUserBag() {
        // Reads ScriptManagerEx's game bag list, which is fetched through a different getter from
        // the one refreshUserBag writes to.
        return ScriptManagerEx.getGameBagList();
    }

    @Override
    public void saveDeathPosition() {
        // The world directory is used as the store namespace, so each world keeps its own death
        // position under the same key.
        String mapName = DtContextHelper.getGameWorldDir();
        float x = ScriptManager.nativeGetPlayerLoc(0);
        float y = ScriptManager.nativeGetPlayerLoc(1);
        float z = ScriptManager.nativeGetPlayerLoc(2);
        // Each coordinate is rounded to two decimals half-up before formatting, for example 12.346
        // becomes 12.35 and -3.004 becomes -3.0.
        x = new BigDecimal(x).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        y = new BigDecimal(y).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        z = new BigDecimal(z).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        String diePosition = McFloatUtil.getLocationString(x, y, z);

        DtLocalStore.setKeyVar(mapName, "DIE_POSITION", diePosition);
    }

    @Override
    public void saveScreenShotBitmap(Bitmap bitmap, String path) {
        ScreenshotHelper.saveScreenShortBitmap(bitmap, path);
    }

    @Override
    public boolean isHideGameGui() {
        return ScriptManagerD.nativeGetGuiHideStatus();
    }

    /**
     * Toggles rather than sets, so two calls in a row restore the original GUI visibility;
     * isHideGameGui reports the current state.
     */
    @Override
    public void changeGameGuiStatus() {
        ScriptManagerD.nativeChangeGuiHideStatus();
    }

    @Override
    public DtPlugin getDtPlugin() {
        // Returns the shared DtPluginImpl instance rather than a new object.
        return DtPluginImpl.getInstance();
    }

    @Override
    public void setNoclip(boolean value) {
        try {
            // Enabling also gives the player night vision for 20 * 60 * 3 = 3600 ticks, three
            // minutes at 20 ticks per second; disabling turns off the native setting but does not
            // remove that effect. Throwable is caught, so errors from the native layer are printed
            // too.
            ScriptManagerD.nativeSetThroughWall(value);
            long ent = ScriptManager.nativeGetPlayerEnt();
            if (value) {
                //添加夜视效果
                ScriptManager.nativeMobAddEffect(ent, MobEffect.nightVision, 20 * 60 * 3, 1, false, true);
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void enableFlyButton(boolean value) {
        try {
            // Throwable is caught here as well, so native-layer errors are printed instead of
            // propagating.
            ScriptManagerD.nativeEnableFlyButton(value);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setGameFontColor(String typeCode) {
        // Only writes the static TYPE_CODE field; the change takes effect wherever that field is
        // later read.
        McInstallInfoUtil.TYPE_CODE = typeCode;
    }

    /**
     * Not part of the interface; time and amplifier go to the native call unchanged, the flag
     * passed before showParticle is fixed at false, and failures are dropped.
     */
    public void addPlayerEffect(int id, int time, int amplifier, boolean showParticle) {
        try {
            long ent = ScriptManager.nativeGetPlayerEnt();
            ScriptManager.nativeMobAddEffect(ent, id, time, amplifier, false, showParticle);
        } catch (Exception e) {

        }
    }

    @Override
    public void removePlayerAllNegativeEffect() {
        try {
            long ent = ScriptManager.nativeGetPlayerEnt();
            // Removes every effect id in DtPotion.negativeList one by one; if a removal throws,
            // the loop stops and the remaining listed effects stay on the player.
            for(PotionItem item : DtPotion.negativeList){
                int id = item.id;
                ScriptManager.nativeMobRemoveEffect(ent, id);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void addAttackPotion(int type, int id, int level) {
        Map<Integer, PotionItem> potionItemMap = null;
        // Type 1 selects the positive map and type 2 the negative map; any other type returns
        // without changing anything.
        if(type == 1){
            potionItemMap = PotionAttackScript.positivePotionItems;
        }else if(type == 2){
            potionItemMap = PotionAttackScript.negativePotionItems;
        }else{
            return ;
        }

        // Conflicting potions are removed before this one is added. An existing entry is reused,
        // so only its level changes, and both id and level are narrowed to short, so a level of
        // 70000 is stored as 4464.
        PotionAttackScript.removeConflictPotion(type, id);
        PotionItem item = potionItemMap.get(id);
        if(item == null){
            item = new PotionItem();
            item.id = (short) id;
        }
        item.level = (short) level;
        potionItemMap.put(id, item);
    }

    @Override
    public void changeAttackPotionDuration(int duration) {
        PotionAttackScript.changeDuration(duration);
    }

    @Override
    public void clearAllAttackPotions() {
        PotionAttackScript.clearAllPotions();
    }

    @Override
    public void clearAllAttackNegativePotions() {
        PotionAttackScript.clearAllNegativePotions();
    }

    @Override
    public void enablePotionAttack(boolean value) {
        ScriptManagerEx.enableInternalScript("PotionAttackScript", value);
    }

    @Override
    public boolean isPotionAttackEnabled() {
        return ScriptManagerEx.isInternalScriptEnabled("PotionAttackScript");
    }

    @Override
    public void removeEntityTypeItems(int type) {
        try {
            // Scans every entity and removes each one whose type id equals the given type; any
            // Throwable stops the scan and is printed.
            long[] array = NativeEntityApi.getAll();
           for (long entityId : array){
               int eType = ScriptManager.nativeGetEntityTypeId(entityId);
               if(eType == type){
                   ScriptManager.nativeRemoveEntity(entityId);
               }
           }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setInventoryCustomName(int slotId, String customName) {
        try {
            ScriptManagerD.nativeSetInventoryCustomName(slotId, customName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getInventoryCustomName(int slotId) {

        // Stays null if the native call throws, the same value a caller gets when no name is set.
        String customName = null;
        try {
            customName = ScriptManagerD.nativeGetInventoryCustomName(slotId);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return customName;
    }

    @Override
    public void setTimeStop(int time) {
        try {
            ScriptManagerD.nativeSetTimeStop(time);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Long> getPlayerIds() {
        // Guards against a null field, then replaces the contents with a snapshot of
        // ScriptManager.allplayers.
        if(allPlayerIds == null){
            allPlayerIds = new ArrayList<>();
        }
        allPlayerIds.clear();
        allPlayerIds.addAll(ScriptManager.allplayers);
        return allPlayerIds;
    }

    @Override
    public String getPlayerName(Long playerId) {
        // A null id returns null without touching the native layer; the native call itself is not
        // wrapped, so its exceptions reach the caller.
        if(playerId == null){
            return null;
        }else{
            return  ScriptManagerD.nativeGetPlayerName(playerId);
        }
    }

    @Override
    public float getRemotePlayerLoc(Long playerId, int type) {
        // Returns 0 on any failure, including a null playerId, which throws when unboxed for the
        // native call and is caught.
        float ret = 0;
        try {
            ret = ScriptManagerD.nativeGetEntityLoc(playerId,type);
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    public boolean setRemotePlayerPos(Long playerId, float x, float y, float z) {
        boolean ret = false;
        // A null id returns false without a native call; otherwise the result is true only if
        // nativeSetPosition returns without throwing.
        if(playerId == null){
            ret = false;
        }else{
            try {
                ScriptManagerD.nativeSetPosition(playerId, x, y, z);
                ret = true;
            } catch (Exception e) {

            }
        }
        return ret;
    }

    @Override
    public void saveGameData() {
        try {
            // The saving flag is raised before entity data is written to file and is not lowered
            // in this method.
            ScriptManagerD.isSavingMap = true;
            DtEntityBloodFunc.saveEntityToFile(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBlockUpdateForbidden(boolean value) {
        try {
            ScriptManagerD.nativeForbidBlockUpdate(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setExplodeForbidden(boolean value) {
        // Only the static flag is written; McFloatFuncScript reads it when it acts.
        McFloatFuncScript.enableExplodeForbidden = value;
    }

    @Override
    public void revokeBuilding() {
        // Only raises a one-shot request flag; DtBuilding performs the revoke when it reads the
        // flag.
        DtBuilding.requestRevokeBuildingOnce = true;
    }

    /**
     * Spawns at the player's current position. The new entity id is registered for health
     * tracking and returned; 0 is returned if the spawn throws.
     */
    @Override
    public long setspawnEntityWithProperties(int selectId, String modName, String entityName, int maxHP, int[] Armor, int[] artifacts, int FireImmune ,int NoAI ,int shaking) {
        long entityId = 0;
        try {
           // The spawn point is the player's location read just before the native spawn, so it
           // follows the player at call time.
           float x = ScriptManager.nativeGetPlayerLoc(0);
            float y = ScriptManager.nativeGetPlayerLoc(1);
            float z = ScriptManager.nativeGetPlayerLoc(2);
           entityId = ScriptManagerD.nativeSpawnEntityWithProperties(x, y, z, selectId, modName, entityName, maxHP, Armor, artifacts, FireImmune,NoAI,shaking);
           // Health tracking is registered only after the native spawn returns, so a spawn that
           // throws never reaches DtEntityBloodFunc.
           DtEntityBloodFunc.addNewEntity(entityId, maxHP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entityId;
    }

    @Override
    public void setMaxConnection(int count) {
        try {
             ScriptManagerD.nativeSetMaxConnection(count);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getServerMaxConnection() {
        // 5 is the value returned when the native query throws.
        int count = 5;
        try {
            count = ScriptManagerD.nativeGetServerMaxConnection();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    @Override
    public void setFastAddItem(boolean isFast) {
        // Not wrapped in a try, so a native failure reaches the caller.
        ScriptManagerD.nativeSetFastAddItem(isFast);
    }



    @Override
    public String getTransmute(String filestring, int offset, int length) {
        // Arguments go to the native call unchanged and any exception propagates.
        return ScriptManagerD.nativeGettransmute(filestring,offset,length);
    }
    /**
     * Returns the spawned entity id, which also goes to DtEntityBloodFunc; 0 if the spawn throws.
     */
    @Override
    public long setspawnEntityWithEnchantProperties(int maxhealth,Object[] arguments,int[] armorIds, Object[] armorEnchants,  int[] inventoryIds, int[] inventoryCounts )
    {
        long entityId = 0;
        try {
            // maxhealth is not passed to the native spawn; it is used only for the
            // DtEntityBloodFunc registration after a successful spawn.
            entityId = ScriptManagerD.nativeSpawnEntityWithProperties(arguments,armorIds,armorEnchants,inventoryIds,inventoryCounts);
            DtEntityBloodFunc.addNewEntity(entityId, maxhealth);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entityId;
    }

    @Override
    public void playMusicBoxSound(Integer models) {
        try {
             // A null models value throws NullPointerException when unboxed, which is caught and
             // printed.
             ScriptManagerD.nativePlayNoteBlock(models);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The command-block methods below are fixed defaults: an empty config array, 0 from the setter
     * and false for the open state.
     */
    @Override
    public void setModJsSwitch(boolean modValue, boolean jsValue) {
    }

    @Override
    public String[] getCommandBlockConfig() {
        return new String[0];
    }

    @Override
    public int setCommandBlockConfig(String config) {
        return 0;
    }

    @Override
    public boolean getIsOpenCommandBlock() {
        return false;
    }

    /**
     * Read straight from the native layer, separately from the int scale that getGuiScale returns
     * through ScriptManagerEx.
     */
    @Override
    public float getGUIscale() {
        return ScriptManagerD.nativeGetGUIscale();
    }

    @Override
    public void onGameActivityCreating(Activity activity) {

    }

    @Override
    public void onGameActivityCreated(Activity activity) {

    }

    /**
     * This provider getter and the asset, file-data, texture and image getters below all return
     * null, so callers must handle null.
     */
    @Override
    public <T> T getResourcesProvider() {
        return null;
    }

    @Override
    public void loadDwNativeModuleFully() {

    }

    @Override
    public InputStream getInputStreamForAsset(String path) {
        return null;
    }

    @Override
    public InputStream getLocalInputStreamForAsset(String path) {
        return null;
    }

    @Override
    public InputStream getInputStreamForAsset(String path, long[] sizeOut) {
        return null;
    }

    @Override
    public  InputStream openFallbackAsset(String path) throws IOException {
        return null;
    }

    @Override
    public  InputStream getLocalInputStreamForAsset(String path, long[] sizeOut) {
        return null;
    }

    @Override
    public void clearDebugScriptMsg(){

    }

    @Override
    public byte[] getFileDataBytes(String path, boolean isScriptGetText) {
        return null;
    }
    @Override
    public byte[] getFileDataBytes(String path)
    {
        return null;
    }

    /**
     * Not part of the interface and does nothing with the activity result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    @Override
    public <T> List<T> getTextureOverrides() {
        return null;
    }

    @Override
    public int[] getImageData(String path, boolean isScriptGetText) {
        return null;
    }

    /**
     * The lifecycle hooks here and the atlas and stats methods that follow are empty.
     */
    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void initAtlasMeta() {
    }

    @Override
    public void statsTrackEvent(String category, String action){
    }
}
