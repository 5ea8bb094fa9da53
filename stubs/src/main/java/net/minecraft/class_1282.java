// Stand-in for Minecraft's DamageSource (yarn entity.damage.DamageSource): a named cause of damage, its attacker and the damage-type tags it carries.
package net.minecraft;

import java.util.Set;

public class class_1282 {
	private final String name;
	private final class_1297 attacker;
	private final Set<class_6862<?>> tags;

	/** A damage source of the named damage type, caused by {@code attacker} (or null), in the given damage-type tags. */
	public class_1282(String name, class_1297 attacker, class_6862<?>... tags) {
		this.name = name;
		this.attacker = attacker;
		// A repeated tag throws here, since Set.of rejects duplicates.
		this.tags = Set.of(tags);
	}

	public class_1297 method_5529() {
		return attacker;
	}

	public String method_5525() {
		return name;
	}

	public boolean method_48789(class_6862<?> tag) {
		return tags.contains(tag);
	}

	@Override
	public String toString() {
		return "DamageSource (" + name + ")";
	}
}
