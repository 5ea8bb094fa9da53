// Stand-in for Minecraft's TextRenderer (yarn client.font.TextRenderer): a fixed-width font, 6 px a character and 9 px a line, that wraps lines and records what it draws.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import standin.Frame;

public class class_327 {
	private static final int CHAR_WIDTH = 6;
	private static final class_2960 FONT = class_2960.method_60656("default");
	public final int field_2000 = 9;

	/** getWidth: 6 px a character. */
	public int method_1727(String text) {
		// Every character counts as 6 px, spaces included, so "abc" is 18 px wide; Minecraft's
		// widths come from each glyph's advance.
		return text == null ? 0 : text.length() * CHAR_WIDTH;
	}

	public int method_30880(class_5481 text) {
		return method_1727(text.string());
	}

	/**
	 * wrapLines: the text in lines no wider than {@code width}, broken between words where it can and inside a word
	 * only when the word alone is too wide; a line break in the text always breaks.
	 */
	public List<class_5481> method_1728(class_5348 text, int width) {
		List<class_5481> lines = new ArrayList<>();
		int perLine = Math.max(1, width / CHAR_WIDTH);
		for (String paragraph : text.getString().split("\n", -1)) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				String joined = line.isEmpty() ? word : line + " " + word;
				if (joined.length() <= perLine) {
					line = joined;
					continue;
				}
				if (!line.isEmpty()) lines.add(ordered(line));
				while (word.length() > perLine) {
					lines.add(ordered(word.substring(0, perLine)));
					word = word.substring(perLine);
				}
				line = word;
			}
			lines.add(ordered(line));
		}
		return lines;
	}

	private static class_5481 ordered(String line) {
		return () -> line;
	}

	/** draw: records the text and submits a quad a visible character (twice with a shadow); returns the end x. */
	public int method_22942(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers,
			class_6415 layerType, int backgroundColor, int light) {
		String s = text.string();
		Frame.text(s);
		class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23028(FONT));
		if (backgroundColor != 0) quad(consumer, matrix, x - 1, y - 1, method_1727(s) + 1, field_2000, backgroundColor, light);
		if (shadow) glyphs(consumer, matrix, s, x + 1, y + 1, color, light);
		glyphs(consumer, matrix, s, x, y, color, light);
		return (int) x + method_1727(s) + (shadow ? 1 : 0);
	}

	/** drawWithOutline: records the text; the outline is the text drawn at the eight offsets around it. */
	public void method_37296(class_5481 text, float x, float y, int color, int outlineColor, Matrix4f matrix, class_4597 vertexConsumers, int light) {
		String s = text.string();
		Frame.text(s);
		class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23028(FONT));
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				if (dx != 0 || dy != 0) glyphs(consumer, matrix, s, x + dx, y + dy, outlineColor, light);
			}
		}
		glyphs(consumer, matrix, s, x, y, color, light);
	}

	private void glyphs(class_4588 consumer, Matrix4f matrix, String s, float x, float y, int color, int light) {
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) quad(consumer, matrix, x + i * CHAR_WIDTH, y, CHAR_WIDTH - 1, field_2000 - 1, color, light);
		}
	}

	private static void quad(class_4588 consumer, Matrix4f matrix, float x, float y, float w, float h, int color, int light) {
		consumer.method_22918(matrix, x, y, 0).method_39415(color).method_22913(0, 0).method_60803(light);
		consumer.method_22918(matrix, x, y + h, 0).method_39415(color).method_22913(0, 1).method_60803(light);
		consumer.method_22918(matrix, x + w, y + h, 0).method_39415(color).method_22913(1, 1).method_60803(light);
		consumer.method_22918(matrix, x + w, y, 0).method_39415(color).method_22913(1, 0).method_60803(light);
	}

	/** TextLayerType: how world text meets the geometry around it. */
	public enum class_6415 {
		field_33993, field_33994, field_33995
	}
}
