// Stand-in for Minecraft's LookAroundGoal (yarn entity.ai.goal.LookAroundGoal): a mob looks about when idle (recorded by the goal selector, not run).
package net.minecraft;

public class class_1376 extends class_1352 {
	private final class_1308 mob;

	public class_1376(class_1308 mob) {
		this.mob = mob;
	}
}
