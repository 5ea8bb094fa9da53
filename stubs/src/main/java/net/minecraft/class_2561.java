// Stand-in for Minecraft's Text (yarn text.Text): literal or translatable text; getString gives a translatable's key and arguments (no language file).
package net.minecraft;

public interface class_2561 extends class_5348 {
	static class_5250 method_43470(String literal) {
		return new class_5250(literal, null, new Object[0]);
	}

	static class_5250 method_43471(String key) {
		return new class_5250(null, key, new Object[0]);
	}

	static class_5250 method_43469(String key, Object... args) {
		return new class_5250(null, key, args);
	}

	/** The plain text (brigadier's Message.getString, unobfuscated): a literal as written, a translatable as its key followed by its arguments. */
	@Override
	String getString();

	/** asOrderedText: the text as the font draws it. */
	default class_5481 method_30937() {
		String text = getString();
		return () -> text;
	}

	class_5250 method_27661();
}
