// Stand-in for Minecraft's ShapeContext (yarn block.ShapeContext): who asks for a shape; the stand-in has no such detail.
package net.minecraft;

public interface class_3726 {
	static class_3726 method_16194() {
		return Absent.INSTANCE;
	}

	enum Absent implements class_3726 { INSTANCE }
}
