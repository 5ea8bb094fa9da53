// Stand-in for Minecraft's Fluid (yarn fluid.Fluid): a kind of fluid; the stand-in world holds none.
package net.minecraft;

public abstract class class_3611 {
}
