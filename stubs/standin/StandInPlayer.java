// A player on the stand-in server (see Console), who is also their own inventory: 36 slots, one held.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player, PlayerInventory {
	private final String name;
	private final List<String> permissions;
	private final ItemStack[] slots = new ItemStack[36];
	Location location = new Location(() -> "world", 0, 64, 0);
	int held;
	boolean closed;

	public StandInPlayer(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	// as on a server in offline mode
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOnline() {
		return Console.PLAYERS.get(name) == this;
	}

	public boolean hasPermission(String permission) {
		// Only names in the given list count in this stub, unlike Bukkit, where operator status,
		// permission defaults and attachments also decide.
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		Console.print("[to " + name + "] " + message);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public PlayerInventory getInventory() {
		return this;
	}

	public ItemStack getItemInHand() {
		ItemStack item = getItem(held);
		return item != null ? item : new ItemStack(Material.AIR);
	}

	public void closeInventory() {
		// This stub only sets a flag, while Bukkit closes the player's open inventory view.
		closed = true;
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++)
			if (getItem(i) == null)
				return i;
		return -1;
	}

	public ItemStack getItem(int index) {
		return slots[index] == null || slots[index].getAmount() <= 0 ? null : slots[index];
	}

	public void setItem(int index, ItemStack item) {
		slots[index] = item == null ? null : item.clone();
	}
}
