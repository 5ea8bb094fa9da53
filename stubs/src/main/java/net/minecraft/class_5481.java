// Stand-in for Minecraft's OrderedText (yarn text.OrderedText): a line of text ready to draw; the stand-in keeps its characters as a string.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
	/** The characters of the line (the stand-in's view of Minecraft's character visitor). */
	String string();
}
