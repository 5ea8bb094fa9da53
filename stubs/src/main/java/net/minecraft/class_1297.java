// Stand-in for Minecraft's Entity (yarn entity.Entity): id, UUID, type, world, position, velocity, box, block collision, data tracker, name, removal.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps an entity's position, rotation, velocity, flags and name as plain fields, and moves it
 * against its world's block collision boxes. Unlike Minecraft, the base tick does nothing, there
 * is no riding, and nothing is interpolated between ticks.
 */
public abstract class class_1297 implements class_2165 {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	/** FLAGS: the entity's synced flags (bit 5 invisible, bit 6 glowing). */
	private static final class_2940<Byte> FLAGS = class_2945.method_12791(class_1297.class, class_2943.field_13319);
	private int id = NEXT_ID.incrementAndGet();
	protected UUID field_6021 = UUID.randomUUID();
	private final class_1299<?> type;
	private class_1937 world;
	private double x, y, z;
	private float yaw, pitch;
	private class_243 velocity = class_243.field_1353;
	private boolean onGround;
	private boolean sneaking;
	private boolean removed;
	private class_2561 customName;
	public boolean field_5960;
	public boolean field_6037;
	public int field_6012;
	public double field_6038;
	public double field_5971;
	public double field_5989;
	protected final class_5819 field_5974 = class_5819.method_43047();
	protected final class_2945 field_6011;

	protected class_1297(class_1299<?> type, class_1937 world) {
		this.type = type;
		this.world = world;
		class_2945.class_9222 builder = new class_2945.class_9222(this);
		builder.method_56912(FLAGS, (byte) 0);
		method_5693(builder);
		this.field_6011 = builder.method_56914();
	}

	protected abstract void method_5693(class_2945.class_9222 builder);

	protected abstract void method_5749(class_2487 nbt);

	protected abstract void method_5652(class_2487 nbt);

	public int method_5628() {
		return id;
	}

	public void method_5838(int id) {
		this.id = id;
	}

	public UUID method_5667() {
		return field_6021;
	}

	public void method_5826(UUID uuid) {
		this.field_6021 = uuid;
	}

	public class_1299<?> method_5864() {
		return type;
	}

	public class_1937 method_37908() {
		return world;
	}

	/** Moves the entity into another world (the world's own lists are the world's business). */
	public void method_51502(class_1937 world) {
		this.world = world;
	}

	public class_5455 method_56673() {
		return world.method_30349();
	}

	public class_2945 method_5841() {
		return field_6011;
	}

	/** The start of a tick: the last render position is where the entity is now (Minecraft's resetPosition). */
	void resetPosition() {
		field_6038 = x;
		field_5971 = y;
		field_5989 = z;
	}

	/** One tick of the entity; the world advances {@link #field_6012} before calling it, as Minecraft does. */
	public void method_5773() {
		method_5670();
	}

	public void method_5670() {
	}

	// --- name ---

	public class_2561 method_5477() {
		return customName != null ? customName : class_2561.method_43471(type.method_5882());
	}

	public class_2561 method_5476() {
		return method_5477();
	}

	public class_2561 method_5797() {
		return customName;
	}

	public void method_5665(class_2561 name) {
		this.customName = name;
	}

	@Override
	public void method_43496(class_2561 message) {
	}

	// --- position and rotation ---

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public double method_23320() {
		return y + type.eyeHeight();
	}

	public int method_31477() {
		return (int) Math.floor(x);
	}

	public int method_31479() {
		return (int) Math.floor(z);
	}

	public class_243 method_19538() {
		return new class_243(x, y, z);
	}

	public class_243 method_33571() {
		return new class_243(x, method_23320(), z);
	}

	/**
	 * Ignores tickDelta and gives the current eye position. Minecraft blends the last and current
	 * positions by tickDelta.
	 */
	public class_243 method_5836(float tickDelta) {
		return method_33571();
	}

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void method_33574(class_243 pos) {
		method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
	}

	public void method_5808(double x, double y, double z, float yaw, float pitch) {
		method_5814(x, y, z);
		method_36456(yaw);
		method_36457(pitch);
	}

	public boolean method_48105(class_3218 world, double x, double y, double z, Set<?> flags, float yaw, float pitch) {
		if (world != this.world) method_51502(world);
		method_5808(x, y, z, yaw, pitch);
		return true;
	}

	public float method_36454() {
		return yaw;
	}

