// Stand-in for Minecraft's Equipment (yarn item.Equipment): an item that goes into an equipment slot.
package net.minecraft;

public interface class_5151 {
	class_1304 method_7685();
}
