// Stand-in for Minecraft's LookAtEntityGoal (yarn entity.ai.goal.LookAtEntityGoal): a mob looks at nearby entities of a class (recorded by the goal selector, not run).
package net.minecraft;

public class class_1361 extends class_1352 {
	private final class_1308 mob;
	private final Class<? extends class_1309> targetType;
	private final float range;

	public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
		this.mob = mob;
		this.targetType = targetType;
		this.range = range;
	}
}
