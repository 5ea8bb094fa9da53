// Stand-in for Fabric API's PointOfInterestHelper: registers a point-of-interest type over every state of its blocks.
package net.fabricmc.fabric.api.object.builder.v1.world.poi;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_4158;
import net.minecraft.class_7923;

public final class PointOfInterestHelper {
	private PointOfInterestHelper() {
	}

	/**
	 * Registry only; Fabric also maps the states to the type.
	 */
	public static class_4158 register(class_2960 id, int ticketCount, int searchDistance, class_2248... blocks) {
		Set<class_2680> states = new LinkedHashSet<>();
		for (class_2248 block : blocks) states.addAll(block.method_9595().method_11662());
		return class_2378.method_10230(class_7923.field_41128, id, new class_4158(Set.copyOf(states), ticketCount, searchDistance));
	}
}
