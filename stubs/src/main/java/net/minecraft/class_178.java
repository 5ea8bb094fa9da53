// Stand-in for Minecraft's CriterionProgress (yarn advancement.criterion.CriterionProgress): when a criterion was obtained, if it was.
package net.minecraft;

import java.time.Instant;

public class class_178 {
	private Instant obtained;

	public boolean method_784() {
		return obtained != null;
	}

	public void method_789() {
		obtained = Instant.now();
	}

	public void method_791() {
		obtained = null;
	}
}
