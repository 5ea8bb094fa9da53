// Stand-in for Minecraft's WorldView (yarn world.WorldView): a readable world that knows its side and its registries.
package net.minecraft;

public interface class_4538 extends class_1920 {
	boolean method_8608();

	class_5455 method_30349();
}
