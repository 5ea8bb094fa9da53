// Stand-in for Minecraft's AdvancementDisplay (yarn advancement.AdvancementDisplay): title, description, frame and visibility of an advancement.
package net.minecraft;

public class class_185 {
	private final class_2561 title;
	private final class_2561 description;
	private final class_189 frame;
	private final boolean showToast;
	private final boolean announceToChat;
	private final boolean hidden;

	/**
	 * Takes no icon or background, unlike Minecraft's AdvancementDisplay constructor, which takes
	 * both.
	 */
	public class_185(class_2561 title, class_2561 description, class_189 frame, boolean showToast, boolean announceToChat, boolean hidden) {
		this.title = title;
		this.description = description;
		this.frame = frame;
		this.showToast = showToast;
		this.announceToChat = announceToChat;
		this.hidden = hidden;
	}

	public class_2561 method_811() {
		return title;
	}

	public class_2561 method_817() {
		return description;
	}

	public class_189 method_815() {
		return frame;
	}

	public boolean method_824() {
		return hidden;
	}
}
