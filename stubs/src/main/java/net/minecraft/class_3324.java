// Stand-in for Minecraft's PlayerManager (yarn server.PlayerManager): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
	private final MinecraftServer server;
	private final List<class_3222> players = new ArrayList<>();

	public class_3324(MinecraftServer server) {
		this.server = server;
	}

	public List<class_3222> method_14571() {
		return players;
	}

	public class_3222 method_14602(UUID uuid) {
		for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
		return null;
	}

	/** Sends a message to every player, in chat or on the action bar. */
	public void method_43514(class_2561 message, boolean overlay) {
		for (class_3222 p : players) p.method_7353(message, overlay);
	}

	/** A player joins: into the list and into its world. */
	public void join(class_3222 player) {
		players.add(player);
		player.method_51469().addPlayer(player);
	}
}
