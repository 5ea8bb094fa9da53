/*
 * A flat base block whose TEAM state property switches between red and blue each time a player
 * uses it. The toggle runs only on the server. It writes the new state, plays a click whose pitch
 * depends on the team, and shows the player a coloured message for that team. Each base also gets
 * a LaserTagBaseBlockEntity.
 */
package com.example.lasertag;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2769;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class LaserTagBaseBlock extends class_2237 {
	public static final MapCodec<LaserTagBaseBlock> CODEC = method_54094(LaserTagBaseBlock::new);
	/**
	 * Block state property stored under the key "team", with one value per LaserTeam constant.
	 */
	public static final class_2754<LaserTeam> TEAM = class_2754.method_11850("team", LaserTeam.class);
	/**
	 * Full width and depth, 3 of 16 pixels tall: a thin plate on the floor.
	 */
	private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 3, 16);

	public LaserTagBaseBlock(class_4970.class_2251 properties) {
		super(properties);
		// New bases start on the RED team.
		method_9590(field_10647.method_11664().method_11657(TEAM, LaserTeam.RED));
	}

	@Override
	protected MapCodec<LaserTagBaseBlock> method_53969() {
		return CODEC;
	}

	@Override
	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	@Override
	protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
		if (!level.method_8608()) {
			// Flips the team. Flag 3 both updates neighbours and sends the change to clients.
			LaserTeam next = state.method_11654(TEAM).next();
			level.method_8652(pos, state.method_11657(TEAM, next), 3);
			// A higher pitch marks blue (1.3) and a lower one red (0.9), so the switch can be told
			// apart by ear.
			level.method_8396(null, pos, class_3417.field_18311.comp_349(), class_3419.field_15245, 0.6f, next == LaserTeam.RED ? 0.9f : 1.3f);
			// The translation key ends in the team's serialized name, for example "...base.blue",
			// and the text is shown as an overlay in the team's colour.
			player.method_7353(class_2561.method_43471("minigamesarcade.laser_tag.base." + next.method_15434())
				.method_27692(next == LaserTeam.RED ? class_124.field_1061 : class_124.field_1078), true);
		}
		return class_1269.field_5812;
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		// TEAM must be registered here, or the constructor's and use's calls that set TEAM would
		// fail.
		builder.method_11667(new class_2769[]{TEAM});
	}

	@Nullable
	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new LaserTagBaseBlockEntity(pos, state);
	}
}
