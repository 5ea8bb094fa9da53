// Stand-in for Minecraft's GoalSelector (yarn entity.ai.goal.GoalSelector): the goals a mob was given, with their priorities.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1355 {
	private final List<Added> goals = new ArrayList<>();

	/** A goal and its priority (lower runs first). */
	public record Added(int priority, class_1352 goal) {
	}

	public void method_6277(int priority, class_1352 goal) {
		goals.add(new Added(priority, goal));
	}

	/** The goals in the order they were added. */
	public List<Added> goals() {
		return Collections.unmodifiableList(goals);
	}
}
