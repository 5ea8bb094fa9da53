/*
 * Defines the placed pet rock. FACING is set to the reverse of the placement context's
 * method_8042, follows rotation and mirroring, and picks one of the pre-rotated SHAPES. The rock
 * survives only while method_20044 holds for the block below. When an update from below fails that
 * check, it becomes class_2246.field_10124's default state. Each rock gets a PetRockBlockEntity.
 * Using the block on the server reads that entity's name and sends the player a mood message, with
 * particles and a sound.
 */
package com.example.prize;

import com.example.compat.ShapeCompat;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/** A placed pet rock: faces the placer, needs support below and can be petted. */
public class PetRockBlock extends class_2248 implements class_2343 {

	public static final MapCodec<PetRockBlock> CODEC = method_54094(PetRockBlock::new);
	public static final class_2754<class_2350> FACING = class_2383.field_11177;

	/**
	 * One box spanning 8 by 6 by 7 in method_9541's coordinates, turned by ShapeCompat into one
	 * shape per horizontal direction. method_9530 looks it up by FACING.
	 */
	private static final Map<class_2350, class_265> SHAPES = ShapeCompat.rotateHorizontal(class_2248.method_9541(4.0D, 0.0D, 4.5D, 12.0D, 6.0D, 11.5D));

	public PetRockBlock(class_4970.class_2251 properties) {
		super(properties);
		// Default FACING is field_11043 until method_9605 sets it at placement.
		method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
	}

	@Override
	protected MapCodec<PetRockBlock> method_53969() {
		return CODEC;
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(FACING);
	}

	@Override
	@Nullable
	public class_2680 method_9605(class_1750 context) {
		// method_10153 reverses the context direction before it is stored.
		return method_9564().method_11657(FACING, context.method_8042().method_10153());
	}

	@Override
	protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
		return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
	}

	@Override
	protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
		// Mirroring maps the facing through method_10345 and applies the matching rotation with
		// method_26186.
		return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
	}

	@Override
	protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
		return SHAPES.get(state.method_11654(FACING));
	}

	@Override
	protected boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
		// Checks the block directly below against its field_11036 face.
		return class_2248.method_20044(level, pos.method_10074(), class_2350.field_11036);
	}

	@Override
	protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
			class_1936 level, class_2338 pos, class_2338 neighborPos) {
		// Only updates arriving from field_11033 recheck survival. Changes on other sides go to
		// the default handling.
		if (direction == class_2350.field_11033 && !state.method_26184(level, pos)) return class_2246.field_10124.method_9564();
		return super.method_9559(state, direction, neighborState, level, pos, neighborPos);
	}

	@Override
	@Nullable
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new PetRockBlockEntity(pos, state);
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
			class_3965 hit) {
		// Effects and the message run only on the server side; both sides return field_5812.
		if (level instanceof class_3218 server) {
			// name is null when the block entity is missing or unnamed. The mood uses that
			// possibly null value, while the shown name falls back to the translated default.
			class_2561 name = level.method_8321(pos) instanceof PetRockBlockEntity be ? be.name() : null;
			class_2561 rockName = name != null ? name : class_2561.method_43471("item.minigamesarcade.pet_rock");
			server.method_14199(class_2398.field_11201, pos.method_10263() + 0.5D, pos.method_10264() + 0.55D, pos.method_10260() + 0.5D,
					3, 0.2D, 0.1D, 0.2D, 0.0D);
			server.method_8396(null, pos, class_3417.field_14658, class_3419.field_15245, 0.5F, 1.5F);
			player.method_7353(class_2561.method_43469("item.minigamesarcade.pet_rock.petted_mood",
					rockName.method_27661().method_27692(class_124.field_1068),
					PetRockItem.mood(name).method_27692(class_124.field_1075))
					.method_27692(class_124.field_1080), true);
		}
		return class_1269.field_5812;
	}
}
