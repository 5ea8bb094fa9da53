// Stand-in for Minecraft's FlyingItemEntity (yarn entity.FlyingItemEntity): a flying entity shown as an item.
package net.minecraft;

public interface class_3856 {
	class_1799 method_7495();
}
