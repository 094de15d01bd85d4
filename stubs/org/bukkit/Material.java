// Stand-in of the Bukkit API.
package org.bukkit;

// A few materials stand for all of the real ones.
public enum Material {
	AIR, STONE, DIRT, CHEST, ENDER_CHEST, TRIPWIRE_HOOK, NAME_TAG, PAPER;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
