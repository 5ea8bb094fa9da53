/*
 * Implements a lick-down consumable on top of durability. Each lick adds one damage, and the use
 * time is recomputed from the licks left, so a full hold runs through every lick. Ticks 8, 24, 40
 * and so on of each hold play a sound, spawn item particles and restore a little hunger. When the
 * use time runs out, the finish handler awards progress, uses up the lollipop and hands back a
 * stick.
 */
package com.example.prize;

import com.example.arcade.ArcadeProgress;
import com.example.compat.Interact;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * A jumbo lollipop: hold the use key and lick it down to the stick.
 */
public class LollipopItem extends NoveltyItem implements HeldUse {

	/** Licks in a whole lollipop. */
	public static final int LICKS = 24;

	public LollipopItem(class_1792.class_1793 properties) {
		super(properties);
	}

	/**
	 * Tells the held-use system to use the licking animation.
	 */
	@Override
	public Style heldStyle() {
		return Style.LICK;
	}

	/**
	 * Only starts the use; all effects come from the usage ticks and the finish handler.
	 */
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		player.method_6019(hand);
		return Interact.holder(class_1269.field_21466, player.method_5998(hand));
	}

	public class_1839 method_7853(class_1799 stack) {
		return class_1839.field_8952;
	}

	/**
	 * With a maximum durability of 24 and 10 damage, 14 licks remain, giving 224 ticks. The max(1,
	 * …) keeps the time positive even at full damage.
	 */
	public int method_7881(class_1799 stack, class_1309 entity) {
		// 16 ticks for each lick left (licks use up durability)
		return Math.max(1, stack.method_7936() - stack.method_7919()) * 16;
	}

	/**
	 * Each lick lowers the use time by 16, which shifts ticksUsed by exactly 16 and leaves
	 * ticksUsed % 16 unchanged, so the next lick still lands 16 ticks later.
	 */
	public void method_7852(class_1937 level, class_1309 entity, class_1799 stack, int remainingCount) {
		int ticksUsed = method_7881(stack, entity) - remainingCount;
		// Licks happen midway through each 16-tick window, only on the server.
		if (level instanceof class_3218 server && ticksUsed % 16 == 8) {
			lick(server, entity, stack);
			// Damage stops at one below the maximum, so licking never breaks the item and the
			// finish handler decides what is left.
			if (stack.method_7919() < stack.method_7936() - 1) {
				stack.method_7974(stack.method_7919() + 1); // keep at least 1 durability
			}
		}
	}

	/**
	 * Sound and crumb particles come from a point just ahead of and below the eyes. Sound pitch
	 * varies randomly between 1.5 and 1.8.
	 */
	private void lick(class_3218 server, class_1309 entity, class_1799 stack) {
		class_243 mouth = entity.method_33571()
				.method_1019(entity.method_5720().method_1021(0.45))
				.method_1031(0.0, -0.15, 0.0);
		server.method_43128(null, mouth.field_1352, mouth.field_1351, mouth.field_1350,
				class_3417.field_20615, class_3419.field_15248,
				0.45F, 1.5F + server.method_8409().method_43057() * 0.3F);
		server.method_14199(new class_2392(class_2398.field_11218, new class_1799(this)),
				mouth.field_1352, mouth.field_1351, mouth.field_1350, 3, 0.05, 0.05, 0.05, 0.02);
		if (entity instanceof class_1657 player) {
			player.method_7344().method_7585(1, 0.6F); // a tiny sugar trickle
		}
	}

	/**
	 * Runs when the use time runs out. Feedback and the award happen only on the server.
	 */
	@Override
	public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
		if (level instanceof class_3218 server) {
			server.method_43128(null, entity.method_23317(), entity.method_23320(), entity.method_23321(),
					class_3417.field_19149, class_3419.field_15248, 0.6F, 1.1F);
			if (entity instanceof class_1657 player) {
				player.method_7353(class_2561.method_43471("item.minigamesarcade.jumbo_lollipop.finished")
						.method_27692(class_124.field_1076), true);
			}
			if (entity instanceof class_3222 serverPlayer) {
				ArcadeProgress.award(serverPlayer, "down_to_the_stick", "licked");
			}
		}
		// For a player for whom method_56992 is true, the stack comes back untouched and no stick
		// is given.
		if (entity instanceof class_1657 player && player.method_56992()) {
			return stack;
		}
		stack.method_7934(1);
		class_1799 stick = new class_1799(class_1802.field_8600);
		// If the last lollipop was used up, the stick replaces it in the hand.
		if (stack.method_7960()) {
			return stick;
		}
		// With lollipops still in the stack, the stick goes to the inventory, or is dropped when
		// it cannot be inserted.
		if (entity instanceof class_1657 player && !player.method_31548().method_7394(stick)) {
			player.method_7328(stick, false);
		}
		return stack;
	}
}
