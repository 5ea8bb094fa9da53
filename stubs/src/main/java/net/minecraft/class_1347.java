// Stand-in for Minecraft's SwimGoal (yarn entity.ai.goal.SwimGoal): keeps a mob afloat (recorded by the goal selector, not run).
package net.minecraft;

public class class_1347 extends class_1352 {
	private final class_1308 mob;

	public class_1347(class_1308 mob) {
		this.mob = mob;
	}
}
