// Stand-in for Minecraft's VillagerProfession (yarn village.VillagerProfession): a profession, the workstations that give it, and its work sound.
package net.minecraft;

import com.google.common.collect.ImmutableSet;
import java.util.function.Predicate;

public record class_3852(String comp_818, Predicate<class_6880<class_4158>> comp_815, Predicate<class_6880<class_4158>> comp_816,
		ImmutableSet<class_1792> comp_817, ImmutableSet<class_2248> comp_819, class_3414 comp_820) {
	/** NONE: no workstation holds it, and it may acquire any point of interest in the acquirable_job_site tag. */
	public static final class_3852 field_17051 = class_2378.method_10230(class_7923.field_41195, class_2960.method_60656("none"),
			new class_3852("none", poi -> false, poi -> poi.method_40220(class_6862.method_40092(class_7924.field_41212, class_2960.method_60656("acquirable_job_site"))),
					ImmutableSet.of(), ImmutableSet.of(), null));

	@Override
	public String toString() {
		return comp_818;
	}
}