	/**
	 * Ignores tickDelta. Minecraft blends the previous and current yaw by it, and the
	 * rotation-vector overload below also ignores its tickDelta.
	 */
	public float method_5705(float tickDelta) {
		return yaw;
	}

	public void method_36456(float yaw) {
		this.yaw = yaw;
	}

	public float method_36455() {
		return pitch;
	}

	public void method_36457(float pitch) {
		this.pitch = pitch;
	}

	public void method_5847(float headYaw) {
	}

	public void method_5636(float bodyYaw) {
	}

	/** The unit vector the entity looks along, from its pitch and yaw as Minecraft computes it. */
	public class_243 method_5720() {
		float f = pitch * (float) (Math.PI / 180.0);
		float g = -yaw * (float) (Math.PI / 180.0);
		double h = Math.cos(g), i = Math.sin(g), j = Math.cos(f), k = Math.sin(f);
		return new class_243(i * j, -k, h * j);
	}

	public class_243 method_5828(float tickDelta) {
		return method_5720();
	}

	public class_2338 method_24515() {
		return class_2338.method_49637(x, y, z);
	}

	public double method_5649(double x, double y, double z) {
		double dx = this.x - x, dy = this.y - y, dz = this.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double method_5707(class_243 pos) {
		return method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
	}

	public double method_5858(class_1297 other) {
		return method_5649(other.x, other.y, other.z);
	}

	public float method_17681() {
		return type.width();
	}

	public float method_17682() {
		return type.height();
	}

	public class_238 method_5829() {
		double w = type.width() / 2.0;
		return new class_238(x - w, y, z - w, x + w, y + type.height(), z + w);
	}

	/**
	 * Minecraft averages all three sides of the box and scales by the render-distance setting.
	 * This stub averages width and height only. For a 0.6 by 1.8 entity that gives 1.2 × 64 = 76.8
	 * blocks, where Minecraft gives 1.0 × 64 = 64.
	 */
	public boolean method_5640(double distance) {
		double d = (method_17681() + method_17682()) / 2.0 * 64.0;
		return distance < d * d;
	}

	// --- motion ---

	public class_243 method_18798() {
		return velocity;
	}

	public void method_18799(class_243 velocity) {
		this.velocity = velocity;
	}

	public void method_18800(double x, double y, double z) {
		this.velocity = new class_243(x, y, z);
	}

	public void method_5762(double x, double y, double z) {
		method_18800(velocity.field_1352 + x, velocity.field_1351 + y, velocity.field_1350 + z);
	}

	public boolean method_24828() {
		return onGround;
	}

	/**
	 * Moves by {@code movement}, stopped by the collision boxes of the blocks in the way (Y first, then X and Z), as
	 * Minecraft does; sets on-ground and zeroes the velocity along a blocked axis. With no-clip the entity just moves.
	 */
	public void method_5784(class_1313 type, class_243 movement) {
		// Unlike Minecraft, there is no step-up onto low blocks, no fall damage or landing
		// effects, and neither the world border nor solid entities block the move.
		double dx = movement.field_1352, dy = movement.field_1351, dz = movement.field_1350;
		if (field_5960) {
			method_5814(x + dx, y + dy, z + dz);
			return;
		}
		class_238 box = method_5829();
		List<class_238> walls = collisionBoxes(new class_238(
				Math.min(box.field_1323, box.field_1323 + dx), Math.min(box.field_1322, box.field_1322 + dy), Math.min(box.field_1321, box.field_1321 + dz),
				Math.max(box.field_1320, box.field_1320 + dx), Math.max(box.field_1325, box.field_1325 + dy), Math.max(box.field_1324, box.field_1324 + dz)));
		double ny = dy;
		for (class_238 w : walls) ny = clip(ny, box.field_1322, box.field_1325, w.field_1322, w.field_1325, overlaps(box.field_1323, box.field_1320, w.field_1323, w.field_1320) && overlaps(box.field_1321, box.field_1324, w.field_1321, w.field_1324));
		box = offset(box, 0, ny, 0);
		double nx = dx;
		for (class_238 w : walls) nx = clip(nx, box.field_1323, box.field_1320, w.field_1323, w.field_1320, overlaps(box.field_1322, box.field_1325, w.field_1322, w.field_1325) && overlaps(box.field_1321, box.field_1324, w.field_1321, w.field_1324));
		box = offset(box, nx, 0, 0);
		double nz = dz;
		for (class_238 w : walls) nz = clip(nz, box.field_1321, box.field_1324, w.field_1321, w.field_1324, overlaps(box.field_1322, box.field_1325, w.field_1322, w.field_1325) && overlaps(box.field_1323, box.field_1320, w.field_1323, w.field_1320));
		method_5814(x + nx, y + ny, z + nz);
		onGround = dy < 0 && ny != dy;
		if (nx != dx || ny != dy || nz != dz) {
			method_18800(nx != dx ? 0 : velocity.field_1352, ny != dy ? 0 : velocity.field_1351, nz != dz ? 0 : velocity.field_1350);
		}
	}

	private List<class_238> collisionBoxes(class_238 area) {
		List<class_238> out = new ArrayList<>();
		int x0 = (int) Math.floor(area.field_1323) - 1, x1 = (int) Math.floor(area.field_1320) + 1;
		int y0 = (int) Math.floor(area.field_1322) - 1, y1 = (int) Math.floor(area.field_1325) + 1;
		int z0 = (int) Math.floor(area.field_1321) - 1, z1 = (int) Math.floor(area.field_1324) + 1;
		for (int bx = x0; bx <= x1; bx++) {
			for (int by = y0; by <= y1; by++) {
				for (int bz = z0; bz <= z1; bz++) {
					class_2338 pos = new class_2338(bx, by, bz);
					class_2680 state = world.method_8320(pos);
					if (state.method_26215()) continue;
					for (class_238 b : state.method_26220(world, pos).method_1090()) out.add(offset(b, bx, by, bz));
				}
			}
		}
		return out;
	}

	private static boolean overlaps(double min, double max, double wMin, double wMax) {
		return max > wMin + 1.0E-7 && min < wMax - 1.0E-7;
	}

	private static double clip(double d, double min, double max, double wMin, double wMax, boolean facing) {
		if (!facing) return d;
		if (d > 0 && max <= wMin + 1.0E-7) return Math.min(d, wMin - max);
		if (d < 0 && min >= wMax - 1.0E-7) return Math.max(d, wMax - min);
		return d;
	}

	private static class_238 offset(class_238 b, double dx, double dy, double dz) {
		return new class_238(b.field_1323 + dx, b.field_1322 + dy, b.field_1321 + dz, b.field_1320 + dx, b.field_1325 + dy, b.field_1324 + dz);
	}

	/** How deep the entity stands in the fluid of the tag; the stand-in world holds no fluid blocks. */
	public double method_5861(class_6862<?> fluid) {
		return 0.0;
	}

	/** Whether the entity is in water; the stand-in world holds no fluid blocks. */
	public boolean method_5799() {
		return false;
	}

	// --- state ---

	public boolean method_5715() {
		return sneaking;
	}

	public void method_5660(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public boolean method_5805() {
		return !removed;
	}

	public boolean method_31481() {
		return removed;
	}

	public void method_31472() {
		removed = true;
	}

	public boolean method_7325() {
		return false;
	}

	public boolean method_5767() {
		return flag(5);
	}

	public boolean method_5851() {
		return flag(6);
	}

	private boolean flag(int bit) {
		return (field_6011.method_12789(FLAGS) & 1 << bit) != 0;
	}

	/** getTeamColorValue: the team's colour; the stand-in has no scoreboard teams, so white. */
	public int method_22861() {
		return 0xFFFFFF;
	}

	/** animateDamage: the hurt tilt of the camera and model (drawing only). */
	public void method_5879(float yaw) {
	}

	public boolean method_5765() {
		return false;
	}

	public boolean method_5782() {
		return false;
	}

	public boolean method_5863() {
		return false;
	}

	public boolean method_5810() {
		return false;
	}

	public boolean method_30948() {
		return false;
	}

	public boolean method_5643(class_1282 source, float amount) {
		return false;
	}

	public class_1269 method_5688(class_1657 player, class_1268 hand) {
		return class_1269.field_5811;
	}

	public class_1799 method_31480() {
		return null;
	}

	/** Drops a stack as an item entity at the entity's feet, with the usual pickup delay. */
	public class_1542 method_5775(class_1799 stack) {
		if (stack.method_7960() || world.method_8608()) return null;
		class_1542 item = new class_1542(world, x, y, z, stack);
		item.method_6988();
		world.method_8649(item);
		return item;
	}

	/**
	 * Plays nothing here. Minecraft plays the sound to nearby players unless the entity is silent.
	 */
	public void method_5783(class_3414 sound, float volume, float pitch) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[#" + id + " @ " + x + ", " + y + ", " + z + "]";
	}
}
