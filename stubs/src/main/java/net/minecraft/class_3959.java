// Stand-in for Minecraft's RaycastContext (yarn world.RaycastContext): a ray from one point to another, and which block shapes stop it.
package net.minecraft;

public class class_3959 {
	private final class_243 start;
	private final class_243 end;
	private final class_3960 shapeType;
	private final class_3726 shapeContext;

	public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
		// The entity is ignored here; Minecraft builds the shape context from it.
		this(start, end, shapeType, fluidHandling, class_3726.method_16194());
	}

	public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_3726 shapeContext) {
		this.start = start;
		this.end = end;
		this.shapeType = shapeType;
		this.shapeContext = shapeContext;
	}

	public class_243 method_17750() {
		return start;
	}

	public class_243 method_17747() {
		return end;
	}

	public class_265 method_17748(class_2680 state, class_1922 world, class_2338 pos) {
		return shapeType == class_3960.field_17558 ? state.method_26204().method_9549(state, world, pos, shapeContext)
				: state.method_26172(world, pos, shapeContext);
	}

	/** Which shape of a block the ray tests: its collision shape or its outline. */
	public enum class_3960 {
		field_17558, field_17559
	}

	/** Which fluids stop the ray; the stand-in world has no fluids, so none does. */
	public enum class_242 {
		field_1348, field_1345
	}
}
