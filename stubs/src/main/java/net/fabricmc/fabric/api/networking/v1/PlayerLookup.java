// Stand-in for Fabric API's PlayerLookup: the players that see an entity or a place.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
	/** How far a player sees entities: ten chunks. */
	private static final double TRACKING_RANGE = 160;

	private PlayerLookup() {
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
