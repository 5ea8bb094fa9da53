// Stand-in for Minecraft's TradedItem (yarn village.TradedItem): the item and count a trade asks for.
package net.minecraft;

public record class_9306(class_1792 comp_2441, int comp_2442) {
	public class_9306(class_1935 item) {
		this(item, 1);
	}

	public class_9306(class_1935 item, int count) {
		this(item.method_8389(), count);
	}
}
