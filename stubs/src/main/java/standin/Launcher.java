// The stand-in for the game launcher: boots the mod through the stand-in host and plays one short example as a player would.
package standin;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.block.entity.SlotMachineBlockEntity;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

public final class Launcher {
	private Launcher() {
	}

	public static void main(String[] args) {
		Host.boot();
		class_3222 player = Host.serverPlayer();
		System.out.println("Booted minigamesarcade: server world " + Host.server().method_30002().method_27983().method_29177()
				+ ", player " + player.method_5477().getString());
		// The player places a slot machine two blocks away, puts in 8 tokens' worth of bets and spins.
		class_2338 pos = player.method_24515().method_10079(class_2350.field_11043, 2);
		player.method_6122(class_1268.field_5808, new class_1799(ModBlocks.SLOT_MACHINE));
		use(player, pos);
		player.method_31548().method_7394(new class_1799(ModItems.ARCADE_TOKEN, 8));
		use(player, pos);
		use(player, pos.method_10084());
		SlotMachineBlockEntity slot = (SlotMachineBlockEntity) player.method_37908().method_8321(pos);
		int ticks = 0;
		while (slot.spinning() && ticks < 1200) {
			Host.tick();
			ticks++;
		}
		System.out.println("Slot machine placed at " + pos + ": bet " + slot.bet() + ", spun for " + ticks
				+ " ticks, reels stopped at " + slot.stop(0) + " " + slot.stop(1) + " " + slot.stop(2));
		System.out.println("Tokens left: " + player.method_31548().method_18861(ModItems.ARCADE_TOKEN)
				+ ", tickets won: " + player.method_31548().method_18861(ModItems.PRIZE_TICKET));
	}

	private static void use(class_3222 player, class_2338 pos) {
		Host.useBlock(player, class_1268.field_5808, new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false));
		Host.tick();
	}
}
