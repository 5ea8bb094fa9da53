// Stand-in for Minecraft's EntityView (yarn world.EntityView): the entities and players of a world, found by box, class or UUID.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;

public interface class_1924 {
	List<class_1297> method_8333(@Nullable class_1297 except, class_238 box, Predicate<? super class_1297> predicate);

	<T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate);

	List<? extends class_1657> method_18456();

	default <T extends class_1297> List<T> method_18467(Class<T> entityClass, class_238 box) {
		return method_8390(entityClass, box, entity -> !entity.method_7325());
	}

	/** The nearest player that is not a spectator within {@code maxDistance} (any distance when negative). */
	@Nullable
	default class_1657 method_18460(class_1297 entity, double maxDistance) {
		class_1657 closest = null;
		double best = -1;
		for (class_1657 player : method_18456()) {
			if (player.method_7325()) continue;
			double d = player.method_5649(entity.method_23317(), entity.method_23318(), entity.method_23321());
			if ((maxDistance < 0 || d < maxDistance * maxDistance) && (best == -1 || d < best)) {
				best = d;
				closest = player;
			}
		}
		return closest;
	}

	@Nullable
	default class_1657 method_18470(UUID uuid) {
		for (class_1657 player : method_18456()) {
			if (uuid.equals(player.method_5667())) return player;
		}
		return null;
	}
}
