// Stand-in of the Bukkit API.
package org.bukkit.entity;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity, InventoryHolder {
	PlayerInventory getInventory();

	ItemStack getItemInHand();

	void closeInventory();
}
