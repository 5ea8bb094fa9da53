// Stand-in for Minecraft's ServerPlayNetworkHandler (yarn server.network.ServerPlayNetworkHandler): a player's connection on the server.
package net.minecraft;

public class class_3244 {
	public class_3222 field_14140;

	public class_3244(class_3222 player) {
		this.field_14140 = player;
	}

	/** The round-trip time in milliseconds; the client is in the same process, so there is none. */
	public int method_52405() {
		return 0;
	}
}
