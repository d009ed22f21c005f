/*
 * Bukkit plugin entry point that, on enable, registers a player listener, loads its config,
 * connects to MySQL with the configured settings and creates the player table if it does not
 * exist, then closes the connection.
 */
package com.telsatec;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import simplemysql.SimpleMySQL;

public class comXDB extends JavaPlugin {
    /**
     * Assigned in onEnable, so it stays null until the plugin has been enabled.
     */
    public static FileConfiguration config;


    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new playerListener(), this);

        SimpleMySQL mysql = new SimpleMySQL();
        
        // Copying defaults before saving writes any missing keys into the config file.
        getConfig().options().copyDefaults(true);
        saveConfig();
        config = getConfig();
        
        String dbHost = config.getString("dbHost");
        String dbUser = config.getString("dbUser");
        String dbPass = config.getString("dbPass");
        String dbName = config.getString("dbName");
        String dbTable = config.getString("dbTable");
        
        mysql.connect(dbHost, dbUser, dbPass, dbName);
        
        // The UNIQUE key on Playername allows at most one row per player name.
        mysql.Query("CREATE TABLE IF NOT EXISTS "+dbTable+
                   " (id MEDIUMINT NOT NULL AUTO_INCREMENT,"
                   +"Playername CHAR(30) NOT NULL,"
                   +"RegisterDate CHAR(30) NOT NULL,"
                   +"PlayerIP CHAR(30) NOT NULL,"
                   +"CurrentIP CHAR(30) NOT NULL,"
                   +"UNIQUE KEY (Playername),"
                   +"PRIMARY KEY (id))");
        // The connection is used only for this setup step.
        mysql.close();
        
 
    }
    
    public void onDisable() {

    }


}
