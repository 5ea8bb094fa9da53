// Stand-in for Minecraft's Goal (yarn entity.ai.goal.Goal): one behaviour of a mob; the stand-in records goals and does not run them.
package net.minecraft;

public abstract class class_1352 {
}
