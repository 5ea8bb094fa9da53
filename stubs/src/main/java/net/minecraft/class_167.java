// Stand-in for Minecraft's AdvancementProgress (yarn advancement.AdvancementProgress): a player's progress on each criterion of one advancement.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_167 {
	private final Map<String, class_178> criteria = new LinkedHashMap<>();
	private final List<List<String>> requirements;

	public class_167(class_161 advancement) {
		this.requirements = advancement.comp_1916();
		for (String name : advancement.comp_1915()) criteria.put(name, new class_178());
	}

	/** Done when every requirement group has an obtained criterion (never, with no requirements). */
	public boolean method_740() {
		if (requirements.isEmpty()) return false;
		for (List<String> group : requirements) {
			boolean any = false;
			for (String name : group) {
				class_178 c = criteria.get(name);
				if (c != null && c.method_784()) {
					any = true;
					break;
				}
			}
			if (!any) return false;
		}
		return true;
	}

	public boolean method_743(String name) {
		class_178 c = criteria.get(name);
		if (c == null || c.method_784()) return false;
		c.method_789();
		return true;
	}

	public class_178 method_737(String name) {
		return criteria.get(name);
	}
}
