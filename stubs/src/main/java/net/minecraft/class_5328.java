// Stand-in for Minecraft's ItemUsage (yarn item.ItemUsage): swapping one used item for another, as filling a bottle does.
package net.minecraft;

public final class class_5328 {
	private class_5328() {
	}

	/** One of the input goes, the output takes its place in the hand or goes into the inventory (dropped when full). */
	public static class_1799 method_30270(class_1799 inputStack, class_1657 player, class_1799 outputStack, boolean creativeOverride) {
		boolean creative = player.method_56992();
		if (creativeOverride && creative) {
			if (!player.method_31548().method_55753(s -> class_1799.method_31577(s, outputStack))) player.method_31548().method_7394(outputStack);
			return inputStack;
		}
		inputStack.method_57008(1, player);
		if (inputStack.method_7960()) return outputStack;
		if (!player.method_31548().method_7394(outputStack)) player.method_7328(outputStack, false);
		return inputStack;
	}
}
