// The host's part of the stand-in server, not a server: loads the plug-in that plugin.yml names,
// then runs the lines of standard input (see README) until "stop" and stops it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Console {
	// every line printed: messages, commands that no plug-in owns, event results
	public static final List<String> LOG = new ArrayList<>();
	public static final Map<String, Player> PLAYERS = new LinkedHashMap<>();
	private static final List<Listener> LISTENERS = new ArrayList<>();
	public static Map<String, Object> description;
	public static File dataFolder;
	public static JavaPlugin plugin;

	public static final ConsoleCommandSender CONSOLE = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	private static final PluginManager PLUGIN_MANAGER = new PluginManager() {
		public void registerEvents(Listener listener, Plugin owner) {
			LISTENERS.add(listener);
		}

		// each @EventHandler that takes the event; what a handler throws is printed, as in a server's log
		public void callEvent(Event event) {
			// Handlers run in registration and reflection order; a Bukkit server orders them by
			// priority and skips ignoreCancelled handlers for cancelled events.
			for (Listener listener : LISTENERS)
				for (Method method : listener.getClass().getMethods())
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
						try {
							method.invoke(listener, event);
						} catch (ReflectiveOperationException e) {
							print("Could not pass event " + event.getClass().getSimpleName() + " to " + plugin.getName() + ": " + e.getCause());
							e.printStackTrace();
						}
		}
	};

	public static final Server SERVER = () -> PLUGIN_MANAGER;

	public static void print(String line) {
		System.out.println(line);
		LOG.add(line);
	}

	// the data folder is plugins/<name>/ unless one is given
	public static void start(File folder) throws Exception {
		try (InputStream in = Console.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		dataFolder = folder != null ? folder : new File("plugins", String.valueOf(description.get("name")));
		plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getConstructor().newInstance();
		plugin.onEnable();
	}

	public static void stop() {
		plugin.onDisable();
		LISTENERS.clear();
		PLAYERS.clear();
	}

	public static void main(String[] args) throws Exception {
		start(null);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				if (!line.isBlank())
					run(line.trim());
			} catch (RuntimeException e) {
				print("error: " + e);
			}
		}
		stop();
	}

	public static void run(String line) {
		String[] words = line.split(" ");
		StandInPlayer player = words.length > 1 ? (StandInPlayer) PLAYERS.get(words[1]) : null;
		switch (words[0]) {
		case "join" -> {
			PLAYERS.put(words[1], player = new StandInPlayer(words[1], List.of(words).subList(2, words.length)));
			fire(new PlayerJoinEvent(player));
		}
		case "quit" -> {
			fire(new PlayerQuitEvent(player));
			PLAYERS.remove(words[1]);
		}
		// Each tp makes a new World named by words[2]; a server hands out one World object per
		// world.
		case "tp" -> player.location = location(() -> words[2], words, 3);
		case "hold" -> player.setItem(player.held, item(line.split(" ", 4)));
		case "slot" -> player.held = Integer.parseInt(words[2]);
		case "dupe" -> player.getItemInHand().setAmount(player.getItemInHand().getAmount() + 1);
		case "left", "right" -> fire(new PlayerInteractEvent(player, words[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK,
				player.getItemInHand().getType() == Material.AIR ? null : player.getItemInHand(), block(player, words)));
		case "break" -> fire(new BlockBreakEvent(block(player, words), player));
		case "open" -> {
			player.closed = false;
			fire(new InventoryOpenEvent(player));
			print("closed: " + player.closed);
		}
		case "inv" -> {
			for (int i = 0; i < 36; i++)
				if (player.getItem(i) != null)
					print(i + " " + player.getItem(i));
		}
		default -> {
			// NAME: COMMAND ARGS is typed by that player, any other line by the console
			int colon = line.indexOf(": ");
			Player typing = colon < 0 ? null : PLAYERS.get(line.substring(0, colon));
			// A player's command goes straight to dispatch here; a server first fires
			// PlayerCommandPreprocessEvent.
			Bukkit.dispatchCommand(typing != null ? typing : CONSOLE, typing != null ? line.substring(colon + 2) : line);
		}
		}
	}

	private static void fire(Event event) {
		PLUGIN_MANAGER.callEvent(event);
		if (event instanceof Cancellable)
			print("cancelled: " + ((Cancellable) event).isCancelled());
	}

	// X Y Z from words[first] on
	private static Location location(World world, String[] words, int first) {
		return new Location(world, Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]), Double.parseDouble(words[first + 2]));
	}

	private static Block block(Player player, String[] words) {
		Location location = location(player.getWorld(), words, 2);
		return () -> location;
	}

	// hold NAME MATERIAL [glow] [DISPLAY NAME|LORE LINE|...], with & colour codes
	private static ItemStack item(String[] words) {
		ItemStack item = new ItemStack(Material.valueOf(words[2]));
		ItemMeta meta = item.getItemMeta();
		String rest = words.length > 3 ? words[3] : "";
		if ((rest + " ").startsWith("glow ")) {
			meta.addEnchant(Enchantment.LUCK, 1, true);
			rest = rest.substring(4).trim();
		}
		String[] lines = ChatColor.translateAlternateColorCodes('&', rest).split("\\|");
		if (!lines[0].isEmpty())
			meta.setDisplayName(lines[0]);
		if (lines.length > 1)
			meta.setLore(List.of(lines).subList(1, lines.length));
		item.setItemMeta(meta);
		return item;
	}
}
