// Stand-in for Minecraft's Equipment (yarn item.Equipment): an item that goes into an equipment slot, put on by using it.
package net.minecraft;

public interface class_5151 {
	class_1304 method_7685();

	/** Puts the held item into its slot, giving back what was worn there, as Minecraft does. */
	default class_1271<class_1799> method_48012(class_1792 item, class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 held = user.method_5998(hand);
		class_1304 slot = method_7685();
		class_1799 worn = user.method_6118(slot);
		// Curse of Binding is not checked here, unlike Minecraft.
		if (class_1799.method_7973(held, worn)) return class_1271.method_22431(held);
		class_1799 back = worn.method_7960() ? held : worn.method_7972();
		class_1799 put = held.method_7972();
		if (!user.method_7337()) held.method_7939(0);
		user.method_5673(slot, put);
		return class_1271.method_22427(user.method_7337() ? held : back);
	}
}
