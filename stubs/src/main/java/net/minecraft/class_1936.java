// Stand-in for Minecraft's WorldAccess (yarn world.WorldAccess): a world that can be changed, with its random and server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538 {
	class_5819 method_8409();

	MinecraftServer method_8503();

	boolean method_8652(class_2338 pos, class_2680 state, int flags);
}
