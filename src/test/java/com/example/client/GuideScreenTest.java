/*
 * Opens the Arcade Guide through its item and checks paging in the book. The book starts on page 1
 * of 4; ">" and "<" move between pages. Pressing a chapter's row on page 2 shows that chapter's
 * text.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModItems;
import com.example.Play;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Arcade Guide: using the item opens the book, whose list pages and whose rows open their chapter. */
class GuideScreenTest {
	@Test
	void theGuideItemOpensTheBookWhichPagesToAChapter() {
		class_3222 player = Play.player();
		player.method_6122(class_1268.field_5808, new class_1799(ModItems.ARCADE_GUIDE));
		Host.useItem(player, class_1268.field_5808);
		Host.tick();
		assertInstanceOf(GuideScreen.class, Host.client().field_1755);
		assertTrue(Host.frameText().contains("1 / 4"));
		// This tip line is drawn as its key followed by the arguments 2 and 400.
		assertTrue(Host.frameText().contains("minigamesarcade.guide.basics.tip 2 400"));

		Screens.press(">");
		assertTrue(Host.frameText().contains("2 / 4"));
		Screens.press("block.minigamesarcade.coin_pusher");
		// Matched by prefix because the chapter's line may carry more text after the key. The full
		// frame text is printed if the check fails.
		assertTrue(Host.frameText().stream().anyMatch(t -> t.startsWith("minigamesarcade.guide.coin_pusher.play")), Host.frameText().toString());
		Screens.press("<");
		assertTrue(Host.frameText().contains("1 / 4"));
	}
}
