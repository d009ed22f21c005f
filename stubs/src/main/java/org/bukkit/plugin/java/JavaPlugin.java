// Stand-in for the Minecraft server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public void init(File dataFolder, URL defaults) throws IOException {
		config = new FileConfiguration(defaults, new File(dataFolder, "config.yml"));
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		config.save();
	}

	/**
	 * Abstract here, so every plugin must define both; Bukkit's JavaPlugin gives onEnable and
	 * onDisable empty bodies.
	 */
	public abstract void onEnable();

	public abstract void onDisable();
}
