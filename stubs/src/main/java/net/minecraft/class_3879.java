// Stand-in for Minecraft's Model (yarn client.model.Model): geometry drawn into a vertex consumer.
package net.minecraft;

public abstract class class_3879 {
	/** render: the model's vertices with the light, overlay and colour (ARGB). */
	public abstract void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color);
}
