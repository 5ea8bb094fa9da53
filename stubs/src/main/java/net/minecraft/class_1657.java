// Stand-in for Minecraft's PlayerEntity (yarn entity.player.PlayerEntity): a named player with inventory, abilities, hunger, item cooldowns and the messages sent to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
	private final String name;
	private final class_1661 inventory = new class_1661(this);
	private final class_1656 abilities = new class_1656();
	private final class_1702 hungerManager = new class_1702();
	private final class_1796 itemCooldownManager = new class_1796();
	/**
	 * Messages are only collected in this list, in order, for messages() to return; nothing is
	 * sent to a client.
	 */
	private final List<Message> messages = new ArrayList<>();

	/** A message sent to the player: chat, or the action bar above the hotbar. */
	public record Message(class_2561 text, boolean actionBar) {
	}

	protected class_1657(class_1937 world, UUID uuid, String name) {
		super(class_1299.field_6097, world);
		this.field_6021 = uuid;
		this.name = name;
	}

	public static class_5132.class_5133 method_26956() {
		return class_1309.method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1);
	}

	@Override
	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	@Override
	public void method_5773() {
		// Only the inventory and the item cooldowns are ticked after the entity tick, so hunger
		// changes only by eating, whereas Minecraft's player tick does much more.
		super.method_5773();
		inventory.method_7381();
		itemCooldownManager.method_7903();
	}

	// --- messages ---

	public void method_7353(class_2561 message, boolean actionBar) {
		messages.add(new Message(message, actionBar));
	}

	/** Every message sent to this player, in order. */
	public List<Message> messages() {
		return messages;
	}

	// --- inventory and hands ---

	public class_1661 method_31548() {
		return inventory;
	}

	@Override
	public class_1799 method_6118(class_1304 slot) {
		return switch (slot) {
			case field_6173 -> inventory.method_7391();
			case field_6171 -> inventory.field_7544.get(0);
			case field_6166 -> inventory.field_7548.get(0);
			case field_6172 -> inventory.field_7548.get(1);
			case field_6174 -> inventory.field_7548.get(2);
			case field_6169 -> inventory.field_7548.get(3);
			default -> class_1799.field_8037;
		};
	}

	@Override
	public void method_5673(class_1304 slot, class_1799 stack) {
		switch (slot) {
			case field_6173 -> inventory.field_7547.set(inventory.field_7545, stack);
			case field_6171 -> inventory.field_7544.set(0, stack);
			case field_6166 -> inventory.field_7548.set(0, stack);
			case field_6172 -> inventory.field_7548.set(1, stack);
			case field_6174 -> inventory.field_7548.set(2, stack);
			case field_6169 -> inventory.field_7548.set(3, stack);
			default -> {
			}
		}
	}

	/** Throws a stack from the player's eyes the way they look, as Minecraft does; null for an empty stack. */
	public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
		if (stack.method_7960()) return null;
		class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
		item.method_6982(40);
		if (retainOwnership) item.method_48349(method_5667());
		float pitch = method_36455() * (float) (Math.PI / 180.0);
		float yaw = method_36454() * (float) (Math.PI / 180.0);
		// Only the look direction sets the velocity; Minecraft also adds a small random spread to
		// a dropped item's velocity, which is left out here.
		item.method_18800(-Math.sin(yaw) * Math.cos(pitch) * 0.3, -Math.sin(pitch) * 0.3 + 0.1, Math.cos(yaw) * Math.cos(pitch) * 0.3);
		if (!method_37908().method_8608()) method_37908().method_8649(item);
		return item;
	}

	// --- abilities, hunger, cooldowns ---

	public class_1656 method_31549() {
		return abilities;
	}

	public boolean method_7337() {
		return abilities.field_7477;
	}

	@Override
	public boolean method_56992() {
		return abilities.field_7477;
	}

	public boolean method_21823() {
		return method_5715();
	}

	public class_1702 method_7344() {
		return hungerManager;
	}

	public boolean method_7332(boolean ignoreHunger) {
		return abilities.field_7480 || ignoreHunger || hungerManager.method_7587();
	}

	@Override
	public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
		hungerManager.method_7579(food);
		return super.method_18866(world, stack, food);
	}

	public class_1796 method_7357() {
		return itemCooldownManager;
	}

	// --- stats ---

	public void method_7281(class_2960 stat) {
		method_7259(class_3468.field_15419.method_14956(stat));
	}

	public void method_7339(class_2960 stat, int amount) {
		method_7342(class_3468.field_15419.method_14956(stat), amount);
	}

	public void method_7259(class_3445<?> stat) {
		method_7342(stat, 1);
	}

	/** Counts a statistic; only the server player keeps them. */
	public void method_7342(class_3445<?> stat, int amount) {
	}
}
