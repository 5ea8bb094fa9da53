// Stand-in for Minecraft's OtherClientPlayerEntity (yarn client.network.OtherClientPlayerEntity): another player as the client sees it.
package net.minecraft;

import java.util.UUID;

public class class_745 extends class_742 {
	public class_745(class_638 world, UUID uuid, String name) {
		super(world, uuid, name);
	}
}
