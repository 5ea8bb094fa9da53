/*
 * Implements a held-use noise maker: use starts a long use, and each usage tick on the server
 * layers buzz sounds and periodically affects nearby mobs. The buzz pitch is chosen from a
 * pentatonic scale by the user's vertical view angle, with a sinusoidal wobble while sneaking.
 * Releasing the item plays a slightly lower closing note and sets a short cooldown. Holding it for
 * exactly thirty seconds grants an arcade progress award.
 */
package com.example.prize;

import com.example.arcade.ArcadeProgress;
import com.example.compat.Interact;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7298;

/**
 * A kazoo: hold the use key and it buzzes, its pitch following where the
 * player looks (sneaking adds a warble). Mobs nearby stare at the player;
 * some twirl instead.
 */
public class KazooItem extends NoveltyItem implements HeldUse {

	/** Major pentatonic semitone steps over two octaves, low to high. */
	private static final int[] SCALE = {0, 2, 4, 7, 9, 12, 14, 16, 19, 21, 24};

	/** Re-trigger the buzz this often (ticks). */
	private static final int RETRIGGER_TICKS = 3;

	public KazooItem(class_1792.class_1793 properties) {
		super(properties);
	}

	/**
	 * Tells the held-use system which animation style to apply.
	 */
	@Override
	public Style heldStyle() {
		return Style.TOOT;
	}

	/**
	 * Starts the long use so that method_7852 receives a call every tick, and buzzes at once on
	 * the server so there is no silence before the first retrigger.
	 */
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		player.method_6019(hand);
		if (level instanceof class_3218 server) {
			buzz(server, player, true); // immediate first buzz
		}
		return Interact.holder(class_1269.field_21466, player.method_5998(hand));
	}

	public class_1839 method_7853(class_1799 stack) {
		return class_1839.field_8952;
	}

	/**
	 * 72000 ticks sets the ceiling on one uninterrupted hold.
	 */
	public int method_7881(class_1799 stack, class_1309 entity) {
		return 72000; // hold to use
	}

	/**
	 * ticksUsed counts up from 0 at the start of use, because the remaining count begins at 72000
	 * and falls by one each tick.
	 */
	public void method_7852(class_1937 level, class_1309 entity, class_1799 stack, int remainingCount) {
		if (!(level instanceof class_3218 server)) {
			return;
		}
		int ticksUsed = method_7881(stack, entity) - remainingCount;
		// Fires only on the single tick where 600 ticks (30 seconds) have passed, so one hold
		// grants the award once.
		if (ticksUsed == 30 * 20 && entity instanceof class_3222 serverPlayer) {
			ArcadeProgress.award(serverPlayer, "kazoo_solo", "played");
		}
		// Buzzes every 3 ticks, and every fourth buzz (every 12 ticks) also emits a note particle.
		if (ticksUsed % RETRIGGER_TICKS == 0) {
			buzz(server, entity, ticksUsed % (RETRIGGER_TICKS * 4) == 0);
		}
		// Once a second, mobs within 12 blocks of the user's box react. Mobs of type class_7298
		// twirl, and all others stare at the player.
		if (ticksUsed % 20 == 0 && entity instanceof class_1657 player) {
			for (class_1308 listener : server.method_18467(class_1308.class,
					entity.method_5829().method_1014(12.0))) {
				if (listener instanceof class_7298) {
					PrizeTicks.twirl(listener, 30);
				} else {
					PrizeTicks.stare(listener, player, 40);
				}
			}
		}
	}

	/**
	 * On release, plays a closing note at 0.94 times the current pitch and puts the item on a
	 * 4-tick cooldown for players.
	 */
	public void method_7840(class_1799 stack, class_1937 level, class_1309 entity, int remainingCount) {
		if (level instanceof class_3218 server) {
			server.method_43128(null, entity.method_23317(), entity.method_23320(), entity.method_23321(),
					class_3417.field_18310.comp_349(), class_3419.field_15248, 0.5F, pitch(entity) * 0.94F);
		}
		if (entity instanceof class_1657 player) {
			player.method_7357().method_7906(stack.method_7909(), 4);
		}
	}

	/**
	 * Each buzz layers two sounds at the same pitch, the second at much lower volume.
	 */
	private void buzz(class_3218 server, class_1309 entity, boolean staccatoTick) {
		float pitch = pitch(entity);
		if (entity.method_5715()) {
			// Multiplies the pitch by a factor between 0.97 and 1.03 that oscillates with the
			// entity's tick counter.
			pitch *= 1.0F + 0.03F * (float) Math.sin(entity.field_6012 * 1.7F); // warble while sneaking
		}
		// The sound source is half a block ahead of the eyes along the look direction and slightly
		// lower.
		class_243 mouth = entity.method_33571()
				.method_1019(entity.method_5720().method_1021(0.5))
				.method_1031(0.0, -0.12, 0.0);
		server.method_43128(null, mouth.field_1352, mouth.field_1351, mouth.field_1350,
				class_3417.field_18310.comp_349(), class_3419.field_15248, 0.80F, pitch);
		server.method_43128(null, mouth.field_1352, mouth.field_1351, mouth.field_1350,
				class_3417.field_18311.comp_349(), class_3419.field_15248, 0.18F, pitch);
		if (staccatoTick) {
			// Maps pitch 0.5..2.0 onto 0..0.8, so 1.0 gives 0.4. The particle is spawned with a
			// count of 0, which makes that first offset its colour value instead of a spread.
			double note = Math.log(pitch / 0.5F) / Math.log(4.0) * 0.8; // note particle colour follows pitch
			server.method_14199(class_2398.field_11224, mouth.field_1352, mouth.field_1351 + 0.25, mouth.field_1350,
					0, note, 0.0, 0.0, 1.0);
		}
	}

	/** Pitch from view pitch: up = higher, two octaves from foot to head. */
	private static float pitch(class_1309 entity) {
		// View pitch runs from -90 (up) to 90 (down). Looking straight ahead gives f = 0.5, idx =
		// round(0.5 * 10) = 5, SCALE[5] = 12, and a pitch of 2^0 = 1.0.
		float f = (90.0F - entity.method_36455()) / 180.0F; // 0 = straight down .. 1 = straight up
		int idx = Math.round(f * (SCALE.length - 1));
		// The clamp guards against view pitches outside the expected range.
		idx = Math.max(0, Math.min(SCALE.length - 1, idx));
		// Centres the scale on step 12, so the result spans 0.5 (step 0) to 2.0 (step 24).
		return (float) Math.pow(2.0, (SCALE[idx] - 12) / 12.0);
	}
}
