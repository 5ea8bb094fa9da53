/*
 * The two laser tag teams, each with a serialized name and a numeric id. next alternates between
 * them.
 */
package com.example.lasertag;

import net.minecraft.class_3542;

public enum LaserTeam implements class_3542 {
	RED("red", 1),
	BLUE("blue", 2);

	private final String name;
	public final int id;

	LaserTeam(String name, int id) {
		this.name = name;
		this.id = id;
	}

	@Override
	public String method_15434() {
		// This name is used as the block state value and as the suffix of the base block's message
		// key.
		return name;
	}

	public LaserTeam next() {
		return this == RED ? BLUE : RED;
	}
}
