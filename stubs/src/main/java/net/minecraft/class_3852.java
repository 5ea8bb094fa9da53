// Stand-in for Minecraft's VillagerProfession (yarn village.VillagerProfession): a profession, the workstations that give it, and its work sound.
package net.minecraft;

import com.google.common.collect.ImmutableSet;
import java.util.function.Predicate;

public record class_3852(String comp_818, Predicate<class_6880<class_4158>> comp_815, Predicate<class_6880<class_4158>> comp_816,
		ImmutableSet<class_1792> comp_817, ImmutableSet<class_2248> comp_819, class_3414 comp_820) {
	@Override
	public String toString() {
		return comp_818;
	}
}
