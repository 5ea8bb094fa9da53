// Stand-in for Minecraft's StringIdentifiable (yarn util.StringIdentifiable): a name for enum properties and codecs.
package net.minecraft;

public interface class_3542 {
	String method_15434();
}
