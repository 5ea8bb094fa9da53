// Stand-in for Minecraft's MathHelper (yarn util.math.MathHelper): clamps, lerps, angles and colour math, as Minecraft computes them.
package net.minecraft;

public final class class_3532 {
	private class_3532() {
	}

	public static int method_15340(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}

	public static float method_15363(float value, float min, float max) {
		return value < min ? min : Math.min(value, max);
	}

	public static double method_15350(double value, double min, double max) {
		return value < min ? min : Math.min(value, max);
	}

	public static int method_15357(double value) {
		int i = (int) value;
		return value < i ? i - 1 : i;
	}

	public static float method_15355(float value) {
		return (float) Math.sqrt(value);
	}

	/**
	 * In this stub sine is exact Math.sin, while Minecraft reads it from a precomputed table, so
	 * values can differ slightly.
	 */
	public static float method_15374(float radians) {
		return (float) Math.sin(radians);
	}

	/**
	 * Exact here too, unlike Minecraft's table lookup.
	 */
	public static float method_15362(float radians) {
		return (float) Math.cos(radians);
	}

	/**
	 * Plain Math.atan2 in this stub, while Minecraft's atan2 is its own table-based approximation,
	 * so the low digits may differ.
	 */
	public static double method_15349(double y, double x) {
		return Math.atan2(y, x);
	}

	/** wrapDegrees: the same angle in [-180, 180). */
	public static float method_15393(float degrees) {
		float f = degrees % 360.0F;
		if (f >= 180.0F) f -= 360.0F;
		if (f < -180.0F) f += 360.0F;
		return f;
	}

	public static double method_16436(double delta, double start, double end) {
		return start + delta * (end - start);
	}

	public static float method_16439(float delta, float start, float end) {
		return start + delta * (end - start);
	}

	/** lerpAngleDegrees: turns the short way round. */
	public static float method_17821(float delta, float start, float end) {
		return start + delta * method_15393(end - start);
	}

	/** hsvToRgb: hue, saturation and value in 0..1 to 0xRRGGBB. */
	public static int method_15369(float hue, float saturation, float value) {
		int sector = (int) (hue * 6.0F) % 6;
		float f = hue * 6.0F - sector;
		float p = value * (1.0F - saturation);
		float q = value * (1.0F - f * saturation);
		float t = value * (1.0F - (1.0F - f) * saturation);
		float r, g, b;
		switch (sector) {
			case 0 -> { r = value; g = t; b = p; }
			case 1 -> { r = q; g = value; b = p; }
			case 2 -> { r = p; g = value; b = t; }
			case 3 -> { r = p; g = q; b = value; }
			case 4 -> { r = t; g = p; b = value; }
			case 5 -> { r = value; g = p; b = q; }
			default -> throw new RuntimeException("Something went wrong when converting from HSV to RGB. Input was " + hue + ", " + saturation + ", " + value);
		}
		return method_15340((int) (r * 255.0F), 0, 255) << 16 | method_15340((int) (g * 255.0F), 0, 255) << 8 | method_15340((int) (b * 255.0F), 0, 255);
	}
}
