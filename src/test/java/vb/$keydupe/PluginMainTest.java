package vb.$keydupe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

// Each job through the plug-in as the stand-in server loads it: crate 10,64,0 takes an enchanted key, a3,70,5 a plain one with no lore.
class PluginMainTest {

	/**
	 * JUnit gives each test an empty folder, so files saved by one test never reach another.
	 */
	@TempDir
	File folder;

	@BeforeEach
	void registerTwoCratesAndRestart() throws Exception {
		// The first start registers both crates: admin stands at each block and runs keydupe while
		// holding its key, the glowing hook at 10,64,0 and the name tag at -3,70,5.
		Console.start(folder);
		run("join admin", "tp admin world 10 64 0", "hold admin TRIPWIRE_HOOK glow &6Basic Key|&7Opens the basic crate", "admin: keydupe",
				"tp admin world -3 70 5", "hold admin NAME_TAG &bRare Key", "admin: keydupe");
		// Stopping and starting again makes every test run on crates, ids and counts read back
		// from the data folder rather than left in memory.
		Console.stop();
		Console.start(folder);
		// bob joins with the extra word key.basic; eve, who joins without it in the permission
		// test, is refused.
		run("join bob key.basic");
	}

	@AfterEach
	void stop() {
		Console.stop();
	}

	// the lines printed meanwhile; no event handler may fail
	static List<String> run(String... lines) {
		// Clearing first means the returned lines belong to these inputs only.
		Console.LOG.clear();
		for (String line : lines)
			Console.run(line);
		// The console prints Could not pass event when a handler throws, so any such line fails
		// the test with the whole log as its message.
		assertFalse(Console.LOG.stream().anyMatch(line -> line.startsWith("Could not pass event")), Console.LOG.toString());
		// A copy, because the next run clears the shared log.
		return new ArrayList<>(Console.LOG);
	}

	static Inventory inventory(String player) {
		return Bukkit.getPlayer(player).getInventory();
	}

	static void fill(String player) {
		// Slots 0 to 35 hold stone afterwards, leaving no room for a key.
		for (int i = 0; i < 36; i++)
			inventory(player).setItem(i, new ItemStack(Material.STONE));
	}

