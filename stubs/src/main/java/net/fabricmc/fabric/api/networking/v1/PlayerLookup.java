// Stand-in for Fabric API's PlayerLookup: the players that see an entity or a place.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Fixed ranges here; Fabric asks the server's trackers, which follow view distance.
 */
public final class PlayerLookup {
	/** How far a player sees entities: ten chunks. */
	private static final double TRACKING_RANGE = 160;

	private PlayerLookup() {
	}

	/** The players that watch the chunk of a block: those of the world whose chunk is within ten chunks of it. */
	public static Collection<class_3222> tracking(class_3218 world, net.minecraft.class_2338 pos) {
		List<class_3222> out = new ArrayList<>();
		for (class_3222 p : world.method_18456()) {
			int dx = (p.method_24515().method_10263() >> 4) - (pos.method_10263() >> 4);
			int dz = (p.method_24515().method_10260() >> 4) - (pos.method_10260() >> 4);
			if (Math.max(Math.abs(dx), Math.abs(dz)) <= 10) out.add(p);
		}
		return out;
	}

	/** The players that track an entity: those of its world within range, never the entity itself. */
	public static Collection<class_3222> tracking(class_1297 entity) {
		List<class_3222> out = new ArrayList<>();
		if (!(entity.method_37908() instanceof class_3218 world)) return out;
		for (class_3222 p : world.method_18456()) {
			if (p != entity && p.method_5649(entity.method_23317(), entity.method_23318(), entity.method_23321()) <= TRACKING_RANGE * TRACKING_RANGE) out.add(p);
		}
		return out;
	}
}
