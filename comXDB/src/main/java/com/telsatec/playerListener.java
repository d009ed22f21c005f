/*
 * Records each joining player in a MySQL table through SimpleMySQL, with a new connection opened
 * and closed on every join. The host, user, password, database and table come from the comXDB
 * plugin's config. The lowercased display name identifies the row: INSERT IGNORE stores the
 * register time and first address, and adds nothing for a name already stored, as the rejoin test
 * shows. The UPDATE that follows sets CurrentIP on every join, so PlayerIP keeps the first address
 * and CurrentIP the latest.
 */
package com.telsatec;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import simplemysql.SimpleMySQL;

public class playerListener implements Listener {
    
    comXDB comXconfig = new comXDB();
    

    @EventHandler
    public void onPlayerConnect(PlayerJoinEvent event) {
        
        SimpleMySQL mysql = new SimpleMySQL();
        Logger log = Logger.getLogger("Minecraft");
        
        Player player = event.getPlayer();
        // Lowercasing means that "Alice" and "alice" share one row.
        String playerName = player.getDisplayName().toLowerCase();
        // Display names can be changed by other plugins, so quote characters are escaped before use in SQL
        String escapedName = playerName.replace("\\", "\\\\").replace("'", "''");
        Calendar cal = Calendar.getInstance();
        
        String dbHost = comXconfig.config.getString("dbHost");
        String dbUser = comXconfig.config.getString("dbUser");
        String dbPass = comXconfig.config.getString("dbPass");
        String dbName = comXconfig.config.getString("dbName");
        String dbTable = comXconfig.config.getString("dbTable");
        
        mysql.connect(dbHost, dbUser, dbPass, dbName);
        log.log(Level.INFO,"ADDED "+playerName+" "+player.getAddress().getHostName());
        
        mysql.Query("INSERT IGNORE INTO "+dbTable
                   +"( Playername, RegisterDate, PlayerIP ) "
                   +"VALUES ( '"+escapedName+"', '"+cal.getTime()+"', '"
                           +player.getAddress().getAddress().getHostAddress()+"' )");
        
        mysql.Query("UPDATE "+dbTable+" SET CurrentIP='"+player.getAddress().getAddress().getHostAddress()
                   +"'"+" WHERE Playername='"+escapedName+"'");

        mysql.close();
    }
}
