// Stand-in of the Bukkit API.
package org.bukkit;

import org.bukkit.generator.WorldInfo;

public interface World extends WorldInfo {
}
