// Stand-in for Minecraft's VertexConsumer (yarn client.render.VertexConsumer): where vertices go; the stand-in's consumers draw nothing.
package net.minecraft;

public interface class_4588 {
	class_4588 method_22918(org.joml.Matrix4f matrix, float x, float y, float z);

	class_4588 method_39415(int argb);

	class_4588 method_22913(float u, float v);

	class_4588 method_22922(int overlay);

	class_4588 method_60803(int light);

	class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z);

	default class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
		return method_22918(pose.method_23761(), x, y, z);
	}
}
