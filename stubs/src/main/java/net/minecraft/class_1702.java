// Stand-in for Minecraft's HungerManager (yarn entity.player.HungerManager): food level and saturation.
package net.minecraft;

public class class_1702 {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;

	public void method_7585(int nutrition, float saturation) {
		foodLevel = Math.max(0, Math.min(nutrition + foodLevel, 20));
		saturationLevel = Math.max(0.0F, Math.min(saturation + saturationLevel, foodLevel));
	}

	public void method_7579(class_4174 food) {
		method_7585(food.comp_2491(), food.comp_2492());
	}

	public int method_7586() {
		return foodLevel;
	}

	public boolean method_7587() {
		return foodLevel < 20;
	}
}
