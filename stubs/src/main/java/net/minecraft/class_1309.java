// Stand-in for Minecraft's LivingEntity (yarn entity.LivingEntity): health, attributes, equipment and hands, status effects, item use over ticks, eating.
package net.minecraft;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

/**
 * Keeps health, equipment, status effects and the item in use for a living entity. Much of
 * Minecraft's combat and effect handling is left out, as noted below.
 */
public abstract class class_1309 extends class_1297 {
	private final class_5132 attributes;
	private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
	private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
	private float health;
	private class_1799 activeItemStack = class_1799.field_8037;
	private class_1268 activeHand = class_1268.field_5808;
	private int itemUseTimeLeft;
	protected boolean field_6282;
	public float field_6283;
	public float field_6220;
	public float field_6241;
	public final class_8080 field_42108 = new class_8080();

	protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
		super(type, world);
		class_5132 registered = FabricDefaultAttributeRegistry.get(type);
		this.attributes = registered != null ? registered
				: type == class_1299.field_6097 ? class_1657.method_26956().method_26866() : method_26827().method_26866();
		this.health = (float) attributes.method_26864(class_5134.field_23716);
	}

	public static class_5132.class_5133 method_26827() {
		return class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23719);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
	}

	/** Entity saving is not run by the stand-in world; the subclasses' own data still goes through these. */
	@Override
	public void method_5652(class_2487 nbt) {
	}

	@Override
	public void method_5749(class_2487 nbt) {
	}

	@Override
	public void method_5773() {
		super.method_5773();
		tickActiveItemStack();
		// updateLimbs: the limbs swing with the distance walked this tick.
		double dx = method_23317() - field_6038, dz = method_23321() - field_5989;
		field_42108.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
	}

	@Override
	void resetPosition() {
		super.resetPosition();
		field_6220 = field_6283;
	}

	@Override
	public void method_5670() {
		super.method_5670();
		if (!method_37908().method_8608()) {
			// Expired effects are just dropped. Minecraft also applies each effect's removal, for
			// example taking back attribute boosts, and ticks effects on both sides.
			effects.values().removeIf(effect -> !effect.method_5585(this, () -> {
			}));
		}
	}

	// --- health and attributes ---

	public float method_6032() {
		return health;
	}

	public void method_6033(float health) {
		this.health = Math.max(0.0F, Math.min(health, method_6063()));
	}

	public float method_6063() {
		return (float) method_45325(class_5134.field_23716);
	}

	public void method_6025(float amount) {
		if (health > 0.0F) method_6033(health + amount);
	}

	/** The attribute's base value for this entity's type plus the modifiers of the equipped items, as Minecraft sums them. */
	public double method_45325(class_6880<class_1320> attribute) {
		double base = attributes.method_26864(attribute);
		double added = 0.0, multipliedBase = 0.0, multipliedTotal = 1.0;
		for (class_1304 slot : class_1304.values()) {
			class_1799 stack = method_6118(slot);
			if (stack.method_7960()) continue;
			class_9285 modifiers = stack.method_57824(class_9334.field_49636);
			if (modifiers == null) continue;
			for (class_9285.class_9287 entry : modifiers.comp_2393()) {
				if (entry.comp_2395() != attribute || !entry.comp_2397().method_57286(slot)) continue;
				switch (entry.comp_2396().comp_2450()) {
					case field_6328 -> added += entry.comp_2396().comp_2449();
					case field_6330 -> multipliedBase += entry.comp_2396().comp_2449();
					case field_6331 -> multipliedTotal *= 1.0 + entry.comp_2396().comp_2449();
				}
			}
		}
		// Only equipped items' modifiers count, and the result is not clamped to the attribute's
		// range. Minecraft also includes modifiers from other sources, such as effects, and clamps
		// the value.
		double value = base + added;
		return (value + value * multipliedBase) * multipliedTotal;
	}

	@Override
	public boolean method_5805() {
		return super.method_5805() && health > 0.0F;
	}

	@Override
	public boolean method_5863() {
		return !method_31481();
	}

	@Override
	public boolean method_5810() {
		return method_5805() && !method_7325();
	}

	/** Takes the damage off the health; a living entity other than a player is removed when it dies. */
	@Override
	public boolean method_5643(class_1282 source, float amount) {
		// Unlike Minecraft, there is no armour, resistance, invulnerability window, knockback or
		// death handling. The full amount comes off the health.
		if (method_37908().method_8608() || !method_5805()) return false;
		method_6033(health - amount);
		if (health <= 0.0F && !(this instanceof class_1657)) method_31472();
		return true;
	}

	protected class_3414 method_6011(class_1282 source) {
		return null;
	}

	public float method_6017() {
		return (field_5974.method_43057() - field_5974.method_43057()) * 0.2F + 1.0F;
	}

	public boolean method_6113() {
		return false;
	}

	public boolean method_6128() {
		return false;
	}

	public boolean method_56992() {
		return false;
	}

	public class_1306 method_6068() {
		return class_1306.field_6183;
	}

	@Override
	public void method_5847(float headYaw) {
		field_6241 = headYaw;
	}

	@Override
	public void method_5636(float bodyYaw) {
		field_6283 = bodyYaw;
	}

	/** Whether nothing solid stands between the two entities' eyes (same world, within 128 blocks). */
	public boolean method_6057(class_1297 entity) {
		if (entity.method_37908() != method_37908()) return false;
		class_243 from = method_33571();
		class_243 to = entity.method_33571();
		if (from.method_1022(to) > 128.0) return false;
		return method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this))
				.method_17783() == class_239.class_240.field_1333;
	}

	// --- equipment ---

	public class_1799 method_6118(class_1304 slot) {
		return equipment.getOrDefault(slot, class_1799.field_8037);
	}

	public void method_5673(class_1304 slot, class_1799 stack) {
		equipment.put(slot, stack);
	}

	public class_1799 method_5998(class_1268 hand) {
		return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
	}

	public void method_6122(class_1268 hand, class_1799 stack) {
		method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
	}

	public class_1799 method_6047() {
		return method_6118(class_1304.field_6173);
	}

	public class_1799 method_6079() {
		return method_6118(class_1304.field_6171);
	}

	// --- status effects ---

	public boolean method_6092(class_1293 effect) {
		return method_37222(effect, null);
	}

	/**
	 * Unlike Minecraft, any entity accepts any effect, with no immunity check and no applied or
	 * upgraded callbacks.
	 */
	public boolean method_37222(class_1293 effect, class_1297 source) {
		class_1293 current = effects.get(effect.method_5579());
		if (current == null) {
			effects.put(effect.method_5579(), effect);
			return true;
		}
		return current.method_5590(effect);
	}

	public class_1293 method_6112(class_6880<class_1291> effect) {
		return effects.get(effect);
	}

	public boolean method_6016(class_6880<class_1291> effect) {
		return effects.remove(effect) != null;
	}

	// --- using an item over several ticks ---

	/** Starts using the stack in the hand for its item's use time (a bow drawn, food eaten). */
	public void method_6019(class_1268 hand) {
		class_1799 stack = method_5998(hand);
		if (stack.method_7960() || method_6115()) return;
		activeItemStack = stack;
		activeHand = hand;
		itemUseTimeLeft = stack.method_7935(this);
	}

	public boolean method_6115() {
		return !activeItemStack.method_7960();
	}

	public class_1799 method_6030() {
		return activeItemStack;
	}

	public class_1268 method_6058() {
		return activeHand;
	}

	public int method_6048() {
		return method_6115() ? activeItemStack.method_7935(this) - itemUseTimeLeft : 0;
	}

	/** Releases the item in use: its item's onStoppedUsing with the time left. */
	public void method_6075() {
		if (!activeItemStack.method_7960()) activeItemStack.method_7930(method_37908(), this, itemUseTimeLeft);
		method_6021();
	}

	public void method_6021() {
		activeItemStack = class_1799.field_8037;
		itemUseTimeLeft = 0;
	}

	private void tickActiveItemStack() {
		if (!method_6115()) return;
		class_1799 inHand = method_5998(activeHand);
		if (inHand.method_7960() || inHand.method_7909() != activeItemStack.method_7909()) {
			method_6021();
			return;
		}
		activeItemStack = inHand;
		activeItemStack.method_7949(method_37908(), this, itemUseTimeLeft);
		if (--itemUseTimeLeft == 0 && !method_37908().method_8608()) consumeItem();
	}

	private void consumeItem() {
		class_1268 hand = activeHand;
		if (activeItemStack != method_5998(hand)) {
			method_6075();
			return;
		}
		class_1799 result = activeItemStack.method_7910(method_37908(), this);
		if (result != activeItemStack) method_6122(hand, result);
		method_6021();
	}

	/** Eats a food: its effects by their chances (server side), then one item less unless creative. */
	public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
		// Unlike Minecraft, no eating sound is played and no game event is emitted.
		if (!world.method_8608()) {
			for (class_4174.class_9423 entry : food.comp_2496()) {
				if (field_5974.method_43057() < entry.comp_2498()) method_6092(entry.method_58402());
			}
		}
		stack.method_57008(1, this);
		return stack;
	}
}
