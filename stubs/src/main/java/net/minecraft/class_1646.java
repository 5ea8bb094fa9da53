// Stand-in for Minecraft's VillagerEntity (yarn entity.passive.VillagerEntity): a villager that takes a job at a nearby job site and trades by its profession.
package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.Map;

public class class_1646 extends class_3988 {
	/** How far a villager looks for a job site, as the brain's point-of-interest search does. */
	private static final int JOB_SITE_RANGE = 48;
	private class_3850 villagerData = new class_3850(class_3852.field_17051, 1);

	public class_1646(class_1299<? extends class_1646> type, class_1937 world) {
		super(type, world);
	}

	@Override
	public class_1296 method_5613(class_3218 world, class_1296 entity) {
		// Null here. Minecraft's villager creates a baby villager.
		return null;
	}

	public class_3850 method_7231() {
		return villagerData;
	}

	/** Unemployed on the server: takes the nearest job site its profession may acquire, and the profession that works there. */
	@Override
	public void method_5773() {
		super.method_5773();
		if (method_37908() instanceof class_3218 world && villagerData.method_16924() == class_3852.field_17051) takeJobSite(world);
	}

	/**
	 * The brain's job-site tasks, without the walk there: the nearest block within range whose point
	 * of interest the current profession may acquire gives the first profession whose workstation it
	 * is, and the offers are made again for it.
	 */
	private void takeJobSite(class_3218 world) {
		class_2338 at = method_24515();
		class_6880<class_4158> site = null;
		double nearest = (double) JOB_SITE_RANGE * JOB_SITE_RANGE;
		for (int cx = (at.method_10263() - JOB_SITE_RANGE) >> 4; cx <= (at.method_10263() + JOB_SITE_RANGE) >> 4; cx++) {
			for (int cz = (at.method_10260() - JOB_SITE_RANGE) >> 4; cz <= (at.method_10260() + JOB_SITE_RANGE) >> 4; cz++) {
				for (Map.Entry<class_2338, class_2680> block : world.chunk(cx, cz).states.entrySet()) {
					class_2338 pos = block.getKey();
					double dx = pos.method_10263() - at.method_10263(), dy = pos.method_10264() - at.method_10264(), dz = pos.method_10260() - at.method_10260();
					double distance = dx * dx + dy * dy + dz * dz;
					if (distance > nearest) continue;
					class_6880<class_4158> poi = pointOfInterest(block.getValue());
					if (poi != null && villagerData.method_16924().comp_816().test(poi)) {
						site = poi;
						nearest = distance;
					}
				}
			}
		}
		if (site == null) return;
		for (class_3852 profession : class_7923.field_41195) {
			if (profession.comp_815().test(site)) {
				villagerData = villagerData.method_16921(profession);
				field_17721 = null;
				return;
			}
		}
	}

	/** The point-of-interest type a block state makes, if any. */
	private static class_6880<class_4158> pointOfInterest(class_2680 state) {
		for (class_4158 type : class_7923.field_41128) {
			if (type.comp_815().contains(state)) return class_7923.field_41128.method_47983(type);
		}
		return null;
	}

	/** Two offers drawn from the pool of the profession's current level. */
	@Override
	protected void method_7237() {
		Int2ObjectMap<class_3853.class_1652[]> levels = class_3853.field_17067.get(villagerData.method_16924());
		if (levels == null || levels.isEmpty()) return;
		class_3853.class_1652[] pool = levels.get(villagerData.method_16925());
		if (pool != null) method_19170(method_8264(), pool, 2);
	}
}
