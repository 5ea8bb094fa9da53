// Stand-in for Minecraft's BlockRenderType (yarn block.BlockRenderType): how a block is drawn (the stand-in draws nothing).
package net.minecraft;

public enum class_2464 {
	field_11455, field_11458
}
