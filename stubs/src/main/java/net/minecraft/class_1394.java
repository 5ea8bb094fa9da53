// Stand-in for Minecraft's WanderAroundFarGoal (yarn entity.ai.goal.WanderAroundFarGoal): a mob wanders about (recorded by the goal selector, not run).
package net.minecraft;

public class class_1394 extends class_1352 {
	private final class_1314 mob;
	private final double speed;

	public class_1394(class_1314 mob, double speed) {
		this.mob = mob;
		this.speed = speed;
	}
}
