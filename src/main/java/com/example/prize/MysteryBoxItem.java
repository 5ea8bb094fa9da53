/*
 * Opens the three-layer mystery box on use. On the server, layers 0 and 1 swap the used box for
 * the next smaller box from ModPrizes with an action-bar message. Layer 2 swaps it for
 * ModPrizes.randomBoxPrize, adding a second sound and particles above the player.
 * class_5328.method_30270 exchanges the held stack for the new one. On the other branch the held
 * stack comes back unchanged with the same result.
 */
package com.example.prize;

import com.example.compat.Interact;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5328;

/** A layered gift box: opening an outer layer gives the next smaller box, the innermost
 *  one gives a random prize. */
public class MysteryBoxItem extends NoveltyItem {

	/**
	 * Set from ModPrizes to 0, 1 or 2. It selects what is inside and raises the opening sound's
	 * pitch: 1.0, 1.35, 1.7.
	 */
	private final int layer;

	public MysteryBoxItem(class_1792.class_1793 properties, int layer) {
		super(properties);
		this.layer = layer;
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		if (level instanceof class_3218 server && player instanceof class_3222 sp) {
			server.method_43128(null, sp.method_23317(), sp.method_23318(), sp.method_23321(),
					class_3417.field_17604, class_3419.field_15248, 0.8F, 1.0F + layer * 0.35F);
			class_1799 inside;
			// Any layer of 2 or more yields a prize. Layer 0 gives MYSTERY_BOX_SMALLER and layer 1
			// gives MYSTERY_BOX_TINY.
			if (layer < 2) {
				inside = new class_1799(layer == 0 ? ModPrizes.MYSTERY_BOX_SMALLER : ModPrizes.MYSTERY_BOX_TINY);
				// The translation key ends in .inner.0 or .inner.1 according to the layer being
				// opened.
				sp.method_7353(class_2561.method_43471("item.minigamesarcade.mystery_box.inner." + layer)
						.method_27692(class_124.field_1076), true);
			} else {
				inside = ModPrizes.randomBoxPrize(server.method_8409());
				sp.method_7353(class_2561.method_43469("item.minigamesarcade.mystery_box.prize", inside.method_7964())
						.method_27692(class_124.field_1065), true);
				server.method_43128(null, sp.method_23317(), sp.method_23318(), sp.method_23321(),
						class_3417.field_14709, class_3419.field_15248, 0.6F, 1.5F);
				server.method_14199(class_2398.field_11220, sp.method_23317(), sp.method_23318() + 1.2D, sp.method_23321(),
						20, 0.3D, 0.3D, 0.3D, 0.2D);
			}
			return Interact.holder(class_1269.field_5812,
					class_5328.method_30270(stack, player, inside, false));
		}
		// Reached when not both server-level and server-player checks pass. No sound, message or
		// exchange happens there.
		return Interact.holder(class_1269.field_5812, player.method_5998(hand));
	}
}
