// The stand-in for the game launcher: boots the mod through the stand-in host and plays one short example as a player would.
package standin;

import com.example.item.GumballItem;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class Launcher {
	private Launcher() {
	}

	public static void main(String[] args) {
		Host.boot();
		System.out.println("Booted minigamesarcade: server world " + Host.server().method_30002().method_27983().method_29177()
				+ ", player " + Host.serverPlayer().method_5477().getString());
		// The player finishes eating a red gumball; the server sends the bubble to the client.
		class_3222 player = Host.serverPlayer();
		GumballItem gumball = new GumballItem(new class_1792.class_1793(), "red", 0xFF5555);
		gumball.method_7861(new class_1799(gumball), player.method_37908(), player);
		Host.tick();
		System.out.println("The client received: " + Host.received());
	}
}
