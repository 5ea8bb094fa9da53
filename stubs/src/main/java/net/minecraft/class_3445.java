// Stand-in for Minecraft's Stat (yarn stat.Stat): one statistic, a stat type and a value of it.
package net.minecraft;

public class class_3445<T> {
	private final class_3448<T> type;
	private final T value;

	class_3445(class_3448<T> type, T value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public String toString() {
		return "stat " + value;
	}
}
