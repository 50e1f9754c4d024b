/*
 * Declares the static native bridge through which the launcher reads and changes the running game.
 * It covers player state and the respawn point, world rules such as weather and time stop,
 * inventory items and their names, and entity lookup, movement and spawning, along with server and
 * GUI settings. Every method except the flag below has its body in a native library. Each call
 * therefore goes straight to the engine, and it fails with UnsatisfiedLinkError if that library
 * has not been loaded.
 */
package com.selbezo.pesdkd.mcpelauncher;

/**
 * Engine calls of the game controls.
 */
public class ScriptManagerD {
	/**
	 * A plain static field. The runtime tests show that LauncherRuntimeImpl.saveGameData sets it
	 * to true.
	 */
	public static boolean isSavingMap = false;

	public static native void nativeSetGameType(int type);

	public static native void nativeSetReSpawnPos(float x, float y, float z);

	/**
	 * Returns one axis of the respawn point as an int, so fractional coordinates come back as
	 * whole numbers.
	 */
	public static native int nativeGetReSpawnPos(int axis);

	public static native void nativeSetInvinciable(boolean value);

	public static native void nativeSetEnableDieFall(int value);

	public static native int nativeGetEnableDieFall();

	public static native void nativeAddEnchantItemInventory(int id, int count, int aux, int[] enchants, int enchantCount,
			String customName);

	public static native void nativeSetWeather(int type, float level);

	public static native boolean nativeGetGuiHideStatus();

	public static native void nativeChangeGuiHideStatus();

	public static native void nativeSetThroughWall(boolean value);

	public static native void nativeEnableFlyButton(boolean value);

	public static native void nativeSetInventoryCustomName(int slotId, String customName);

	public static native String nativeGetInventoryCustomName(int slotId);

	public static native void nativeSetTimeStop(int time);

	public static native String nativeGetPlayerName(long entity);

	public static native float nativeGetEntityLoc(long entity, int axis);

	public static native void nativeSetPosition(long entity, float x, float y, float z);

	public static native void nativeForbidBlockUpdate(boolean value);

	public static native long nativeSpawnEntityWithProperties(float x, float y, float z, int typeId, String modName,
			String entityName, int maxHP, int[] armor, int[] artifacts, int fireImmune, int noAI, int shaking);

	public static native long nativeSpawnEntityWithProperties(Object[] arguments, int[] armorIds, Object[] armorEnchants,
			int[] inventoryIds, int[] inventoryCounts);

	public static native void nativeSetMaxConnection(int count);

	public static native int nativeGetServerMaxConnection();

	public static native void nativeSetFastAddItem(boolean value);

	public static native String nativeGettransmute(String filestring, int offset, int length);

	public static native void nativePlayNoteBlock(int models);

	public static native float nativeGetGUIscale();
}
