// Stand-in for Minecraft's ServerPlayerEntity (yarn server.network.ServerPlayerEntity): the server's copy of a player, with its connection, statistics and advancement progress.
package net.minecraft;

import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
	public final MinecraftServer field_13995;
	public class_3244 field_13987;
	private final class_3442 statHandler = new class_3442();
	private final class_2985 advancementTracker = new class_2985();

	public class_3222(MinecraftServer server, class_3218 world, UUID uuid, String name) {
		super(world, uuid, name);
		this.field_13995 = server;
		this.field_13987 = new class_3244(this);
	}

	public class_3218 method_51469() {
		return (class_3218) method_37908();
	}

	/** A chat message to this player. */
	@Override
	public void method_43496(class_2561 message) {
		method_7353(message, false);
	}

	public class_3442 method_14248() {
		return statHandler;
	}

	@Override
	public void method_7342(class_3445<?> stat, int amount) {
		statHandler.method_15022(this, stat, amount);
	}

	public class_2985 method_14236() {
		return advancementTracker;
	}

	/** Moves the player, into another world's player list when the world changes. */
	@Override
	public boolean method_48105(class_3218 world, double x, double y, double z, Set<?> flags, float yaw, float pitch) {
		class_3218 from = method_51469();
		// Minecraft's also sends the client a respawn into the new world; here only the worlds'
		// player lists change.
		if (world != from) {
			from.removePlayer(this);
			method_51502(world);
			world.addPlayer(this);
		}
		method_5808(x, y, z, yaw, pitch);
		return true;
	}
}
