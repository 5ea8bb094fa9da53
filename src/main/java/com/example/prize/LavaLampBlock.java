/*
 * Defines a decorative block that reports the same small, centred outline box for every state.
 */
package com.example.prize;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * The furniture novelty: a small lava lamp with a narrow outline shape.
 */
public class LavaLampBlock extends class_2248 {
	/**
	 * The codec rebuilds the block through its properties constructor.
	 */
	public static final MapCodec<LavaLampBlock> CODEC = method_54094(LavaLampBlock::new);

	/**
	 * The box uses pixel units out of 16: six pixels wide and deep, centred, and 13.4 pixels tall
	 * from the floor.
	 */
	private static final class_265 SHAPE = class_2248.method_9541(5, 0, 5, 11, 13.4, 11);

	public LavaLampBlock(class_4970.class_2251 properties) {
		super(properties);
	}

	/**
	 * Supplies the codec above to the block registration machinery.
	 */
	protected MapCodec<? extends class_2248> method_53969() {
		return CODEC;
	}

	protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
		return SHAPE;
	}
}
