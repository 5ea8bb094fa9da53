// Stand-in for Minecraft's MutableText (yarn text.MutableText): content, siblings, formatting and style.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
	private final String literal;
	private final String key;
	private final Object[] args;
	private final List<class_2561> siblings = new ArrayList<>();
	private final List<class_124> formatting = new ArrayList<>();
	private class_2583 style = class_2583.field_24360;

	class_5250(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	public class_5250 method_27693(String text) {
		return method_10852(class_2561.method_43470(text));
	}

	/**
	 * Formats are only listed here, and the style is left as it is; Minecraft's formatted folds
	 * them into the style.
	 */
	public class_5250 method_27692(class_124 format) {
		formatting.add(format);
		return this;
	}

	public class_5250 method_27695(class_124... formats) {
		formatting.addAll(List.of(formats));
		return this;
	}

	public class_5250 method_27694(UnaryOperator<class_2583> styler) {
		style = styler.apply(style);
		return this;
	}

	public List<class_124> formatting() {
		return formatting;
	}

	/** The literal string, or null for a translatable. */
	String literal() {
		return literal;
	}

	/** The translation key, or null for a literal. */
	String key() {
		return key;
	}

	Object[] args() {
		return args;
	}

	List<class_2561> siblings() {
		return siblings;
	}

	@Override
	public class_5250 method_27661() {
		class_5250 copy = new class_5250(literal, key, args);
		copy.siblings.addAll(siblings);
		copy.formatting.addAll(formatting);
		copy.style = style;
		return copy;
	}

	@Override
	public String getString() {
		StringBuilder sb = new StringBuilder();
		if (literal != null) {
			sb.append(literal);
		} else {
			// A translatable reads as its key, then each argument after a space, not as translated
			// text as in Minecraft.
			sb.append(key);
			for (Object arg : args) {
				sb.append(' ').append(arg instanceof class_2561 t ? t.getString() : String.valueOf(arg));
			}
		}
		for (class_2561 sibling : siblings) sb.append(sibling.getString());
		return sb.toString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
