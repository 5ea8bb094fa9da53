// Stand-in for Minecraft's StringVisitable (yarn text.StringVisitable): text the font can measure and wrap.
package net.minecraft;

public interface class_5348 {
	String getString();
}
