// Stand-in for Minecraft's DataFixTypes (yarn datafixer.DataFixTypes): which data fixer upgrades a saved file; the stand-in's saves need no upgrade.
package net.minecraft;

public enum class_4284 {
	/** The saved-data kind the mod names. */
	field_45083
}
