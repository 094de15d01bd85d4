// Stand-in of the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				// Malformed YAML throws from here; Bukkit logs it and returns an empty
				// configuration.
				Object loaded = new Yaml().load(reader);
				if (loaded instanceof Map)
					config.root = section((Map<?, ?>) loaded);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	// keys as strings (a crate id such as 10640 is a number to YAML), lists mutable
	private static Map<String, Object> section(Map<?, ?> map) {
		Map<String, Object> section = new LinkedHashMap<>();
		map.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? section((Map<?, ?>) value)
				: value instanceof List ? new ArrayList<>((List<?>) value) : value));
		return section;
	}
}
