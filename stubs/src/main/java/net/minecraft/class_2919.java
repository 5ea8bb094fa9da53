// Stand-in for Minecraft's ChunkRandom (yarn util.math.random.ChunkRandom): the seeded randoms of world generation.
package net.minecraft;

public final class class_2919 {
	private class_2919() {
	}

	/** The random of the slime-chunk test, seeded from the chunk and the world seed as Minecraft does. */
	public static class_5819 method_12662(int chunkX, int chunkZ, long worldSeed, long scrambler) {
		return class_5819.method_43049(worldSeed + (long) (chunkX * chunkX * 4987142) + (long) (chunkX * 5947611) + (long) (chunkZ * chunkZ) * 4392871L + (long) (chunkZ * 389711) ^ scrambler);
	}
}
