// Stand-in for Minecraft's StatusEffect (yarn entity.effect.StatusEffect): a kind of status effect with its colour.
package net.minecraft;

public class class_1291 {
	private final String translationKey;
	private final int color;

	protected class_1291(String translationKey, int color) {
		this.translationKey = translationKey;
		this.color = color;
	}

	@Override
	public String toString() {
		return translationKey;
	}
}
