// Stand-in for the Minecraft server.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Bukkit;

public class Player {
	private final String name;
	private final InetSocketAddress address;
	private final boolean op;

	public Player(String name, String ip, boolean op) {
		this.name = name;
		this.address = new InetSocketAddress(ip, 0);
		this.op = op;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	/**
	 * Fires no PlayerQuitEvent, unlike a Bukkit kick.
	 */
	public void kickPlayer(String reason) {
		System.out.println(name + " kicked: " + reason);
		Bukkit.getServer().players.remove(name);
	}
}
