/*
 * Caches each player's YAML data in memory by UUID. A player's file is read on first use and
 * written back when that player quits or when saveAllData runs. Reads and writes both go through
 * the same lazily filled map, so a player who is never touched is never written. Saving on quit
 * happens only once the single instance is registered as a listener.
 */
package vb.$keydupe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerDataManager implements Listener {

	private static PlayerDataManager instance;
	// each player's values, from playerdata/<uuid>.yml in the data folder
	private final Map<UUID, YamlConfiguration> playerData = new HashMap<>();

	public static PlayerDataManager getInstance() {
		if (instance == null)
			instance = new PlayerDataManager();
		return instance;
	}

	private static File getFile(UUID uuid) {
		return new File(PluginMain.getInstance().getDataFolder(), "playerdata/" + uuid + ".yml");
	}

	private YamlConfiguration getPlayerData(OfflinePlayer player) {
		// A missing file loads as an empty configuration, so getData gives null for every path
		// until one is set; later calls for the same UUID reuse the cached object.
		return playerData.computeIfAbsent(player.getUniqueId(), uuid -> YamlConfiguration.loadConfiguration(getFile(uuid)));
	}

	public Object getData(OfflinePlayer player, String path) {
		return getPlayerData(player).get(path);
	}

	public void setData(OfflinePlayer player, String path, Object value) {
		getPlayerData(player).set(path, value);
	}

	private void savePlayerData(UUID uuid) {
		YamlConfiguration data = playerData.get(uuid);
		if (data != null) {
			try {
				data.save(getFile(uuid));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void saveAllData() {
		playerData.keySet().forEach(this::savePlayerData);
		// the plug-in is stopping: a new start reads the files again
		playerData.clear();
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		// The entry stays cached after this save, so a rejoin reads these values from memory, not
		// from the file.
		savePlayerData(event.getPlayer().getUniqueId());
	}
}
