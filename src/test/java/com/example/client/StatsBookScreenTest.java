package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

/** The stats book on screen. */
class StatsBookScreenTest {
	@Test
	void theBookShowsAPlayedGamesStatsAndItsPagesTurnToThePlushies() {
		class_3222 player = Play.player();
		class_2338 slot = new class_2338(0, 0, -2);
		Play.place(player, ModBlocks.SLOT_MACHINE, slot);
		Play.place(player, ModBlocks.PLUSHIES.get(2), new class_2338(2, 0, -2));
		// 8 tokens cover the 3 one spin at bet 2 costs.
		Play.give(player, ModItems.ARCADE_TOKEN, 8);
		Play.use(player, slot); // the bet goes up to 2: three lines, 3 tokens
		Play.use(player, slot.method_10084()); // spin
		player.method_6122(class_1268.field_5808, new class_1799(ModItems.STATS_BOOK));
		Host.useItem(player, class_1268.field_5808);
		Host.tick();

		assertInstanceOf(StatsBookScreen.class, Host.client().field_1755);
		// One spin counts as one game.
		assertEquals("1", after("minigamesarcade.stats.games"));
		assertEquals("3", after("minigamesarcade.stats.tokens_spent"));
		// Past the overview and the boards' pages to the plushies.
		for (int page = 0; page < 10 && !Host.frameText().contains("minigamesarcade.stats.page.plushies"); page++) {
			Host.pressKey(GLFW.GLFW_KEY_RIGHT);
			Host.frame();
		}
		// One plushie placed, of all there are.
		assertEquals("1 / " + ModBlocks.PLUSHIES.size(), after("minigamesarcade.stats.plushies"));
	}

	/** The text the last frame drew right after {@code label}: a line's value. */
	private static String after(String label) {
		List<String> text = Host.frameText();
		// A missing label gives indexOf -1, and this returns the frame's first text.
		return text.get(text.indexOf(label) + 1);
	}
}
