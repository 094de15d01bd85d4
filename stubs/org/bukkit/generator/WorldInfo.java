// Stand-in of the Bukkit API.
package org.bukkit.generator;

public interface WorldInfo {
	String getName();
}
