// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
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
		Map<String, Object> map = null;
		if (url != null)
			try (InputStream in = url.openStream()) {
				map = new Yaml().load(in);
			}
		return map == null ? new LinkedHashMap<>() : map;
	}

	/** The options are kept on the configuration itself. */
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
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), new Yaml(options).dump(values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
