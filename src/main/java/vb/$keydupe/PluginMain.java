/*
 * Registers block positions as crates, hands out tagged crate keys that each carry a random id,
 * and redeems or flags those keys when a player clicks a crate. Crate settings live in the plugin
 * config under dupe.<id>. data.yml holds two shared lists: "cord" with registered crate ids and
 * "uuid" with the ids of keys issued but not yet redeemed. /keydupe adds a crate, /dkey give
 * creates keys and records their ids, and onPlayerInteract consumes an id on use, so a second item
 * carrying the same id is reported as a copy. Keys that do not fit in a full inventory are counted
 * per player in PlayerDataManager and paid back by /key through /dkey.
 */
package vb.$keydupe;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin implements Listener {

	private static PluginMain instance;
	/**
	 * Contents of data.yml, loaded in onEnable and written only in onDisable; its "uuid" and
	 * "cord" lists are read and changed in place through casts to List.
	 */
	public static YamlConfiguration PERSISTENT_VARIABLES;
	/**
	 * Crate ids derived from the config keys; the list is built only in onEnable, so crates
	 * registered later by /keydupe are absent until the next enable.
	 */
	public static Object keyIds;
	// the name of the player who right-clicked a registered crate, so that player's next opened inventory gets closed
	public static Object closeInventoryOf;
	/**
	 * Each of the six hex digits is its own group so replaceAll can turn "#ff8800" into
	 * "&x&f&f&8&8&0&0", which translateAlternateColorCodes then turns into a hex colour sequence.
	 */
	public static Pattern HEX_PATTERN = Pattern.compile("#([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])");

	public void onEnable() {
		instance = this;
		getServer().getPluginManager().registerEvents(this, this);
		saveDefaultConfig();
		PERSISTENT_VARIABLES = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "data.yml"));
		try {
			Object _listKey = null;
			Object _count = null;
			// The seed entry "start" makes sure both values exist as lists, since every later use
			// casts the stored value to List and adds to it or searches it.
			if (PERSISTENT_VARIABLES.get("uuid") == null) {
				PERSISTENT_VARIABLES.set("uuid", new ArrayList<>(Arrays.asList(("start"))));
			}
			if (PERSISTENT_VARIABLES.get("cord") == null) {
				PERSISTENT_VARIABLES.set("cord", new ArrayList<>(Arrays.asList(("start"))));
			}
			keyIds = new ArrayList<>();
			// getKeys(true) lists every path, each section as well as its children; the removal
			// below drops the top-level settings and the "dupe" section itself, so only per-crate
			// paths remain.
			_listKey = createList(getInstance().getConfig().getKeys(true));
			((List<Object>) _listKey).removeAll(new ArrayList<>(Arrays.asList(("punishment"), ("punishmentsame"), ("punish"), ("message"), ("message.banmessage"), ("dupe"))));
			_count = Double.parseDouble(("0"));
			// A crate written by /keydupe contributes ten consecutive paths, dupe.<id> followed by
			// its nine values, so the loop reads every tenth path and strips the prefix. Example:
			// one crate "10,64,a5" gives ten paths, 10/10 = 1 pass, and path 0 "dupe.10,64,a5"
			// becomes "10,64,a5".
			for (int _crate = 0; _crate < (int) (((List<Object>) _listKey).size() / 10d); _crate++) {
				((List<Object>) keyIds).add(String.valueOf(((List<Object>) _listKey).get(((Number) _count).intValue())).replace(String.valueOf(("dupe.")), String.valueOf("")).replace(String.valueOf((".material")), String.valueOf("")));
				_count = ((Number) _count).doubleValue() + 10d;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getServer().getPluginManager().registerEvents(PlayerDataManager.getInstance(), this);
	}

	public void onDisable() {
		try {
			// This is the only place data.yml is written, so issued key ids and newly registered
			// crates reach disk when the plugin disables.
			PERSISTENT_VARIABLES.save(new File(getDataFolder(), "data.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		PlayerDataManager.getInstance().saveAllData();
	}

	public boolean onCommand(CommandSender _sender, Command _command, String _commandLabel, String[] _args) {
		// /key pays out the keys safeguarded for the sender, but only while the sender has at
		// least one free slot.
		if (_command.getName().equalsIgnoreCase(("key"))) {
			Object _total = null;
			Object _amount = null;
			try {
				// firstEmpty returns -1 when no slot is free; the sender is cast to
				// InventoryHolder, so a console sender ends in the catch block.
				if (!(((InventoryHolder) _sender).getInventory().firstEmpty() < 0)) {
					_total = Double.parseDouble(("0"));
					for (Object _keyIds : (List<Object>) keyIds) {
						// The stored balance is parsed from its text form; onPlayerJoin seeds
						// every key id with 0 so a known id parses to a number.
						if ((Double.parseDouble(String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer) _sender, ("key.") + String.valueOf(_keyIds)))) > 0)) {
							_amount = Double.parseDouble(String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer) _sender, ("key.") + String.valueOf(_keyIds))));
							_total = ((Number) _total).doubleValue() + ((Number) _amount).doubleValue();
							// The balance is zeroed before dispatching /dkey give, so keys that
							// still do not fit are added back one at a time by the dkey branch
							// instead of on top of the old count.
							PlayerDataManager.getInstance().setData((OfflinePlayer) _sender, ("key.") + String.valueOf(_keyIds), Double.parseDouble(("0")));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ("dkey give ") + _sender.getName() + (" ") + String.valueOf(_keyIds) + (" ") + String.valueOf(_amount));
						}
					}
					// The total is the sum of the balances passed on, not the number placed;
					// balances 2 and 3 report "5.0" even if only part fits.
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(String.valueOf((String.valueOf(ChatColor.translateAlternateColorCodes('&', ("&6")))) + String.valueOf(_total))) + (" ") + String.valueOf(ChatColor.translateAlternateColorCodes('&', ("&akeys have been tried to recovered successfully!")))));
				} else {
					_sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', (String.valueOf(ChatColor.translateAlternateColorCodes('&', ("&cYour inventory is full and some keys have been safeguarded! Type &a/key recover &cto retrieve the keys!")))))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// /dkey give <player> <key> [amount] builds one key item and gives up to amount copies,
		// each with its own id.
		if (_command.getName().equalsIgnoreCase(("dkey"))) {
			Object _player = null;
			Object _key = null;
			Object _meta = null;
			Object _max = null;
			Object _lore = null;
			Object _item = null;
			try {
				// The amount defaults to 1; it is parsed as a double and truncated in the loop, so
				// "2.7" gives two keys, values below 1 give none and non-numeric text ends in the
				// catch block.
				if (((_args).length > 3 ? _args[3] : null) == null) {
					_max = Double.parseDouble(("1"));
				} else {
					_max = Double.parseDouble((_args).length > 3 ? _args[3] : null);
				}
				// All of arguments 0 to 2 must be present, otherwise the usage is sent; a first
				// argument other than "give" does nothing.
				if ((((_args).length > 0 ? _args[0] : null) != null && ((_args).length > 1 ? _args[1] : null) != null) && ((_args).length > 2 ? _args[2] : null) != null) {
					if (((_args).length > 0 ? _args[0] : null).equalsIgnoreCase(("give"))) {
						_player = (_args).length > 1 ? _args[1] : null;
						_key = (_args).length > 2 ? _args[2] : null;
						// The player is looked up by name and must be online, because the keys go
						// straight into the live inventory.
						if ((checkEquals(Bukkit.getOfflinePlayer((String) _player).isOnline(), true))) {
							_lore = new ArrayList<>();
							// Each lore line gets %player% replaced by the target name and its
							// #RRGGBB colours converted before & codes are translated.
							for (Object _itKeyConfig_lore : (List<Object>) getInstance().getConfig().get(("dupe.") + String.valueOf(_key) + (".lore"))) {
								((List<Object>) _lore).add(ChatColor.translateAlternateColorCodes('&', (HEX_PATTERN.matcher(String.valueOf(_itKeyConfig_lore).replace(String.valueOf(("%player%")), String.valueOf(_player)))).replaceAll(("&x&$1&$2&$3&$4&$5&$6"))));
							}
							// Material, name and lore come from dupe.<key>; the tags set next mark
							// the item as this plugin's key (item.plugin), name its crate
							// (item.key) and its recipient (item.player), all read back by
							// onPlayerInteract.
							_item = getNamedItemWithLore(Material.getMaterial(String.valueOf(getInstance().getConfig().get(("dupe.") + String.valueOf(_key) + (".material")))), ChatColor.translateAlternateColorCodes('&', (HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get(("dupe.") + String.valueOf(_key) + (".name"))))).replaceAll(("&x&$1&$2&$3&$4&$5&$6"))), (List) _lore);
							_meta = ((ItemStack) _item).getItemMeta();
							((org.bukkit.persistence.PersistentDataHolder) _meta).getPersistentDataContainer().set(new NamespacedKey(getInstance(), (("item.plugin"))), PersistentDataType.STRING, ("keydupe"));
							((org.bukkit.persistence.PersistentDataHolder) _meta).getPersistentDataContainer().set(new NamespacedKey(getInstance(), (("item.key"))), PersistentDataType.STRING, String.valueOf(_key));
							((org.bukkit.persistence.PersistentDataHolder) _meta).getPersistentDataContainer().set(new NamespacedKey(getInstance(), (("item.player"))), PersistentDataType.STRING, String.valueOf(_player));
							// With enchant true the key gets a level 1 LUCK enchantment with
							// HIDE_ENCHANTS, giving the glint without showing the enchantment
							// line.
							if (checkEquals(getInstance().getConfig().get(("dupe.") + String.valueOf(_key) + (".enchant")), true)) {
								((ItemMeta) _meta).addEnchant((org.bukkit.enchantments.Enchantment.LUCK), 1, false);
								((ItemMeta) _meta).addItemFlags(new ArrayList<>(Arrays.asList((ItemFlag.HIDE_ENCHANTS))).toArray(new ItemFlag[0]));
							}
							// One meta and one ItemStack serve every pass; only item.uuid changes,
							// and the meta is applied again each time before the item is placed.
							for (int _given = 0; _given < (int)(((Number) _max).doubleValue()); _given++) {
								// Each key goes into the first empty slot, and its fresh UUID is
								// appended to the "uuid" list, which is what makes it redeemable
								// later.
								if (!((((HumanEntity) Bukkit.getPlayer(String.valueOf(_player))).getInventory().firstEmpty()) < 0)) {
									// every handed out key gets its own id so copies can be detected
									((org.bukkit.persistence.PersistentDataHolder) _meta).getPersistentDataContainer().set(new NamespacedKey(getInstance(), (("item.uuid"))), PersistentDataType.STRING, String.valueOf(UUID.randomUUID()));
									((List<Object>) PERSISTENT_VARIABLES.get(("uuid"))).add(((org.bukkit.persistence.PersistentDataHolder) _meta).getPersistentDataContainer().get(new NamespacedKey(getInstance(), (("item.uuid"))), PersistentDataType.STRING));
									((ItemStack) _item).setItemMeta((ItemMeta) _meta);
									((HumanEntity) Bukkit.getPlayer(String.valueOf(_player))).getInventory().setItem(((HumanEntity) Bukkit.getPlayer(String.valueOf(_player))).getInventory().firstEmpty(), (ItemStack) _item);
								} else {
									((CommandSender) Bukkit.getPlayer(String.valueOf(_player))).sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', ("&cYour inventory is full and some keys have been safeguarded! Type &a/key recover &cto retrieve the keys!"))))));
									((CommandSender) Bukkit.getConsoleSender()).sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', (String.valueOf(String.valueOf(_player)) + ("Got his Inventory Full no Key will be given!! use/key recover")))));
									// When no slot is free, the stored balance for args[2] rises
									// by one per key not placed; asking for 3 with one free slot
									// stores 2 for /key.
									PlayerDataManager.getInstance().setData((OfflinePlayer) Bukkit.getPlayer(String.valueOf(_player)), ("key.") + ((_args).length > 2 ? _args[2] : null), Double.parseDouble(String.valueOf(PlayerDataManager.getInstance().getData((OfflinePlayer) Bukkit.getPlayer(String.valueOf(_player)), ("key.") + ((_args).length > 2 ? _args[2] : null)))) + 1d);
								}
							}
							return true;
						} else {
							_sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', (String.valueOf(ChatColor.translateAlternateColorCodes('&', ("&cPlayer seems to be not online!!")))))));
						}
					}
				} else {
					_sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', (String.valueOf(ChatColor.translateAlternateColorCodes('&', ("&c/dkey give <player> <key>")))))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// /keydupe registers the sender's floored position as a crate and copies the held item's
		// look into the config.
		if (_command.getName().equalsIgnoreCase(("keydupe"))) {
			Object _coords = null;
			try {
				_sender.sendMessage(("make sure you are standing on the crate holding the key of it"));
				// A held item without meta, such as an empty hand, ends the command after the
				// hint.
				if (((HumanEntity) _sender).getItemInHand().getItemMeta() == null) {
					return true;
				}
				// block coordinates joined by ',', with '-' replaced by 'a', serve as the crate id
				_coords = (String.valueOf((long) Math.floor((((Entity) _sender).getLocation().getX()))) + (",") + String.valueOf((long) Math.floor((((Entity) _sender).getLocation().getY()))) + (",") + String.valueOf((long) Math.floor((((Entity) _sender).getLocation().getZ())))).replace(String.valueOf(("-")), String.valueOf(("a")));
				((List<Object>) PERSISTENT_VARIABLES.get(("cord"))).add(_coords);
				// The id must equal the one the event handlers compute from a block, e.g. position
				// -12.3, 64.0, 5.9 gives "a13,64,5". Nine values go under dupe.<id>, which
				// onEnable's step of ten relies on; the command values are templates whose
				// %player% onPlayerInteract fills in.
				getInstance().getConfig().set(("dupe.") + String.valueOf(_coords) + (".material"), (ChatColor.translateAlternateColorCodes('&', String.valueOf(((HumanEntity) _sender).getItemInHand().getType()))));
				getInstance().getConfig().set(("dupe.") + String.valueOf(_coords) + (".world"), (ChatColor.translateAlternateColorCodes('&', ((Entity) _sender).getWorld().getName())));
				getInstance().getConfig().set(("dupe.") + String.valueOf(_coords) + (".command"), (ChatColor.translateAlternateColorCodes('&', ("crazycrates forceopen CrateExample %player%"))));
				// Stores whether the held key is enchanted, so keys handed out by /dkey copy its
				// glint.
				getInstance().getConfig().set(("dupe.") + String.valueOf(_coords) + (".enchant"), ((HumanEntity) _sender).getItemInHand().getItemMeta().hasEnchants());
				getInstance().getConfig().set(("dupe.") + String.valueOf(_coords) + (".perms"), (ChatColor.translateAlternateColorCodes('&', ("key.basic"))));
				getInstance().getConfig().set(("dupe.") + String.valueOf(_coords) + (".commandnormal"), (ChatColor.translateAlternateColorCodes('&', ("crazycrate open-others CrateExample %player%"))));
				getInstance().getConfig().set(("dupe.") + String.valueOf(_coords) + (".preview"), (ChatColor.translateAlternateColorCodes('&', ("crazycrate preview CrateExample %player%"))));
				getInstance().getConfig().set(("dupe.") + String.valueOf(_coords) + (".name"), (ChatColor.translateAlternateColorCodes('&', ((HumanEntity) _sender).getItemInHand().getItemMeta().getDisplayName())));
				// A held item without lore stores an empty list, because /dkey iterates over this
				// value.
				getInstance().getConfig().set(("dupe.") + String.valueOf(_coords) + (".lore"), Objects.requireNonNullElse(((HumanEntity) _sender).getItemInHand().getItemMeta().getLore(), new ArrayList<>()));
				// This saves only the crate config; the new id in "cord" reaches disk when
				// data.yml is saved in onDisable.
				getInstance().saveConfig();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return true;
	}

	public static void procedure(String _pathString, List _parameters) throws Exception {
	}

	public static Object function(String _pathString, List _parameters) throws Exception {
		return null;
	}

	/**
	 * Returns a List argument itself rather than a copy, while arrays (primitive ones too, via
	 * reflection), collections and iterators are copied element by element and any other object
	 * becomes a one-element list; null throws at getClass. The key set from onEnable thus becomes
	 * a new list that can be trimmed.
	 */
	public static List createList(Object _object) {
		if (_object instanceof List<?>)
			return (List<?>) _object;
		List<Object> _list = new ArrayList<>();
		if (_object.getClass().isArray()) {
			int _length = java.lang.reflect.Array.getLength(_object);
			for (int _i = 0; _i < _length; _i++)
				_list.add(java.lang.reflect.Array.get(_object, _i));
		} else if (_object instanceof Collection<?>)
			_list.addAll((Collection<?>) _object);
		else if (_object instanceof java.util.Iterator<?>)
			((java.util.Iterator<?>) _object).forEachRemaining(_list::add);
		else
			_list.add(_object);
		return _list;
	}

	public static void createResourceFile(String _resource) {
		// The resource path is resolved under the data folder, and an existing file there is left
		// unchanged.
		Path _folder = getInstance().getDataFolder().toPath().resolve(_resource);
		if (Files.notExists(_folder)) {
			try (InputStream _in = PluginMain.class.getResourceAsStream(("/") + _resource)) {
				// Parent folders are created first because Files.copy does not create them.
				Files.createDirectories(_folder.getParent());
				Files.copy(_in, _folder);
			} catch (IOException _exception) {
				_exception.printStackTrace();
			}
		}
	}

	public static PluginMain getInstance() {
		return instance;
	}

	/**
	 * Left click on a crate shows its preview; right click with a tagged key redeems it or reports
	 * a copy, and with any other item runs the crate's ordinary open command.
	 */
	@EventHandler(priority = org.bukkit.event.EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent _event) throws Exception {
		Object _coords = null;
		Object _keyMeta = null;
		if (((_event.getClickedBlock()) != null)) {
			_coords = (String.valueOf((long) Math.floor((_event.getClickedBlock().getLocation().getX()))) + (",") + String.valueOf((long) Math.floor((_event.getClickedBlock().getLocation().getY()))) + (",") + String.valueOf((long) Math.floor((_event.getClickedBlock().getLocation().getZ())))).replace(String.valueOf(("-")), String.valueOf(("a")));
			// Left clicks on a registered crate are cancelled and run the preview template with
			// %player% filled in.
			if ((checkEquals(_event.getAction(), (org.bukkit.event.block.Action.LEFT_CLICK_BLOCK)) && (((List<Object>) PERSISTENT_VARIABLES.get(("cord"))).contains(_coords)))) {
				_event.setCancelled(true);
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), String.valueOf(getInstance().getConfig().get(("dupe.") + String.valueOf(_coords) + (".preview"))).replace(String.valueOf(("%player%")), String.valueOf(((CommandSender) _event.getPlayer()).getName())));
			}
			if ((checkEquals(_event.getAction(), (org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK)))) {
				if ((((List<Object>) PERSISTENT_VARIABLES.get(("cord"))).contains(_coords))) {
					// Recording the name makes onInventoryOpen close the next inventory this
					// player opens, even when the hand is empty.
					_event.setCancelled(true);
					closeInventoryOf = _event.getPlayer().getName();
				}
				if (((_event.getItem()) != null && (((List<Object>) PERSISTENT_VARIABLES.get(("cord"))).contains(_coords)))) {
					_event.setCancelled(true);
					// An item with neither item.uuid nor item.plugin counts as ordinary and runs
					// the clicked crate's commandnormal template.
					if ((((org.bukkit.persistence.PersistentDataHolder) _event.getItem().getItemMeta()).getPersistentDataContainer().get(new NamespacedKey(getInstance(), (("item.uuid"))), PersistentDataType.STRING) == null && ((org.bukkit.persistence.PersistentDataHolder) _event.getItem().getItemMeta()).getPersistentDataContainer().get(new NamespacedKey(getInstance(), (("item.plugin"))), PersistentDataType.STRING) == null)) {
						_event.setCancelled(true);
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), String.valueOf(getInstance().getConfig().get(("dupe.") + String.valueOf(_coords) + (".commandnormal"))).replace(String.valueOf(("%player%")), String.valueOf(((CommandSender) _event.getPlayer()).getName())));
					} else if ((checkEquals(((org.bukkit.persistence.PersistentDataHolder) _event.getItem().getItemMeta()).getPersistentDataContainer().get(new NamespacedKey(getInstance(), (("item.plugin"))), PersistentDataType.STRING), ChatColor.translateAlternateColorCodes('&', ("keydupe"))))) {
						// The permission, and below it the world and command, come from the key's
						// own item.key id, not from the clicked crate's id.
						if ((_event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get(("dupe.") + ((org.bukkit.persistence.PersistentDataHolder) _event.getItem().getItemMeta()).getPersistentDataContainer().get(new NamespacedKey(getInstance(), (("item.key"))), PersistentDataType.STRING) + (".perms")))))) {
							// a key whose id is no longer registered is a copy
							if ((((List<Object>) PERSISTENT_VARIABLES.get(("uuid"))).contains(((org.bukkit.persistence.PersistentDataHolder) _event.getItem().getItemMeta()).getPersistentDataContainer().get(new NamespacedKey(getInstance(), (("item.uuid"))), PersistentDataType.STRING)))) {
								// A registered id is redeemed only in the key's configured world:
								// the command runs, the id is removed and one item leaves the
								// stack. A key and its copy share one id, so after the first use
								// the second reaches the branch below.
								_keyMeta = _event.getItem().getItemMeta();
								if (checkEquals(getInstance().getConfig().get(("dupe.") + ((org.bukkit.persistence.PersistentDataHolder) _keyMeta).getPersistentDataContainer().get(new NamespacedKey(getInstance(), (("item.key"))), PersistentDataType.STRING) + (".world")), _event.getPlayer().getWorld().getName())) {
									Bukkit.dispatchCommand(Bukkit.getConsoleSender(), String.valueOf(getInstance().getConfig().get(("dupe.") + ((org.bukkit.persistence.PersistentDataHolder) _keyMeta).getPersistentDataContainer().get(new NamespacedKey(getInstance(), (("item.key"))), PersistentDataType.STRING) + (".command"))).replace(String.valueOf(("%player%")), String.valueOf(_event.getPlayer().getName())));
									((List<Object>) PERSISTENT_VARIABLES.get(("uuid"))).remove(((org.bukkit.persistence.PersistentDataHolder) _keyMeta).getPersistentDataContainer().get(new NamespacedKey(getInstance(), (("item.uuid"))), PersistentDataType.STRING));
									_event.getItem().setAmount((int) (_event.getItem().getAmount() - 1d));
								} else {
									((CommandSender) _event.getPlayer()).sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', ("&cNot Allowed in this world"))))));
								}
							} else {
								// The broadcast names the recipient recorded in item.player when
								// the key was made, who may differ from the clicker.
								Bukkit.broadcastMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', (String.valueOf(ChatColor.translateAlternateColorCodes('&', ("&cDuper Found "))) + String.valueOf(((org.bukkit.persistence.PersistentDataHolder) _event.getItem().getItemMeta()).getPersistentDataContainer().get(new NamespacedKey(getInstance(), (("item.player"))), PersistentDataType.STRING))))));
								// With punishment true every clicker of a copy is punished;
								// otherwise punishmentsame punishes only when the clicker's
								// display name equals the recorded recipient. The command is
								// "<punish> <name> <banmessage>".
								if (checkEquals(getInstance().getConfig().get(("punishment")), true)) {
									Bukkit.dispatchCommand(Bukkit.getConsoleSender(), (String.valueOf(String.valueOf(getInstance().getConfig().get(("punish")))) + (" ") + ((CommandSender) _event.getPlayer()).getName() + (" ") + String.valueOf(getInstance().getConfig().get(("message.banmessage")))));
								} else if ((checkEquals(getInstance().getConfig().get(("punishmentsame")), true) && checkEquals(_event.getPlayer().getDisplayName(), ((org.bukkit.persistence.PersistentDataHolder) ((HumanEntity) _event.getPlayer()).getItemInHand().getItemMeta()).getPersistentDataContainer().get(new NamespacedKey(getInstance(), (("item.player"))), PersistentDataType.STRING)))) {
									Bukkit.dispatchCommand(Bukkit.getConsoleSender(), (String.valueOf(String.valueOf(getInstance().getConfig().get(("punish")))) + (" ") + ((CommandSender) _event.getPlayer()).getName() + (" ") + String.valueOf(getInstance().getConfig().get(("message.banmessage")))));
								}
								// The copy loses one item whether or not a punishment ran.
								_event.getItem().setAmount((int) (_event.getItem().getAmount() - 1d));
							}
						} else {
							((CommandSender) _event.getPlayer()).sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', String.valueOf(ChatColor.translateAlternateColorCodes('&', ("&cYou dont have permission to use this"))))));
						}
					}
				}
			}
		}
	}

	@EventHandler(priority = org.bukkit.event.EventPriority.NORMAL)
	public void onInventoryOpen(InventoryOpenEvent _event) throws Exception {
		// closeInventoryOf holds one name, so a later right click replaces a pending one; clearing
		// it after closing limits each click to one closed inventory.
		if ((checkEquals(closeInventoryOf, _event.getPlayer().getName()))) {
			_event.getPlayer().closeInventory();
			closeInventoryOf = null;
		}
	}

	@EventHandler(priority = org.bukkit.event.EventPriority.NORMAL)
	public void onBlockBreak(BlockBreakEvent _event) throws Exception {
		Object _coords = null;
		_coords = (String.valueOf((long) Math.floor((_event.getBlock().getLocation().getX()))) + (",") + String.valueOf((long) Math.floor((_event.getBlock().getLocation().getY()))) + (",") + String.valueOf((long) Math.floor((_event.getBlock().getLocation().getZ())))).replace(String.valueOf(("-")), String.valueOf(("a")));
		// Breaking a registered crate block is cancelled and any pending close is dropped.
		if ((((List<Object>) PERSISTENT_VARIABLES.get(("cord"))).contains(_coords))) {
			_event.setCancelled(true);
			closeInventoryOf = null;
		}
	}

	@EventHandler(priority = org.bukkit.event.EventPriority.NORMAL)
	public void onPlayerJoin(PlayerJoinEvent _event) throws Exception {
		// Missing balances are seeded with 0 so /key can parse every one; existing balances are
		// left untouched.
		for (Object _keyIds : (List<Object>) keyIds) {
			if (PlayerDataManager.getInstance().getData(_event.getPlayer(), (("key.") + String.valueOf(_keyIds))) == null) {
				PlayerDataManager.getInstance().setData(_event.getPlayer(), (("key.") + String.valueOf(_keyIds)), Double.parseDouble(("0")));
			}
		}
	}

	/**
	 * When the material has no meta, for example AIR, the item comes back without name or lore.
	 */
	public static ItemStack getNamedItemWithLore(Material material, String name, List<String> lore) {
		ItemStack item = new ItemStack(material);
		ItemMeta itemMeta = item.getItemMeta();
		if (itemMeta != null) {
			itemMeta.setDisplayName(name);
			itemMeta.setLore(lore);
			item.setItemMeta(itemMeta);
		}
		return item;
	}

	/**
	 * Null on either side gives false; two Numbers compare as doubles, so Integer 1 equals Double
	 * 1.0, and everything else uses equals.
	 */
	public static boolean checkEquals(Object o1, Object o2) {
		if (o1 == null || o2 == null)
			return false;
		else if ((o1 instanceof Number) && (o2 instanceof Number))
			return ((Number) o1).doubleValue() == ((Number) o2).doubleValue();
		return o1.equals(o2);
	}
}
