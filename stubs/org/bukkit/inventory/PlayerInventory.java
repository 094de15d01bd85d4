// Stand-in of the Bukkit API.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
