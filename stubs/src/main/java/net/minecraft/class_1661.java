// Stand-in for Minecraft's PlayerInventory (yarn entity.player.PlayerInventory): 36 main slots, 4 armour slots and the off hand, with insert, remove, count.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public class class_1661 {
	public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
	public final List<class_1799> field_7548 = new ArrayList<>(Collections.nCopies(4, class_1799.field_8037));
	public final List<class_1799> field_7544 = new ArrayList<>(Collections.nCopies(1, class_1799.field_8037));
	public int field_7545;
	public final class_1657 field_7546;
	private int changeCount;

	public class_1661(class_1657 player) {
		this.field_7546 = player;
	}

	/** 0..35 main (0..8 the hotbar), 36..39 armour (feet first), 40 the off hand. */
	public int method_5439() {
		return 41;
	}

	private List<class_1799> list(int slot) {
		return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544;
	}

	private int index(int slot) {
		return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
	}

	public class_1799 method_5438(int slot) {
		return slot < 0 || slot >= method_5439() ? class_1799.field_8037 : list(slot).get(index(slot));
	}

	public void method_5447(int slot, class_1799 stack) {
		// A slot past 40 throws here. Minecraft's inventory ignores it.
		list(slot).set(index(slot), stack);
	}

	public class_1799 method_5434(int slot, int amount) {
		class_1799 stack = method_5438(slot);
		if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
		class_1799 taken = stack.method_7971(amount);
		if (stack.method_7960()) method_5447(slot, class_1799.field_8037);
		return taken;
	}

	public class_1799 method_7391() {
		return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037;
	}

	/**
	 * Puts as much of the stack as fits into the main slots: first onto matching stacks (selected slot, off hand,
	 * then in order), then into empty slots. The argument shrinks by what went in; true when any of it went in.
	 */
	public boolean method_7394(class_1799 stack) {
		// There is no creative-mode case here. For a creative player, Minecraft's inventory
		// empties the stack and returns true even when nothing fits.
		if (stack.method_7960()) return false;
		int before = stack.method_7947();
		if (stack.method_7946()) {
			while (!stack.method_7960()) {
				int slot = stackableSlot(stack);
				if (slot < 0) break;
				class_1799 there = method_5438(slot);
				int move = Math.min(stack.method_7947(), there.method_7914() - there.method_7947());
				there.method_7933(move);
				stack.method_7934(move);
			}
		}
		while (!stack.method_7960()) {
			int slot = method_7376();
			if (slot < 0) break;
			int move = Math.min(stack.method_7947(), stack.method_7914());
			method_5447(slot, stack.method_46651(move));
			stack.method_7934(move);
		}
		boolean any = stack.method_7947() < before;
		if (any) method_5431();
		return any;
	}

	private int stackableSlot(class_1799 stack) {
		if (canStackAddMore(method_5438(field_7545), stack)) return field_7545;
		if (canStackAddMore(method_5438(40), stack)) return 40;
		for (int i = 0; i < field_7547.size(); i++) if (canStackAddMore(field_7547.get(i), stack)) return i;
		return -1;
	}

	private static boolean canStackAddMore(class_1799 there, class_1799 stack) {
		return !there.method_7960() && class_1799.method_31577(there, stack) && there.method_7946() && there.method_7947() < there.method_7914();
	}

	public int method_7376() {
		for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i;
		return -1;
	}

	/** Inserts the stack and drops what does not fit at the player's feet. */
	public void method_7398(class_1799 stack) {
		method_7394(stack);
		if (!stack.method_7960()) field_7546.method_7328(stack, false);
	}

	public boolean method_55753(Predicate<class_1799> predicate) {
		for (int i = 0; i < method_5439(); i++) {
			class_1799 stack = method_5438(i);
			if (!stack.method_7960() && predicate.test(stack)) return true;
		}
		return false;
	}

	public void method_5448() {
		for (List<class_1799> list : List.of(field_7547, field_7548, field_7544)) Collections.fill(list, class_1799.field_8037);
	}

	/** Each stack's inventoryTick, on both sides, as the player's tick runs it every tick. */
	public void method_7381() {
		for (List<class_1799> list : List.of(field_7547, field_7548, field_7544)) {
			for (int i = 0; i < list.size(); i++) list.get(i).method_7917(field_7546.method_37908(), field_7546, i, field_7545 == i);
		}
	}

	public int method_18861(class_1792 item) {
		int count = 0;
		for (int i = 0; i < method_5439(); i++) {
			class_1799 stack = method_5438(i);
			if (stack.method_7909() == item) count += stack.method_7947();
		}
		return count;
	}

	public void method_5431() {
		changeCount++;
	}

	public int method_7364() {
		return changeCount;
	}
}
