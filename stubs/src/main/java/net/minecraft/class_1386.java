// Stand-in for Minecraft's SitGoal (yarn entity.ai.goal.SitGoal): a tamed mob sits when told (recorded by the goal selector, not run).
package net.minecraft;

public class class_1386 extends class_1352 {
	private final class_1321 tameable;

	public class_1386(class_1321 tameable) {
		this.tameable = tameable;
	}
}
