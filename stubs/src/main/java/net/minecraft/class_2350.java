// Stand-in for Minecraft's Direction (yarn util.math.Direction): the six directions, their axes and offsets.
package net.minecraft;

public enum class_2350 implements class_3542 {
	field_11033(0, 1, -1, "down", class_2350.class_2352.field_11060, class_2350.class_2351.field_11052, 0, -1, 0),
	field_11036(1, 0, -1, "up", class_2350.class_2352.field_11056, class_2350.class_2351.field_11052, 0, 1, 0),
	field_11043(2, 3, 2, "north", class_2350.class_2352.field_11060, class_2350.class_2351.field_11051, 0, 0, -1),
	field_11035(3, 2, 0, "south", class_2350.class_2352.field_11056, class_2350.class_2351.field_11051, 0, 0, 1),
	field_11039(4, 5, 1, "west", class_2350.class_2352.field_11060, class_2350.class_2351.field_11048, -1, 0, 0),
	field_11034(5, 4, 3, "east", class_2350.class_2352.field_11056, class_2350.class_2351.field_11048, 1, 0, 0);

	private final int id;
	private final int opposite;
	private final int horizontal;
	private final String name;
	private final class_2352 direction;
	private final class_2351 axis;
	private final int dx, dy, dz;

	class_2350(int id, int opposite, int horizontal, String name, class_2352 direction, class_2351 axis, int dx, int dy, int dz) {
		this.id = id;
		this.opposite = opposite;
		this.horizontal = horizontal;
		this.name = name;
		this.direction = direction;
		this.axis = axis;
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
	}

	private static final class_2350[] HORIZONTAL = {field_11035, field_11039, field_11043, field_11034};

	public static class_2350 method_10139(int horizontal) {
		return HORIZONTAL[Math.floorMod(horizontal, 4)];
	}

	public static class_2350 method_10143(int id) {
		return values()[Math.floorMod(id, 6)];
	}

	public static class_2350 method_10169(class_2351 axis, class_2352 direction) {
		for (class_2350 d : values()) {
			if (d.axis == axis && d.direction == direction) return d;
		}
		throw new IllegalArgumentException("No such direction: " + axis + " " + direction);
	}

	/** The direction nearest to the vector (x, y, z). */
	public static class_2350 method_10142(double x, double y, double z) {
		class_2350 best = field_11043;
		// A zero vector gives down here, since its dot of 0 beats negative infinity, while
		// Minecraft starts from a tiny positive bound and gives north.
		double bestDot = Double.NEGATIVE_INFINITY;
		for (class_2350 d : values()) {
			double dot = x * d.dx + y * d.dy + z * d.dz;
			if (dot > bestDot) {
				bestDot = dot;
				best = d;
			}
		}
		return best;
	}

	public float method_10144() {
		return (horizontal & 3) * 90;
	}

	public int method_10146() {
		return id;
	}

	public int method_10161() {
		return horizontal;
	}

	public int method_10148() {
		return dx;
	}

	public int method_10164() {
		return dy;
	}

	public int method_10165() {
		return dz;
	}

	public class_2350 method_10153() {
		return values()[opposite];
	}

	public class_2351 method_10166() {
		return axis;
	}

	public class_2352 method_10171() {
		return direction;
	}

	public class_2350 method_10170() {
		return switch (this) {
			case field_11043 -> field_11034;
			case field_11034 -> field_11035;
			case field_11035 -> field_11039;
			case field_11039 -> field_11043;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public class_2350 method_10160() {
		return method_10170().method_10153();
	}

	@Override
	public String method_15434() {
		return name;
	}

	public enum class_2351 implements class_3542 {
		field_11048("x"), field_11052("y"), field_11051("z");

		private final String name;

		class_2351(String name) {
			this.name = name;
		}

		public boolean method_10179() {
			return this != field_11052;
		}

		@Override
		public String method_15434() {
			return name;
		}
	}

	public enum class_2352 {
		field_11056(1), field_11060(-1);

		private final int offset;

		class_2352(int offset) {
			this.offset = offset;
		}

		public int method_10181() {
			return offset;
		}
	}
}
