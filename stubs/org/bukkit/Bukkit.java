// Stand-in of the Bukkit API.
package org.bukkit;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

import standin.Console;
import standin.StandInPlayer;

public final class Bukkit {

	public static Server getServer() {
		return Console.SERVER;
	}

	public static Player getPlayer(String name) {
		return Console.PLAYERS.get(name);
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		return player != null ? player : new StandInPlayer(name, List.of());
	}

	public static ConsoleCommandSender getConsoleSender() {
		return Console.CONSOLE;
	}

	public static int broadcastMessage(String message) {
		Console.PLAYERS.values().forEach(player -> player.sendMessage(message));
		getConsoleSender().sendMessage(message);
		return Console.PLAYERS.size();
	}

	// the plug-in's own commands go to it; no other plug-in is loaded, so any other is only printed
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		if (!((Map<?, ?>) Console.description.get("commands")).containsKey(words[0])) {
			Console.print("[console] " + commandLine);
			return false;
		}
		// A server sends the command's usage when onCommand returns false; here false is only
		// returned.
		return Console.plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
