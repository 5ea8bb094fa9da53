/*
 * Cracks open a fortune cookie once it has been eaten. The parent's finishing result is taken
 * first and returned unchanged. Everything else runs only on the server for a server player:
 * crunch sound and crumb particles, then a random fortune paper given or dropped, and a progress
 * award. After that come a separate roll between crumbs and a ticket payout, and finally the
 * fortune text on the action bar 30 ticks later.
 */
package com.example.prize;

import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeProgress;
import com.example.network.ArcadeNetworking;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * The fortune cookie: eat it to get a fortune paper slip and, usually, some tickets.
 * Some cookies are stale, though — they hold only crumbs instead of tickets; the
 * fortune is always given.
 */
public class FortuneCookieItem extends NoveltyItem {
    /** Chance a cookie is stale — no tickets. Independent of the fortune table. */
    private static final float CRUMBS_CHANCE = 0.30f;

    /** A cookie that isn't stale gives 1..this many tickets. */
    private static final int MAX_TICKETS = 20;

    public FortuneCookieItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        // Called before anything else, and its result is what this method returns at the end.
        class_1799 result = super.method_7861(stack, level, entity);
        if (level instanceof class_3218 server && entity instanceof class_3222 player) {
            server.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_15109, class_3419.field_15248, 0.7f, 1.5f);
            server.method_14199(
                    new class_2392(class_2398.field_11218, new class_1799(this)),
                    player.method_23317(), player.method_23320() - 0.2, player.method_23321(),
                    8, 0.15, 0.1, 0.15, 0.05); // crumbs

            // The same Fortune is used for the paper item now and for the delayed action-bar text,
            // so both always match.
            FortunePaperItem.Fortune fortune = FortunePaperItem.Fortune.random(server.method_8409());
            class_1799 paper = FortunePaperItem.of(fortune);
            ArcadeProgress.award(player, "fortune_favours", "cracked");
            // If the paper cannot be inserted into the inventory, it is dropped at the player
            // instead.
            if (!player.method_31548().method_7394(paper)) {
                player.method_7328(paper, false);
            }
            server.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_17481, class_3419.field_15248, 0.9f, 1.2f);

            // This roll is separate from the fortune roll. A value under 0.30, e.g. 0.25, gives
            // only the crumbs note and no tickets.
            if (server.method_8409().method_43057() < CRUMBS_CHANCE) {
                player.method_7353(class_2561.method_43471("item.minigamesarcade.fortune_cookie.crumbs")
                        .method_27692(class_124.field_1080), true);
            } else {
                // The bounded random draw gives 0..19, so n runs from 1 to 20. A draw of 7 pays 8
                // tickets.
                int n = 1 + server.method_8409().method_43048(MAX_TICKETS);
                ArcadeNetworking.giveItems(player, ArcadeEconomy.prizeItem(), n);
                player.method_7353(class_2561.method_43469(
                        "item.minigamesarcade.fortune_cookie.tickets", new Object[]{n})
                        .method_27692(class_124.field_1054), true);
                server.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_15197, class_3419.field_15248, 0.5f, 1.4f);
            }

            // Delayed 30 ticks so the tickets or crumbs note shows first. The fortune is then
            // wrapped in curly quotes and styled with two formats.
            PrizeTicks.later(server, 30, () ->
                    player.method_7353(class_2561.method_43470("“")
                            .method_10852(fortune.text())
                            .method_27693("”").method_27695(class_124.field_1065, class_124.field_1056), true));
        }
        return result;
    }
}
