// Stand-in for Minecraft's GameOptions (yarn client.option.GameOptions): the options the mod reads, at Minecraft's defaults.
package net.minecraft;

public class class_315 {
	private final class_7172<Double> mouseSensitivity = new class_7172<>(0.5);
	private class_5498 perspective = class_5498.field_26664;

	public class_5498 method_31044() {
		return perspective;
	}

	/** setPerspective. */
	public void method_31043(class_5498 perspective) {
		this.perspective = perspective;
	}

	public class_7172<Double> method_42495() {
		return mouseSensitivity;
	}
}
