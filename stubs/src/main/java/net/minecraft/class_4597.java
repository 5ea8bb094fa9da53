// Stand-in for Minecraft's VertexConsumerProvider (yarn client.render.VertexConsumerProvider): a vertex consumer per render layer; the stand-in's count the vertices and draw nothing.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import org.joml.Matrix4f;
import standin.Frame;

public interface class_4597 {
	class_4588 getBuffer(class_1921 layer);

	/** Immediate: hands out one consumer per layer; what they receive is counted in the frame's record, and draw draws nothing. */
	class class_4598 implements class_4597 {
		private final Map<String, class_4588> consumers = new HashMap<>();

		@Override
		public class_4588 getBuffer(class_1921 layer) {
			// Layers with equal names share one consumer here; Minecraft keys by the layer itself.
			return consumers.computeIfAbsent(layer.toString(), Counting::new);
		}

		/** draw: the layers' vertices would go to the GPU here. */
		public void method_22993() {
		}

		private record Counting(String layer) implements class_4588 {
			@Override
			public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
				Frame.vertices(layer, 1);
				return this;
			}

			@Override
			public class_4588 method_39415(int argb) {
				return this;
			}

			@Override
			public class_4588 method_22913(float u, float v) {
				return this;
			}

			@Override
			public class_4588 method_22922(int overlay) {
				return this;
			}

			@Override
			public class_4588 method_60803(int light) {
				return this;
			}

			@Override
			public class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z) {
				return this;
			}
		}
	}
}
