/*
 * Holds one console's match settings: free-for-all mode, lives, round length in seconds and arena
 * radius. Both set and loading go through apply, so every stored value stays in range. Only set
 * marks the block entity as changed so that it gets saved.
 */
package com.example.lasertag;

import com.example.ModLaserTag;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3532;

public class LaserTagConsoleBlockEntity extends CompatBlockEntity {
	private boolean ffa;
	private int lives = 5;
	private int seconds = 180;
	private int radius = 40;

	public LaserTagConsoleBlockEntity(class_2338 pos, class_2680 state) {
		super(ModLaserTag.CONSOLE_BE, pos, state);
	}

	public boolean ffa() {
		return ffa;
	}

	public int lives() {
		return lives;
	}

	public int seconds() {
		return seconds;
	}

	public int radius() {
		return radius;
	}

	public void set(boolean ffa, int lives, int seconds, int radius) {
		apply(ffa, lives, seconds, radius);
		method_5431();
	}

	/**
	 * Clamps lives to 1 to 10, seconds to 60 to 600 and radius to 16 to 64. For example,
	 * apply(true, 0, 900, 40) stores lives 1, seconds 600, radius 40.
	 */
	private void apply(boolean ffa, int lives, int seconds, int radius) {
		this.ffa = ffa;
		this.lives = class_3532.method_15340(lives, 1, 10);
		this.seconds = class_3532.method_15340(seconds, 60, 600);
		this.radius = class_3532.method_15340(radius, 16, 64);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// A missing key falls back to the same defaults as the field initialisers.
		apply(input.getBooleanOr("ffa", false), input.getIntOr("lives", 5),
			input.getIntOr("seconds", 180), input.getIntOr("radius", 40));
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putBoolean("ffa", ffa);
		output.putInt("lives", lives);
		output.putInt("seconds", seconds);
		output.putInt("radius", radius);
	}
}
