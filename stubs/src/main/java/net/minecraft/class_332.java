// Stand-in for Minecraft's DrawContext (yarn client.gui.DrawContext): GUI drawing over the frame's vertex consumers; text goes through the font, which records it; nothing is drawn.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import standin.Frame;

public class class_332 {
	private final class_310 client;
	private final class_4587 matrices = new class_4587();
	private final class_4597.class_4598 vertexConsumers;
	private final Deque<int[]> scissors = new ArrayDeque<>();

	public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
		this.client = client;
		this.vertexConsumers = vertexConsumers;
	}

	public class_4587 method_51448() {
		return matrices;
	}

	public class_4597.class_4598 method_51450() {
		return vertexConsumers;
	}

	public int method_51421() {
		return client.method_22683().method_4486();
	}

	public int method_51443() {
		return client.method_22683().method_4502();
	}

	/** draw: the queued GUI geometry would go to the GPU here. */
	public void method_51452() {
		vertexConsumers.method_22993();
	}

	public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
		if (text == null) return 0;
		return method_51430(textRenderer, () -> text, x, y, color, shadow);
	}

	public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
		return method_51430(textRenderer, text.method_30937(), x, y, color, shadow);
	}

	public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
		int end = textRenderer.method_22942(text, x, y, color, shadow, matrices.method_23760().method_23761(), vertexConsumers,
				class_327.class_6415.field_33993, 0, 0xF000F0);
		method_51452();
		return end;
	}

	/** drawTexture: a textured quad, drawn straight from the texture (not through the vertex consumers). */
	public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight,
			int textureWidth, int textureHeight) {
		// Only a count of four vertices is recorded; position, size and UV are ignored, unlike
		// Minecraft, which draws that region.
		Frame.vertices("gui_textured " + texture, 4);
	}

	/** drawGuiTexture: a sprite of the GUI atlas stretched over the rectangle. */
	public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
		Frame.vertices("gui_textured " + sprite, 4);
	}

	/** drawItem: the item's GUI model, 16 px, through the item renderer. */
	public void method_51427(class_1799 stack, int x, int y) {
		if (stack.method_7960()) return;
		class_918 items = client.method_1480();
		class_1087 model = items.method_4019(stack, client.field_1687, client.field_1724, 0);
		matrices.method_22903();
		matrices.method_46416(x + 8, y + 8, 150);
		matrices.method_22905(16.0F, -16.0F, 16.0F);
		items.method_23179(stack, class_811.field_4317, false, matrices, vertexConsumers, 0xF000F0, class_4608.field_21444, model);
		matrices.method_22909();
		method_51452();
	}

	/** enableScissor: later drawing is clipped to the rectangle (within the one before it). */
	public void method_44379(int x1, int y1, int x2, int y2) {
		int[] outer = scissors.peek();
		int[] box = {x1, y1, x2, y2};
		if (outer != null) box = new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
		scissors.push(box);
	}

	public void method_44380() {
		// An unmatched call does nothing here; Minecraft throws on a scissor stack underflow.
		scissors.poll();
	}

	/** Whether a point is inside the clip (Minecraft's scissorContains), as a widget checks before it counts as hovered. */
	boolean scissorContains(int x, int y) {
		int[] box = scissors.peek();
		return box == null || x >= box[0] && x < box[2] && y >= box[1] && y < box[3];
	}
}
