/*
 * Effect ids as public static int fields, plus a name-to-id map built from those fields by
 * reflection at class load. Every public int field goes in under its field name, so "poison" gives
 * 19. The map field itself is skipped because its type is not int.
 */
package com.selbezo.pesdkb.mcpelauncher.api.modpe;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's effect ids, and the same ids by name.
 */
public class MobEffect {
	public static int movementSpeed = 1;
	public static int movementSlowdown = 2;
	public static int digSpeed = 3;
	public static int digSlowdown = 4;
	public static int damageBoost = 5;
	public static int heal = 6;
	public static int harm = 7;
	public static int jump = 8;
	public static int confusion = 9;
	public static int regeneration = 10;
	public static int damageResistance = 11;
	public static int fireResistance = 12;
	public static int waterBreathing = 13;
	public static int invisibility = 14;
	public static int blindness = 15;
	public static int nightVision = 16;
	public static int hunger = 17;
	public static int weakness = 18;
	public static int poison = 19;
	public static int wither = 20;
	public static int healthBoost = 21;
	public static int absorption = 22;
	public static int saturation = 23;

	public static Map<String, Integer> effectNameToIdMap = new HashMap<String, Integer>();

	static {
		// every int field above, under its own name
		for (Field field : MobEffect.class.getFields()) {
			// Values are read once, at class load, so later assignments to the fields do not
			// change the map.
			if (field.getType() == int.class) {
				try {
					effectNameToIdMap.put(field.getName(), field.getInt(null));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
