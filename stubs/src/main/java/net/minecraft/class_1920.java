// Stand-in for Minecraft's BlockRenderView (yarn world.BlockRenderView): a world the renderers read blocks and light from.
package net.minecraft;

public interface class_1920 extends class_1922 {
}
