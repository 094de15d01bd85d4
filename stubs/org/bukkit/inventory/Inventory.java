// Stand-in of the Bukkit API.
package org.bukkit.inventory;

public interface Inventory {
	int firstEmpty();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);
}
