// Stand-in for Minecraft's Widget (yarn client.gui.widget.Widget): a rectangle on a screen.
package net.minecraft;

public interface class_8021 {
	void method_46421(int x);

	int method_46426();

	int method_46427();

	int method_25368();

	int method_25364();
}
