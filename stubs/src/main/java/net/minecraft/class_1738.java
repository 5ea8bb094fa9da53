// Stand-in for Minecraft's ArmorItem (yarn item.ArmorItem): a piece of armour of a material for one slot, worn by using it.
package net.minecraft;

public class class_1738 extends class_1792 implements class_5151 {
	protected final class_8051 field_7880;
	protected final class_6880<class_1741> field_7881;

	public class_1738(class_6880<class_1741> material, class_8051 type, class_1793 settings) {
		// Unlike Minecraft, gives no armour attribute modifiers from the material.
		super(settings);
		this.field_7881 = material;
		this.field_7880 = type;
	}

	@Override
	public class_1304 method_7685() {
		return field_7880.method_48399();
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		return method_48012(this, world, user, hand);
	}

	/** Which piece of armour: the slot it goes into. */
	public enum class_8051 {
		field_41934(class_1304.field_6169), field_41935(class_1304.field_6174), field_41936(class_1304.field_6172), field_41937(class_1304.field_6166), field_48838(class_1304.field_48824);

		private final class_1304 slot;

		class_8051(class_1304 slot) {
			this.slot = slot;
		}

		public class_1304 method_48399() {
			return slot;
		}
	}
}
