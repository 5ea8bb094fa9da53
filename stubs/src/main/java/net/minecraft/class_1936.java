// Stand-in for Minecraft's WorldAccess (yarn world.WorldAccess): a world that can be changed, with its random, server, scheduled ticks and effects.
package net.minecraft;

import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public interface class_1936 extends class_4538, class_1924 {
	class_5819 method_8409();

	@Nullable
	MinecraftServer method_8503();

	boolean method_8652(class_2338 pos, class_2680 state, int flags);

	boolean method_8649(class_1297 entity);

	boolean method_22352(class_2338 pos, boolean drop);

	void method_39279(class_2338 pos, class_2248 block, int delay);

	/** Sounds are not played by the stand-in. */
	void method_8396(@Nullable class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);

	/** Particles are not shown by the stand-in. */
	void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ);

	/** World events (a block's break particles and sound, a record starting) only show or play on clients: nothing here. */
	void method_8444(@Nullable class_1657 player, int eventId, class_2338 pos, int data);
}
