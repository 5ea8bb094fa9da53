// Stand-in for Minecraft's PistonBehavior (yarn block.piston.PistonBehavior): what a piston does to a block.
package net.minecraft;

public enum class_3619 {
	field_15971, field_15972
}
