/*
 * Builds at class load the list of harmful effects, one PotionItem per MobEffect id, with level
 * left at 0. The ids are copied at that moment, so later changes to MobEffect's fields do not
 * reach this list.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdk.mcfloat.model.PotionItem;
import com.selbezo.pesdkb.mcpelauncher.api.modpe.MobEffect;

import java.util.ArrayList;
import java.util.List;

public class DtPotion {
    /**
     * The harmful effects.
     */
    public static List<PotionItem> negativeList = new ArrayList<PotionItem>();

    static {
        int[] ids = {MobEffect.movementSlowdown, MobEffect.digSlowdown, MobEffect.harm, MobEffect.confusion,
                MobEffect.blindness, MobEffect.hunger, MobEffect.weakness, MobEffect.poison, MobEffect.wither};
        for (int id : ids) {
            PotionItem item = new PotionItem();
            item.id = (short) id;
            negativeList.add(item);
        }
    }
}
