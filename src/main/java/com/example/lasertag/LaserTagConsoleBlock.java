/*
 * An arcade-machine block that opens the laser tag lobby for its position and carries a console
 * block entity. When the console really disappears on the server, it first lets that block entity
 * run its pre-removal work. It then runs the normal removal and finally tells LaserTagManager.
 */
package com.example.lasertag;

import com.example.block.ArcadeMachineBlock;
import com.example.compat.CompatBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class LaserTagConsoleBlock extends ArcadeMachineBlock implements class_2343 {
	public static final MapCodec<LaserTagConsoleBlock> CODEC = method_54094(LaserTagConsoleBlock::new);

	public LaserTagConsoleBlock(class_4970.class_2251 properties) {
		// The outline joins a 10x9x10 pedestal with a wider 14x6x12 top section above it.
		super(properties, class_259.method_1084(
			class_2248.method_9541(3, 0, 3, 13, 9, 13),
			class_2248.method_9541(1, 9, 2, 15, 15, 14)));
	}

	@Override
	protected MapCodec<LaserTagConsoleBlock> method_53969() {
		return CODEC;
	}

	@Override
	protected void open(class_3222 player, class_2338 pos) {
		LaserTagManager.openLobby(player, pos);
	}

	@Nullable
	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new LaserTagConsoleBlockEntity(pos, state);
	}

	@Override
	protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
		// A state change to the same block, or any client-side removal, takes the plain path with
		// no lobby cleanup.
		if (state.method_27852(newState.method_26204()) || !(level instanceof class_3218 server)) {
			super.method_9536(state, level, pos, newState, movedByPiston);
			return;
		}
		// Runs before super, while the block entity can still be looked up at pos.
		if (level.method_8321(pos) instanceof CompatBlockEntity compatBe) {
			compatBe.preRemoveSideEffects(pos, state);
		}
		super.method_9536(state, level, pos, newState, movedByPiston);
		// Called after removal, so the manager sees the console already gone.
		LaserTagManager.consoleRemoved(server, pos);
	}
}
