// Stand-in for Minecraft's ServerChunkManager (yarn server.world.ServerChunkManager): the server world's chunks; every chunk of the stand-in world is loaded.
package net.minecraft;

public class class_3215 {
	private final class_3218 world;

	class_3215(class_3218 world) {
		this.world = world;
	}

	public class_2818 method_21730(int chunkX, int chunkZ) {
		return world.chunk(chunkX, chunkZ);
	}
}
