/*
 * Handles using the laser gun. On the client it asks the CLIENT_CAN_FIRE hook whether a shot is
 * allowed and, if so, runs CLIENT_FIRE. On the server LaserTagManager.fire decides whether the
 * shot happens. Each side sets its own cooldown.
 */
package com.example.lasertag;

import com.example.compat.Interact;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public class LaserGunItem extends class_1792 {
	/**
	 * Client hooks that do nothing and allow every shot until something reassigns them.
	 */
	public static Consumer<class_1657> CLIENT_FIRE = p -> {};
	public static Predicate<class_1657> CLIENT_CAN_FIRE = p -> true;

	public LaserGunItem(class_1792.class_1793 properties) {
		super(properties);
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		if (level.method_8608()) {
			if (CLIENT_CAN_FIRE.test(player)) {
				CLIENT_FIRE.accept(player);
				// Puts this item on a 6 tick cooldown on the client only when a shot was actually
				// fired.
				player.method_7357().method_7906(stack.method_7909(), 6);
			}
			return Interact.holder(class_1269.field_21466, player.method_5998(hand));
		}
		// Only a server player can fire, and the cooldown is applied only when fire reports
		// success.
		if (player instanceof class_3222 sp && LaserTagManager.fire(sp)) {
			player.method_7357().method_7906(stack.method_7909(), 6);
		}
		return Interact.holder(class_1269.field_21466, player.method_5998(hand));
	}
}
