// Stand-in for Minecraft's Uuids (yarn util.Uuids): a UUID as an array of four ints, as Minecraft saves it.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Arrays;
import java.util.UUID;

public final class class_4844 {
	/** INT_STREAM_CODEC */
	public static final Codec<UUID> field_25122 = Codec.INT_STREAM.comapFlatMap(stream -> {
		int[] ints = stream.limit(5).toArray();
		if (ints.length != 4) {
			return DataResult.error(() -> "Input is not a list of 4 elements but " + ints.length);
		}
		return DataResult.success(new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL));
	}, uuid -> Arrays.stream(new int[] {
			(int) (uuid.getMostSignificantBits() >> 32), (int) uuid.getMostSignificantBits(),
			(int) (uuid.getLeastSignificantBits() >> 32), (int) uuid.getLeastSignificantBits()}));

	private class_4844() {
	}
}
