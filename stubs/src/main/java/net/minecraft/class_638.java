// Stand-in for Minecraft's ClientWorld (yarn client.world.ClientWorld): the client's copy of the world and of its block entities.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
	public class_638(class_5321<class_1937> key) {
		super(key, true);
	}

	@Override
	public MinecraftServer method_8503() {
		return null;
	}

	/** A block entity update from the server: the client's copy at that place reads its NBT. */
	public void onBlockEntityUpdate(class_2622 packet) {
		class_2586 blockEntity = method_8321(packet.method_11293());
		if (blockEntity != null && blockEntity.method_11017() == packet.method_11291() && !packet.method_11290().method_10541().isEmpty()) {
			blockEntity.method_58690(packet.method_11290(), method_30349());
		}
	}
}
