// Stand-in for Minecraft's PlayerEntity (yarn entity.player.PlayerEntity): a named player.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
	private final String name;

	protected class_1657(class_1937 world, UUID uuid, String name) {
		super(class_1299.field_6097, world);
		this.field_6021 = uuid;
		this.name = name;
	}

	@Override
	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}
}
