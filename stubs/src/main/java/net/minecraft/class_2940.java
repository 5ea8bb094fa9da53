// Stand-in for Minecraft's TrackedData (yarn entity.data.TrackedData): one synced value slot of an entity class.
package net.minecraft;

/**
 * Identity equality, unlike TrackedData, which compares ids.
 */
public final class class_2940<T> {
	private final int id;
	private final class_2941<T> handler;

	class_2940(int id, class_2941<T> handler) {
		this.id = id;
		this.handler = handler;
	}

	class_2941<T> handler() {
		return handler;
	}

	@Override
	public String toString() {
		return "<entity data: " + id + ">";
	}
}
