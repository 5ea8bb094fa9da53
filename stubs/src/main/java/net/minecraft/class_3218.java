// Stand-in for Minecraft's ServerWorld (yarn server.world.ServerWorld): the server's world, ticked by the server.
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	private final MinecraftServer server;

	public class_3218(MinecraftServer server, class_5321<class_1937> key) {
		super(key, false);
		this.server = server;
	}

	@Override
	public MinecraftServer method_8503() {
		return server;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<class_3222> method_18456() {
		return (List<class_3222>) (List<?>) players;
	}

	public void addPlayer(class_3222 player) {
		players.add(player);
	}
}
