// The stand-in host's record of what the client drew: the texts and the vertices per render layer of the frame being drawn and of the last finished frame.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Frame {
	private static final List<String> text = new ArrayList<>();
	private static final Map<String, Integer> vertices = new LinkedHashMap<>();
	private static List<String> lastText = List.of();
	private static Map<String, Integer> lastVertices = Map.of();

	private Frame() {
	}

	/** A frame starts: nothing drawn yet. */
	public static void begin() {
		text.clear();
		vertices.clear();
	}

	/** The frame is finished: what it drew becomes the last frame's record. */
	public static void end() {
		lastText = List.copyOf(text);
		lastVertices = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(vertices));
	}

	/** The font was asked to draw this text (screen, HUD or world). */
	public static void text(String drawn) {
		text.add(drawn);
	}

	/** Vertices submitted to a render layer, by the layer's name. */
	public static void vertices(String layer, int count) {
		vertices.merge(layer, count, Integer::sum);
	}

	static List<String> lastText() {
		return lastText;
	}

	static Map<String, Integer> lastVertices() {
		return lastVertices;
	}
}
