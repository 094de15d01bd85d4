// Stand-in of the Bukkit API.
package org.bukkit.persistence;

public interface PersistentDataHolder {
	PersistentDataContainer getPersistentDataContainer();
}
