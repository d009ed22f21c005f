// Stand-in for the Minecraft server.
package org.bukkit.configuration.file;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

/** A plugin's config.yml, over the defaults from its jar. */
public class FileConfiguration {
	private final File file;
	private final Map<String, Object> defaults;
	private final Map<String, Object> values;

	public FileConfiguration(URL defaults, File file) throws IOException {
		this.file = file;
		this.defaults = load(defaults);
		this.values = load(file.exists() ? file.toURI().toURL() : null);
	}

	private static Map<String, Object> load(URL url) throws IOException {
		Map<String, Object> map = url == null ? null : new Yaml().load(url.openStream());
		return map == null ? new LinkedHashMap<>() : map;
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		if (copy)
			defaults.forEach(values::putIfAbsent);
	}

	public int getInt(String key) {
		return values.getOrDefault(key, defaults.get(key)) instanceof Number number ? number.intValue() : 0;
	}

	public String getString(String key) {
		Object value = values.getOrDefault(key, defaults.get(key));
		return value == null ? null : value.toString();
	}

	public void save() {
		file.getParentFile().mkdirs();
		try {
			// Dumps the map in SnakeYAML's default style, one braced line for a flat map, whereas
			// Bukkit writes one key per line.
			Files.writeString(file.toPath(), new Yaml().dump(values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
