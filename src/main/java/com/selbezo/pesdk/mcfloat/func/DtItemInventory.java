/*
 * Forwards an add-to-inventory request to the engine with its arguments unchanged.
 */
package com.selbezo.pesdk.mcfloat.func;

public class DtItemInventory {
    /**
     * Puts the item into the game's inventory; returns the engine's answer.
     */
    public static boolean addItemNode(int id, int count, int aux, int slotId, int type) {
        return ScriptManagerEx.dtAddItemInventory(id, count, aux, slotId, type);
    }
}
