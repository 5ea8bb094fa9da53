// Stand-in for Minecraft's TrackedDataHandlerRegistry (yarn entity.data.TrackedDataHandlerRegistry): the value kinds the mod tracks.
package net.minecraft;

import org.joml.Vector3f;

public final class class_2943 {
	public static final class_2941<Boolean> field_13323 = new class_2941<>() {
	};
	public static final class_2941<Integer> field_13327 = new class_2941<>() {
	};
	public static final class_2941<Long> field_39965 = new class_2941<>() {
	};
	public static final class_2941<Vector3f> field_42237 = new class_2941<>() {
	};
	public static final class_2941<class_1799> field_13322 = new class_2941<>() {
	};

	private class_2943() {
	}
}
