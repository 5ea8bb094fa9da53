// Stand-in for Minecraft's AdvancementFrame (yarn advancement.AdvancementFrame): task, challenge or goal.
package net.minecraft;

public enum class_189 {
	field_1254("task"), field_1250("challenge"), field_1249("goal");

	private final String id;

	class_189(String id) {
		this.id = id;
	}

	public String method_15434() {
		return id;
	}

	/** The frame named in an advancement file. */
	static class_189 byId(String id) {
		for (class_189 frame : values()) if (frame.id.equals(id)) return frame;
		throw new IllegalArgumentException("Unknown advancement frame: " + id);
	}
}
