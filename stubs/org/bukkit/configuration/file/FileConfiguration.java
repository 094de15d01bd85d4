// Stand-in of the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Values by dotted path, sections as nested maps in file order.
public abstract class FileConfiguration {
	protected Map<String, Object> root = new LinkedHashMap<>();

	/**
	 * A section comes back here as a Map; Bukkit's get returns a ConfigurationSection.
	 */
	public Object get(String path) {
		Object value = root;
		for (String name : path.split("\\.")) {
			if (!(value instanceof Map))
				return null;
			value = ((Map<?, ?>) value).get(name);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] names = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < names.length - 1; i++)
			section = (Map<String, Object>) section.compute(names[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
		if (value == null)
			section.remove(names[names.length - 1]);
		else
			section.put(names[names.length - 1], value);
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		addKeys(keys, "", root, deep);
		return keys;
	}

	private static void addKeys(Set<String> keys, String prefix, Map<?, ?> section, boolean deep) {
		section.forEach((name, value) -> {
			keys.add(prefix + name);
			if (deep && value instanceof Map)
				addKeys(keys, prefix + name + ".", (Map<?, ?>) value, true);
		});
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(root, writer);
		}
	}
}
