/*
 * Keeps a spam score per player and temporarily IP-bans anyone whose score passes a configured
 * threshold. Login sets a score of zero and quit removes it. Chat messages and commands each add
 * one, plus RepeatSpam when the text matches the previous message. A timer takes each addition
 * back after Cooldown seconds, and another timer lifts a ban after Sentence seconds.
 */
package com.telsatec;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class playerListener implements Listener {
	
	/**
	 * Raw map from Player to Integer score, also written by timer threads; an entry exists from
	 * login until quit or ban.
	 */
	Map chatMap = new ConcurrentHashMap(); 
	SpamProtect spam = new SpamProtect();
	Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * One value shared by all players, so repeating another player's text also counts as a repeat.
	 */
	String lastchat = "";
	
	IPAddressValidator ipvalidator = new IPAddressValidator();
	
	@EventHandler
	public void onPlayerConnect(PlayerLoginEvent event) {
		Player player = event.getPlayer();
		
		// The handlers below read this entry as the starting score.
		chatMap.put(player, 0);
	}
	
	@EventHandler
	public void onPlayerDisconnect(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		
		chatMap.remove(player);
	}
	
	
	@EventHandler
	public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event) {
		int ignoreOP = spam.config.getInt("IgnoreOP");
		final int seconds = spam.config.getInt("Cooldown");
		final int banseconds = spam.config.getInt("Sentence");
		final int chatlimit = spam.config.getInt("Threshold");
		
		final Player player = event.getPlayer();
		
		// Score before this message; the ban check below uses this value, not the updated one.
		final int currentCount = Integer.parseInt(chatMap.get(player).toString());
		
		if (event.getMessage().equals(lastchat)) 
			chatMap.put(player, currentCount + spam.config.getInt("RepeatSpam"));
		
		
		lastchat = event.getMessage();
		
		chatMap.put(player, Integer.parseInt(chatMap.get(player).toString()) + 1);
		// Example: count 3, RepeatSpam 2 and a repeat give 3+2 then +1 = 6, so added is 3; without
		// a repeat, added is 1.
		final int added = Integer.parseInt(chatMap.get(player).toString()) - currentCount;
		
		
		
		// Lower the count again once the cooldown has passed
		Timer timer = new Timer();		
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				
				// computeIfPresent skips the decrement if the player quit or was banned in the
				// meantime; each timer runs once and then cancels its own thread.
				chatMap.computeIfPresent(player, (p, count) -> (Integer) count - added);
				timer.cancel();
			}
		}, seconds*1000);	
			
		// Ops are not banned when IgnoreOP is 1; with Threshold 5 the stored count must already be 6.
		if (currentCount > chatlimit & (ignoreOP!=1 | !player.isOp())){
			
			// Bans the address rather than the account, so other accounts from it are blocked
			// until the unban.
			Bukkit.getServer().banIP(player.getAddress().getAddress().getHostAddress());
			
			log.info("TEMP BANNING " + player.getDisplayName()  + " " + player.getAddress().getAddress().getHostAddress());
			
			event.setCancelled(true);
			player.kickPlayer("Kicked for Command Spamming, you may reconnect in " + banseconds + " seconds!");
			
			chatMap.remove(player);
			
			// Captured now because the unban runs after the player is gone; Sentence is converted
			// to milliseconds.
			final String bannedIP = player.getAddress().getAddress().getHostAddress();
			Timer bantimer = new Timer();
			bantimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Bukkit.getServer().unbanIP(bannedIP);
					bantimer.cancel();
				}
			}, banseconds*1000);
		}
	}
	
	/**
	 * Same scoring and ban steps as the command handler, applied to chat with a different kick
	 * message.
	 */
	@EventHandler
	public void onPlayerChat(PlayerChatEvent event) {
		int ignoreOP = spam.config.getInt("IgnoreOP");
		final int seconds = spam.config.getInt("Cooldown");
		final int banseconds = spam.config.getInt("Sentence");
		final int chatlimit = spam.config.getInt("Threshold");
		
		final Player player = event.getPlayer();
		
		final int currentCount = Integer.parseInt(chatMap.get(player).toString());
		
		if (event.getMessage().equals(lastchat)) 
			chatMap.put(player, currentCount + spam.config.getInt("RepeatSpam"));
		
		
		lastchat = event.getMessage();
		
		chatMap.put(player, Integer.parseInt(chatMap.get(player).toString()) + 1);
		final int added = Integer.parseInt(chatMap.get(player).toString()) - currentCount;
		
		
		
		// Lower the count again once the cooldown has passed
		Timer timer = new Timer();		
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				
				chatMap.computeIfPresent(player, (p, count) -> (Integer) count - added);
				timer.cancel();
			}
		}, seconds*1000);	
			
		// When IgnoreOP is anything other than 1, operators are banned like other players.
		if (currentCount > chatlimit & (ignoreOP!=1 | !player.isOp())){
			
			Bukkit.getServer().banIP(player.getAddress().getAddress().getHostAddress());
			
			log.info("TEMP BANNING " + player.getDisplayName()  + " " + player.getAddress().getAddress().getHostAddress());
			
			event.setCancelled(true);
			player.kickPlayer("Kicked for Spamming, you may reconnect in " + banseconds + " seconds!");
			
			chatMap.remove(player);
			
			final String bannedIP = player.getAddress().getAddress().getHostAddress();
			Timer bantimer = new Timer();
			bantimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Bukkit.getServer().unbanIP(bannedIP);
					bantimer.cancel();
				}
			}, banseconds*1000);
		}
	}
}
