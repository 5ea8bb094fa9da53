// Stand-in for Minecraft's TameableEntity (yarn entity.passive.TameableEntity): an animal with an owner that can be told to sit.
package net.minecraft;

import java.util.UUID;

public abstract class class_1321 extends class_1429 {
	private UUID ownerUuid;
	private boolean tamed;
	private boolean sitting;

	protected class_1321(class_1299<? extends class_1321> type, class_1937 world) {
		super(type, world);
	}

	public boolean method_6181() {
		return tamed;
	}

	public void method_6173(boolean tamed, boolean updateAttributes) {
		// The second argument is ignored here. Minecraft's tameable entity also updates its
		// attributes for the tamed state when it is true.
		this.tamed = tamed;
	}

	public void method_6174(UUID uuid) {
		this.ownerUuid = uuid;
	}

	/** Tames the animal to the player. */
	public void method_6170(class_1657 player) {
		method_6173(true, true);
		method_6174(player.method_5667());
	}

	public boolean method_6171(class_1309 entity) {
		return ownerUuid != null && ownerUuid.equals(entity.method_5667());
	}

	public boolean method_24345() {
		return sitting;
	}

	public void method_24346(boolean sitting) {
		this.sitting = sitting;
	}

	public boolean method_6172() {
		return sitting;
	}
}
