/*
 * Turns the boxes and blades that HamsterShape.build emits into vertices. draw() creates a
 * single-use instance and passes it to build as the output sink. Each lift() call sets a vertical
 * offset that applies to every later box and blade until the next call. box() emits six quads and
 * blade() emits two. quad() fixes the winding against the requested normal and yaws that normal.
 * vertex() applies the placement's pitch, yaw, scale and offset before writing to the vertex
 * consumer.
 */
package com.example.client.hamster;

import com.example.hamster.HamsterLook;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;

/**
 * Bakes a hamster built by HamsterShape into vertices, placed, turned, pitched
 * and scaled by a Placement.
 */
@Environment(EnvType.CLIENT)
public final class HamsterDraw implements HamsterShape.Out {
	/**
	 * The cage renderer builds its solid render type with this texture. Colour comes from each
	 * vertex, and UVs only ever take the corner values 0 and 1.
	 */
	public static final class_2960 WHITE = class_2960.method_60655("minigamesarcade", "textures/misc/claw_rig.png");

	@Environment(EnvType.CLIENT)
	public record Placement(float x, float y, float z, float cos, float sin, float scale, float pitch) {
		/**
		 * This constructor leaves the model unpitched.
		 */
		public Placement(float x, float y, float z, float cos, float sin, float scale) {
			this(x, y, z, cos, sin, scale, 0.0F);
		}
	}

	private final class_4587.class_4665 pose;
	private final class_4588 vc;
	private final int light;
	private final Placement at;
	/**
	 * Starts at 0 and is added to every y coordinate until lift() changes it.
	 */
	private float lift;

	private HamsterDraw(class_4587.class_4665 pose, class_4588 vc, int light, Placement at) {
		this.pose = pose;
		this.vc = vc;
		this.light = light;
		this.at = at;
	}

	public static void draw(class_4587.class_4665 pose, class_4588 vc, int light, Placement at, HamsterLook look, int wins, float run, float move, float time) {
		HamsterShape.build(new HamsterDraw(pose, vc, light, at), look, wins, run, move, time);
	}

	@Override
	public void lift(float lift) {
		this.lift = lift;
	}

	@Override
	public void box(float x0, float y0, float z0, float x1, float y1, float z1, int color) {
		float a = y0 + lift;
		float b = y1 + lift;
		quad(color, 0, 1, 0, x0, b, z0, x0, b, z1, x1, b, z1, x1, b, z0);
		// Only the bottom face is darkened. For example, shade(0xFF804020, 0.72) truncates each
		// channel to give 0xFF5C2E17, and alpha is always forced to 0xFF.
		quad(shade(color, 0.72F), 0, -1, 0, x0, a, z0, x1, a, z0, x1, a, z1, x0, a, z1);
		quad(color, 0, 0, -1, x0, a, z0, x0, b, z0, x1, b, z0, x1, a, z0);
		quad(color, 0, 0, 1, x0, a, z1, x1, a, z1, x1, b, z1, x0, b, z1);
		quad(color, -1, 0, 0, x0, a, z0, x0, a, z1, x0, b, z1, x0, b, z0);
		quad(color, 1, 0, 0, x1, a, z0, x1, b, z0, x1, b, z1, x1, a, z1);
	}

	@Override
	public void blade(float cx, float y, float cz, float angle, float half, float width, int color) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float yy = y + lift;
		float ax = c * half;
		float az = s * half;
		float bx = -s * width;
		float bz = c * width;
		quad(color, 0, 1, 0, cx - ax - bx, yy, cz - az - bz, cx - ax + bx, yy, cz - az + bz, cx + ax + bx, yy, cz + az + bz, cx + ax - bx, yy, cz + az - bz);
		quad(color, 0, -1, 0, cx - ax - bx, yy, cz - az - bz, cx - ax + bx, yy, cz - az + bz, cx + ax + bx, yy, cz + az + bz, cx + ax - bx, yy, cz + az - bz);
	}

	private static int shade(int color, float f) {
		int r = (int) (((color >> 16) & 0xFF) * f);
		int g = (int) (((color >> 8) & 0xFF) * f);
		int b = (int) ((color & 0xFF) * f);
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}

	private void quad(int color, float nx, float ny, float nz, float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3) {
		// Reverse the vertex order when its winding disagrees with the given normal.
		float cx = (y1 - y0) * (z2 - z0) - (z1 - z0) * (y2 - y0);
		float cy = (z1 - z0) * (x2 - x0) - (x1 - x0) * (z2 - z0);
		float cz = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
		// Rotates the normal's x and z with the same yaw that vertex() applies to positions.
		float wx = nx * at.cos + nz * at.sin;
		float wz = -nx * at.sin + nz * at.cos;
		if (cx * nx + cy * ny + cz * nz >= 0.0F) {
			vertex(x0, y0, z0, color, 0, 0, wx, ny, wz);
			vertex(x1, y1, z1, color, 0, 1, wx, ny, wz);
			vertex(x2, y2, z2, color, 1, 1, wx, ny, wz);
			vertex(x3, y3, z3, color, 1, 0, wx, ny, wz);
		} else {
			vertex(x3, y3, z3, color, 1, 0, wx, ny, wz);
			vertex(x2, y2, z2, color, 1, 1, wx, ny, wz);
			vertex(x1, y1, z1, color, 0, 1, wx, ny, wz);
			vertex(x0, y0, z0, color, 0, 0, wx, ny, wz);
		}
	}

	private void vertex(float x, float y, float z, int color, float u, float v, float nx, float ny, float nz) {
		Placement p = at;
		// Pitch about the line y = 1.4 first, then yaw, scale and offset from the placement.
		if (p.pitch != 0.0F) {
			float c = (float) Math.cos(p.pitch);
			float s = (float) Math.sin(p.pitch);
			float dy = y - 1.40F;
			float ry = 1.40F + dy * c + z * s;
			z = -dy * s + z * c;
			y = ry;
		}
		// With the cage's placement (cos 0, sin −1), this becomes wx = p.x − z × scale and wz =
		// p.z + x × scale.
		float wx = p.x + (x * p.cos + z * p.sin) * p.scale;
		float wy = p.y + y * p.scale;
		float wz = p.z + (-x * p.sin + z * p.cos) * p.scale;
		vc.method_56824(pose, wx, wy, wz).method_39415(color).method_22913(u, v).method_22922(class_4608.field_21444)
			.method_60803(light).method_60831(pose, nx, ny, nz);
	}
}
