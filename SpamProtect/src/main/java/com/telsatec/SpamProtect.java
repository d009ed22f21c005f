/*
 * Plugin entry point: on enable it registers the listener, writes default config values to disk,
 * then exposes the loaded configuration through a static field.
 */
package com.telsatec;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class SpamProtect extends JavaPlugin {

	public static FileConfiguration config;
	public void onEnable() {
		getServer().getPluginManager().registerEvents(new playerListener(), this);
		getConfig().options().copyDefaults(true);
		saveConfig();
		config = getConfig();
	}
	 
	public void onDisable() {
	}
}