	static String tag(ItemStack item, String key) {
		return item.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(PluginMain.getInstance(), "item." + key), PersistentDataType.STRING);
	}

	static Object keyCount(String player, String crate) {
		// Counts come back as doubles, so tests compare them with 0d, 1d and 2d.
		return PlayerDataManager.getInstance().getData(Bukkit.getOfflinePlayer(player), "key." + crate);
	}

	@Test
	void restartKeepsCratesKeyIdsAndKeyCounts() throws Exception {
		assertEquals(List.of("10,64,0", "a3,70,5"), PluginMain.keyIds);
		// The first key lands in slot 0 and its id is kept; with the inventory then full, the
		// second give only counts a key for a3,70,5.
		run("dkey give bob 10,64,0");
		String id = tag(inventory("bob").getItem(0), "uuid");
		fill("bob");
		run("dkey give bob a3,70,5");
		Console.stop();
		YamlConfiguration data = YamlConfiguration.loadConfiguration(new File(folder, "data.yml"));
		// Both lists in data.yml begin with start; the uuid list holds just the first id, as the
		// second key was never handed out.
		assertEquals(List.of("start", "10,64,0", "a3,70,5"), data.get("cord"));
		assertEquals(List.of("start", id), data.get("uuid"));
		Console.start(folder);
		assertEquals(List.of("10,64,0", "a3,70,5"), PluginMain.keyIds);
		assertEquals(List.of("start", id), PluginMain.PERSISTENT_VARIABLES.get("uuid"));
		// The count of 1 for the key that found no room survives the restart.
		assertEquals(1d, keyCount("bob", "a3,70,5"));
	}

	@Test
	void keydupeRegistersTheBlockWithTheHeldKey() {
		FileConfiguration config = PluginMain.getInstance().getConfig();
		// The & codes of the held key come back as § codes, its lore as a list and its glow as
		// enchant true; the plain name tag's crate has false.
		assertEquals(List.of("TRIPWIRE_HOOK", "world", "§6Basic Key", List.of("§7Opens the basic crate"), true), List.of(config.get("dupe.10,64,0.material"),
				config.get("dupe.10,64,0.world"), config.get("dupe.10,64,0.name"), config.get("dupe.10,64,0.lore"), config.get("dupe.10,64,0.enchant")));
		assertEquals(false, config.get("dupe.a3,70,5.enchant"));
	}

	@Test
	void dkeyGiveHandsOutTaggedKeysWithIdsOfTheirOwn() {
		// The amount 2 gives two separate single keys, in slots 0 and 1, and the plain key follows
		// in slot 2.
		run("dkey give bob 10,64,0 2", "dkey give bob a3,70,5");
		ItemStack first = inventory("bob").getItem(0), second = inventory("bob").getItem(1);
		// The text is cut at data because the tag values, the uuid among them, differ on every
		// run.
		assertEquals("TRIPWIRE_HOOK x1 name=§6Basic Key lore=[§7Opens the basic crate] enchanted flags=[HIDE_ENCHANTS]", first.toString().split(" data")[0]);
		assertEquals(List.of("keydupe", "10,64,0", "bob"), List.of(tag(first, "plugin"), tag(first, "key"), tag(first, "player")));
		assertNotEquals(tag(first, "uuid"), tag(second, "uuid"));
		ItemStack plain = inventory("bob").getItem(2);
		// Ids are added after start in the order the keys were given.
		assertEquals(List.of("start", tag(first, "uuid"), tag(second, "uuid"), tag(plain, "uuid")), PluginMain.PERSISTENT_VARIABLES.get("uuid"));
		assertFalse(plain.getItemMeta().hasEnchants());
	}

	@Test
	void dkeyAnswersUsageAndOfflinePlayerAndCountsWhatAFullInventoryLeaves() {
		// Without a key argument, the usage goes to the player who typed the command; carol never
		// joined.
		assertEquals(List.of("[to bob] §c/dkey give <player> <key>"), run("bob: dkey give bob"));
		assertEquals(List.of("§cPlayer seems to be not online!!"), run("dkey give carol 10,64,0"));
		fill("bob");
		// The first line starts with the full-inventory message, yet both keys are counted for
		// later.
		assertTrue(run("dkey give bob 10,64,0 2").get(0).startsWith("[to bob] §cYour inventory is full"));
		assertEquals(2d, keyCount("bob", "10,64,0"));
	}

	@Test
	void keyHandsOutTheCountedKeys() {
		fill("bob");
		run("dkey give bob 10,64,0 2");
		// Still full, so key only repeats the message.
		assertTrue(run("bob: key").get(0).startsWith("[to bob] §cYour inventory is full"));
		inventory("bob").setItem(3, null);
		inventory("bob").setItem(7, null);
		// With two slots freed, both counted keys are handed out: one ends in slot 7 and the count
		// falls from 2 to 0.
		assertEquals(List.of("[to bob] §62.0 §akeys have been tried to recovered successfully!"), run("bob: key"));
		assertEquals("10,64,0", tag(inventory("bob").getItem(7), "key"));
		assertEquals(0d, keyCount("bob", "10,64,0"));
	}

	@Test
	void rightClickWithAKeyOpensTheCrateAndUsesTheKeyUp() {
		run("dkey give bob 10,64,0");
		// The key's crate opens through the forceopen console command, and the click is cancelled.
		assertEquals(List.of("[console] crazycrates forceopen CrateExample bob", "cancelled: true"), run("right bob 10 64 0"));
		// Using the key removes it from slot 0 and its id from the list, leaving only start.
		assertNull(inventory("bob").getItem(0));
		assertEquals(List.of("start"), PluginMain.PERSISTENT_VARIABLES.get("uuid"));
	}

	@Test
	void rightClickRefusesAnotherWorldAndAMissingPermission() {
		// In the nether bob is outside world, where the crate was registered.
		run("dkey give bob 10,64,0", "tp bob nether 0 0 0");
		assertEquals("[to bob] §cNot Allowed in this world", run("right bob 10 64 0").get(0));
		run("join eve", "dkey give eve 10,64,0");
		assertEquals("[to eve] §cYou dont have permission to use this", run("right eve 10 64 0").get(0));
	}

	@Test
	void aCopiedKeyIsCaughtAndPunishedAsConfigured() {
		String ban = "[console] ban bob Duplicating crate keys";
		// dupe raises the stack to two keys with one id; the first right click uses one copy
		// normally.
		run("dkey give bob 10,64,0", "dupe bob", "right bob 10 64 0");
		List<String> lines = run("right bob 10 64 0");
		// The second use of the same id is caught: bob gets the message, the console prints the
		// broadcast copy, and the click is cancelled.
		assertEquals(List.of("[to bob] §cDuper Found bob", "§cDuper Found bob", "cancelled: true"), lines);
		assertNull(inventory("bob").getItem(0));
		// With punishmentsame on, the same steps end in the ban command, printed as a console
		// line.
		PluginMain.getInstance().getConfig().set("punishmentsame", true);
		run("dkey give bob 10,64,0", "dupe bob", "right bob 10 64 0");
		assertTrue(run("right bob 10 64 0").contains(ban));
		// a copy of eve's key is not bob's own, until every copy is punished
		for (boolean punishment : new boolean[] { false, true }) {
			PluginMain.getInstance().getConfig().set("punishment", punishment);
			run("join eve key.basic", "dkey give eve 10,64,0");
			inventory("bob").setItem(0, inventory("eve").getItem(0));
			run("right eve 10 64 0");
			// eve's own use comes first, so bob's later use of the copy is the one caught; ban
			// appears only with punishment on.
			assertEquals(punishment, run("right bob 10 64 0").contains(ban));
		}
	}

	@Test
	void rightClickWithAPlainItemRunsTheNormalCommand() {
		// A block click while holding stone, not a key, runs the ordinary open command.
		assertEquals(List.of("[console] crazycrate open-others CrateExample bob", "cancelled: true"), run("hold bob STONE", "right bob 10 64 0"));
	}

	@Test
	void leftClickPreviewsOnlyACrate() {
		assertEquals(List.of("[console] crazycrate preview CrateExample bob", "cancelled: true"), run("left bob 10 64 0"));
		// 106 4 0 has the digits of 10 64 0 in the same order, yet it is no crate and the click
		// goes through.
		assertEquals(List.of("cancelled: false"), run("left bob 106 4 0"));
	}

	@Test
	void onlyTheNextInventoryAfterRightClickingACrateIsClosed() {
		// The right click at the crate is cancelled; the first open after it is closed, the second
		// is not.
		assertEquals(List.of("cancelled: true", "cancelled: false", "closed: true", "cancelled: false", "closed: false"),
				run("right bob -3 70 5", "open bob", "open bob"));
	}

	@Test
	void breakingACrateIsCancelled() {
		// Only the crate block at -3,70,5 is protected; the next block along z is not.
		assertEquals(List.of("cancelled: true", "cancelled: false"), run("break bob -3 70 5", "break bob -3 70 6"));
	}

	@Test
	void joiningSetsUnsetKeyCountsToZero() {
		// The first join already stored 0 for bob.
		assertEquals(0d, keyCount("bob", "10,64,0"));
		PlayerDataManager.getInstance().setData(Bukkit.getOfflinePlayer("bob"), "key.10,64,0", 3d);
		// Quitting saves the 3; joining again keeps it while the other crate stays at 0.
		run("quit bob", "join bob");
		assertEquals(List.of(3d, 0d), List.of(keyCount("bob", "10,64,0"), keyCount("bob", "a3,70,5")));
	}
}
