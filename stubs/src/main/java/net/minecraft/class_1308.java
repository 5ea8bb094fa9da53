// Stand-in for Minecraft's MobEntity (yarn entity.mob.MobEntity): goals (recorded), navigation, look control, persistence, interaction.
package net.minecraft;

/**
 * Ticks a mob's navigation on the server unless its AI is off. Unlike Minecraft, interaction skips
 * leash and spawn-egg handling and goes straight to the mob's own handler.
 */
public abstract class class_1308 extends class_1309 {
	protected final class_1355 field_6201 = new class_1355();
	protected class_1408 field_6189;
	private final class_1333 lookControl;
	private boolean persistent;
	private boolean aiDisabled;

	protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
		super(type, world);
		this.field_6189 = new class_1408(this);
		this.lookControl = new class_1333(this);
		if (world != null && !world.method_8608()) method_5959();
	}

	public static class_5132.class_5133 method_26828() {
		return class_1309.method_26827().method_26868(class_5134.field_23722, 0.0);
	}

	protected void method_5959() {
	}

	public class_1408 method_5942() {
		return field_6189;
	}

	public class_1333 method_5988() {
		return lookControl;
	}

	public void method_5971() {
		persistent = true;
	}

	public boolean method_17993() {
		return persistent;
	}

	public boolean method_5987() {
		return aiDisabled;
	}

	public void method_5977(boolean aiDisabled) {
		this.aiDisabled = aiDisabled;
	}

	protected class_3414 method_5994() {
		return null;
	}

	public int method_5970() {
		return 80;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (!method_37908().method_8608() && !aiDisabled) field_6189.method_6360();
	}

	@Override
	public class_1269 method_5688(class_1657 player, class_1268 hand) {
		if (!method_5805()) return class_1269.field_5811;
		return method_5992(player, hand);
	}

	protected class_1269 method_5992(class_1657 player, class_1268 hand) {
		return class_1269.field_5811;
	}
}
