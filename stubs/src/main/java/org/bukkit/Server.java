// Stand-in for the Minecraft server.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final Map<String, Player> players = new ConcurrentHashMap<>();
	private final Set<String> bannedIPs = ConcurrentHashMap.newKeySet();
	private final PluginManager pluginManager = new PluginManager();
	private final File pluginsFolder;

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.server = this;
	}

	public static void main(String[] jars) throws Exception {
		Server server = new Server(new File("plugins"));
		for (String jar : jars)
			server.load(new File(jar));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
			server.command(in.nextLine());
		System.exit(0);
	}

	/** Enables a plugin jar, or a folder of its classes, through a class loader of its own. */
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() });
		Map<String, String> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main")).getConstructor().newInstance();
		plugin.init(new File(pluginsFolder, description.get("name")), loader.findResource("config.yml"));
		plugin.onEnable();
	}

	/** Plays one line of those that the README names. */
	public void command(String line) throws ReflectiveOperationException {
		String[] word = line.split(" ", 3);
		Player player = players.get(word[1]);
		if (word[0].equals("join")) {
			String ip = word[2].split(" ")[0];
			// Refuses a banned address before any event, whereas Bukkit still fires
			// PlayerLoginEvent with a banned result that a plugin may change.
			if (bannedIPs.contains(ip)) {
				System.out.println(word[1] + " refused: " + ip + " is banned");
				return;
			}
			player = new Player(word[1], ip, word[2].endsWith(" op"));
			players.put(word[1], player);
			pluginManager.callEvent(new PlayerLoginEvent(player));
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (player == null) {
			System.out.println(word[1] + " is not online");
		} else if (word[0].equals("quit")) {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(word[1]);
		} else {
			boolean chat = word[0].equals("chat");
			PlayerChatEvent event = chat ? new PlayerChatEvent(player, word[2]) : new PlayerCommandPreprocessEvent(player, word[2]);
			pluginManager.callEvent(event);
			if (!event.isCancelled())
				System.out.println(chat ? "<" + word[1] + "> " + word[2] : word[1] + " issued server command: " + word[2]);
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void banIP(String ip) {
		bannedIPs.add(ip);
		// Prints a line, which Bukkit's banIP does not; here that printed line is what the tests
		// look for.
		System.out.println("Banned IP " + ip);
	}

	public void unbanIP(String ip) {
		bannedIPs.remove(ip);
		System.out.println("Unbanned IP " + ip);
	}
}
