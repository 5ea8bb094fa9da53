// Stand-in for Minecraft's TrackedDataHandlerRegistry (yarn entity.data.TrackedDataHandlerRegistry): the value kinds the mod tracks.
package net.minecraft;

import org.joml.Vector3f;

public final class class_2943 {
	public static final class_2941<Byte> field_13319 = new class_2941<>() {
	};
	public static final class_2941<Boolean> field_13323 = new class_2941<>() {
	};
	public static final class_2941<Integer> field_13327 = new class_2941<>() {
	};
	public static final class_2941<Long> field_39965 = new class_2941<>() {
	};
	public static final class_2941<Vector3f> field_42237 = new class_2941<>() {
		@Override
		public Vector3f method_12714(Vector3f value) {
			return new Vector3f(value);
		}
	};
	public static final class_2941<class_1799> field_13322 = new class_2941<>() {
		@Override
		public class_1799 method_12714(class_1799 value) {
			return value.method_7972();
		}
	};

	private class_2943() {
	}
}
