/*
 * Builds a fixed catalogue of guide chapters once, caches it in a static list, and shows it as a
 * two-column panel. The left column holds one button per chapter, ten per page, with < and >
 * buttons to change page. The right column draws the selected chapter's icon, title and three
 * translated sections. Clicking a row or a page button changes `selected` or `page` and calls
 * `rebuild()`, which lays the buttons out again. Rendering recomputes the whole layout every frame
 * from the screen size, so only `selected`, `page` and the static `remembered` carry state between
 * frames.
 */
package com.example.client;

import com.example.ModBlocks;
import com.example.ModDecor;
import com.example.ModItems;
import com.example.ModLaserTag;
import com.example.arcade.ArcadeEconomy;
import com.example.client.compat.CompatScreen;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.hamster.HamsterRace;
import com.example.hamster.ModHamsters;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_5481;

/** The Arcade Guide — a clickable chapter book. The left column lists one chapter per
 *  entry; selecting one shows its Play, Prize and Tip sections, each word-wrapped. */
@Environment(EnvType.CLIENT)
public class GuideScreen extends CompatScreen {

    /**
     * The panel is 330 by 204. The list column is 108 wide and holds 10 rows spaced 15 apart, and
     * each row button is 14 tall, leaving a 1 px gap.
     */
    private static final int W = 330, H = 204, LIST_W = 108, ROW_H = 15, ROWS = 10;
    /** Uniform small-print scale for all body text in the guide. Headings/titles
     *  stay full size. */
    private static final float TEXT_SCALE = 0.75f;

    /** A guide chapter. {@code play}/{@code prize}/{@code tip} hold the arguments
     *  for that section's translation (each section pulls its own
     *  "minigamesarcade.guide.<id>.<section>" key). */
    @Environment(EnvType.CLIENT)
    private record Chapter(String id, String titleKey, Supplier<class_1799> icon,
                           Object[] play, Object[] prize, Object[] tip) {}

    /** Empty argument array, for sections that carry no dynamic values. */
    private static final Object[] NONE = {};

    /**
     * Null until the first `chapters()` call, then an immutable list shared by every GuideScreen
     * for the rest of the run.
     */
    private static List<Chapter> chapters;
    /**
     * Static so that closing and reopening the guide comes back to the same chapter, and through
     * the `page` initializer to the page that holds it.
     */
    private static int remembered; // last-selected chapter, kept while the game runs

    /**
     * The icon is wrapped in a supplier, so each `icon().get()` call builds a new class_1799;
     * render calls it once per frame.
     */
    private static Chapter chapter(String id, String titleKey, class_1935 icon,
                                   Object[] play, Object[] prize, Object[] tip) {
        return new Chapter(id, titleKey, () -> new class_1799(icon), play, prize, tip);
    }

    /** Shorthand for building a translation argument array. */
    private static Object[] args(Object... values) {
        return values;
    }

    /**
     * Flattens tiers into alternating minScore and tickets values, so translation arguments come
     * in pairs; tiers (10,1),(50,3) become [10, 1, 50, 3]. An empty list gives an empty array.
     */
    private static Object[] tiers(List<ArcadeEconomy.Tier> tiers) {
        Object[] out = new Object[tiers.size() * 2];
        for (int i = 0; i < tiers.size(); i++) {
            out[i * 2] = tiers.get(i).minScore();
            out[i * 2 + 1] = tiers.get(i).tickets();
        }
        return out;
    }

    /**
     * The values are read from ArcadeEconomy and HamsterRace only on the first call and then stay
     * frozen in the cached list. Insertion order is display order, and the list index is the
     * number that `selected` and `remembered` store.
     */
    private static List<Chapter> chapters() {
        if (chapters != null) return chapters;
        List<Chapter> c = new ArrayList<>();
        int[] pays = ArcadeEconomy.SLOT_PAYS;
        c.add(chapter("basics", "minigamesarcade.guide.basics.title", ModItems.ARCADE_TOKEN,
                args(4), NONE, args(2, 400)));
        c.add(chapter("arcade_cabinet", "block.minigamesarcade.arcade_cabinet",
                ModBlocks.ARCADE_CABINET, NONE, args(1, 5, 12, 30, 80), args(1)));
        c.add(chapter("golden_arcade_cabinet", "block.minigamesarcade.golden_arcade_cabinet",
                ModBlocks.GOLDEN_CABINET, NONE, args(2), NONE));

        // The leading 2 becomes the first argument of the prize text, and the tier pairs follow
        // it.
        c.add(chapter("block_slayer", "block.minigamesarcade.block_slayer_cabinet",
                ModBlocks.BLOCK_SLAYER_CABINET, NONE,
                prepend(2, tiers(ArcadeEconomy.BLOCK_SLAYER_TIERS)),
                NONE));
        c.add(chapter("bear_snip", "block.minigamesarcade.bear_snip_machine",
                ModBlocks.BEAR_SNIP_MACHINE, NONE, args(3), NONE));
        c.add(chapter("beeline", "block.minigamesarcade.beeline_cabinet",
                ModBlocks.BEELINE_CABINET, NONE,
                prepend(1, tiers(ArcadeEconomy.BEELINE_TIERS)),
                NONE));
        c.add(chapter("claw_machine", "block.minigamesarcade.claw_machine",
                ModBlocks.CLAW_MACHINE, NONE, args(2, 8), NONE));
        // Passes the ticket counts of the first and the last Skee tier; `get(0)` throws if
        // SKEE_TIERS is empty.
        c.add(chapter("skee_ball", "block.minigamesarcade.skee_ball", ModBlocks.SKEE_BALL,
                args(9),
                args(1, ArcadeEconomy.SKEE_TIERS.get(0).tickets(),
                     ArcadeEconomy.SKEE_TIERS.get(ArcadeEconomy.SKEE_TIERS.size() - 1).tickets()),
                NONE));
        c.add(chapter("hoop_shot", "block.minigamesarcade.hoop_shot", ModBlocks.HOOP_SHOT,
                args(30), args(2), NONE));
        c.add(chapter("bowling_alley", "block.minigamesarcade.bowling_alley",
                ModBlocks.BOWLING_ALLEY, NONE, args(2), NONE));
        c.add(chapter("dance_dash", "block.minigamesarcade.dance_dash", ModBlocks.DANCE_DASH,
                NONE, args(2), NONE));
        c.add(chapter("air_hockey", "block.minigamesarcade.air_hockey_table",
                ModBlocks.AIR_HOCKEY, args(7),
                args(2, ArcadeEconomy.AIRHOCKEY_WIN_TICKETS[0],
                     ArcadeEconomy.AIRHOCKEY_WIN_TICKETS[1],
                     ArcadeEconomy.AIRHOCKEY_WIN_TICKETS[2],
                     14, 10),
                NONE));
        c.add(chapter("silverfish_smash", "block.minigamesarcade.silverfish_smash",
                ModBlocks.WHACK_MACHINE, args(30), args(2), NONE));
        c.add(chapter("pig_rush", "block.minigamesarcade.pig_rush",
                ModBlocks.RACE_CABINET, NONE,
                args(2, ArcadeEconomy.RACE_PLACE_TICKETS[0],
                     ArcadeEconomy.RACE_PLACE_TICKETS[1],
                     ArcadeEconomy.RACE_PLACE_TICKETS[2]),
                NONE));
        c.add(chapter("laser_tag", "block.minigamesarcade.laser_tag_console",
                ModLaserTag.CONSOLE, NONE,
                args(1, 4, 12, 1, 8),
                NONE));

        c.add(chapter("pinball", "block.minigamesarcade.pinball_machine",
                ModBlocks.PINBALL_MACHINE, NONE, args(1), NONE));
        c.add(chapter("garden_defense", "block.minigamesarcade.garden_defense",
                ModBlocks.GARDEN_DEFENSE, NONE,
                args(1, 2, 6,
                     ArcadeEconomy.GARDEN_WIN_TICKETS[0],
                     ArcadeEconomy.GARDEN_WIN_TICKETS[ArcadeEconomy.GARDEN_WIN_TICKETS.length - 1]),
                NONE));
        c.add(chapter("plinko", "block.minigamesarcade.plinko_machine",
                ModBlocks.PLINKO_MACHINE, NONE, args(1), NONE));
        c.add(chapter("coin_pusher", "block.minigamesarcade.coin_pusher",
                ModBlocks.COIN_PUSHER, NONE,
                args(1, 1, 8),
                args(15, 6)));
        // Payouts are passed from index 8 down to index 1, so SLOT_PAYS needs at least 9 entries,
        // and entry 0 is not shown.
        c.add(chapter("slot_machine", "block.minigamesarcade.slot_machine",
                ModBlocks.SLOT_MACHINE,
                args(ArcadeEconomy.SLOT_LINES[0], ArcadeEconomy.SLOT_LINES[1],
                     ArcadeEconomy.SLOT_LINES[2]),
                args(pays[8], pays[7], pays[6], pays[5], pays[4], pays[3], pays[2], pays[1]),
                args(ArcadeEconomy.SLOT_LINES[2])));
        c.add(chapter("roulette", "block.minigamesarcade.roulette_table",
                ModBlocks.ROULETTE_TABLE, NONE,
                args(36, 3, 2, 10, 40),
                NONE));
        c.add(chapter("blackjack", "block.minigamesarcade.blackjack_table",
                ModBlocks.BLACKJACK_TABLE, args(17),
                args(ArcadeEconomy.BLACKJACK_BETS[0], ArcadeEconomy.BLACKJACK_BETS[1],
                     ArcadeEconomy.BLACKJACK_BETS[2]),
                NONE));
        c.add(chapter("hamster_race", "block.minigamesarcade.hamster_race_track",
                ModHamsters.RACE_TRACK, args(4),
                args(HamsterRace.STAKES[0], HamsterRace.STAKES[1], HamsterRace.STAKES[2],
                     3, 1),
                args(80)));
        c.add(chapter("hamster", "item.minigamesarcade.hamster",
                ModHamsters.HAMSTER_ITEM, NONE,
                args(80, 40, 20, 30, 5, 25),
                NONE));
        c.add(chapter("block_stacker", "block.minigamesarcade.block_stacker",
                ModBlocks.STACKER_MACHINE, args(10, 15),
                args(1, 40, 250), NONE));
        c.add(chapter("photo_booth", "block.minigamesarcade.photo_booth",
                ModBlocks.PHOTO_BOOTH, NONE,
                args(1, 3, 4), NONE));
        c.add(chapter("prize_wheel", "block.minigamesarcade.prize_wheel",
                ModBlocks.PRIZE_WHEEL, NONE,
                args(ArcadeEconomy.WHEEL_COSTS[0], ArcadeEconomy.WHEEL_COSTS[1],
                     ArcadeEconomy.WHEEL_COSTS[2]), NONE));
        c.add(chapter("gumball_machine", "block.minigamesarcade.gumball_machine",
                ModDecor.GUMBALL_MACHINE, NONE, args(1), NONE));
        c.add(chapter("mini_jukebox", "block.minigamesarcade.mini_jukebox",
                ModBlocks.MINI_JUKEBOX, NONE,
                args(12, Math.round(15.000001f)), NONE));
        c.add(chapter("spectating", "minigamesarcade.guide.spectating.title",
                ModItems.SPECTATOR_TABLET,
                args(48),
                args(ArcadeEconomy.BET_STAKES[0], ArcadeEconomy.BET_STAKES[1],
                     ArcadeEconomy.BET_STAKES[2]),
                NONE));
        c.add(chapter("owner_key", "item.minigamesarcade.owner_key",
                ModItems.OWNER_KEY, NONE, args(5), NONE));
        // The field is assigned only after every chapter has been added, so a build that throws
        // partway leaves the cache null and the next call tries again.
        chapters = List.copyOf(c);
        return chapters;
    }

    /** {@code first} placed in front of an existing argument array. */
    private static Object[] prepend(Object first, Object[] rest) {
        Object[] out = new Object[rest.length + 1];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }

    /**
     * Field initializers run in order, so `page` is computed from the `selected` value just copied
     * from `remembered`; a remembered index of 13 opens page 1.
     */
    private int selected = remembered;
    private int page = selected / ROWS;

    public GuideScreen() { super(class_2561.method_43471("item.minigamesarcade.arcade_guide")); }

    /**
     * Centers the W-wide panel horizontally on field_22789.
     */
    private int left() { return this.field_22789 / 2 - (W / 2); }
    /**
     * Centers vertically, but never lets the top go above 4, so the panel's 4 px outline margin
     * stays on a screen shorter than the panel.
     */
    private int top() { return Math.max(4, this.field_22790 / 2 - (H / 2)); }

    /**
     * Ceiling division. With the 31 chapters listed above, (31 + 9) / 10 gives 4 pages, and the
     * last page has a single row.
     */
    private int pages() { return (chapters().size() + ROWS - 1) / ROWS; }

    /**
     * Builds the widgets when the screen is set up; later changes go through `rebuild()` again.
     */
    @Override
    protected void method_25426() { rebuild(); }

    /**
     * Called on init, on every chapter click and on every page turn. method_37067 runs first so
     * the previous buttons are replaced rather than stacked on top of the new ones.
     */
    private void rebuild() {
        this.method_37067();
        List<Chapter> all = chapters();
        int x = left() + 6, y = top() + 24;
        // Covers only the current page's slice. On page 3 of 31 chapters, i runs from 30 up to
        // min(31, 40) = 31, so one button is drawn.
        for (int i = page * ROWS; i < Math.min(all.size(), (page + 1) * ROWS); i++) {
            // `index` is an effectively final copy of the loop variable, so each button's lambda
            // selects its own chapter.
            final int index = i; Chapter ch = all.get(i);
            this.method_37063(new NeonButton(x, y, LIST_W - 8, 14,
                    class_2561.method_43471(ch.titleKey()),
                    i == selected ? 0xFFFFD54F : 0xFF3EF0FF, () -> select(index)));
            y += ROW_H;
        }
        // The page buttons sit 20 px above the panel bottom. The > button's right edge, at x +
        // LIST_W - 8, lines up with the right edge of the row buttons.
        int by = top() + H - 20;
        NeonButton prev = this.method_37063(new NeonButton(x, by, 30, 13,
                class_2561.method_43470("<"), 0xFFFF3EC8, () -> turn(-1)));
        NeonButton next = this.method_37063(new NeonButton(x + LIST_W - 8 - 30, by, 30, 13,
                class_2561.method_43470(">"), 0xFFFF3EC8, () -> turn(1)));
        // field_22763 is set true only when a page exists in that direction, so < is off on page 0
        // and > is off on the last page.
        prev.field_22763 = page > 0; next.field_22763 = page < pages() - 1;
    }

    /**
     * Both the instance and the static copy are updated. `page` is left unchanged, because only
     * visible rows can be clicked.
     */
    private void select(int index) {
        selected = index; remembered = index; rebuild();
    }

    /**
     * Clamps to [0, pages() - 1], so turning back from page 0 stays on page 0, and then rebuilds
     * the buttons for the new slice.
     */
    private void turn(int by) { page = Math.max(0, Math.min(pages() - 1, page + by)); rebuild(); }

    @Override public boolean method_25421() { return false; }

    // === render ===
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        // A single timestamp drives both the rainbow outline and the icon bob, so they stay in
        // step within a frame.
        long now = ArcadeFrame.now();
        int x0 = left(), y0 = top();
        // backdrop with a rainbow outline
        g.fill(x0 - 4, y0 - 4, x0 + W + 4, y0 + H + 4, 0xFF16121E);
        g.outline(x0 - 4, y0 - 4, W + 8, H + 8, ArcadeFrame.rainbow(now, 0f));
        g.fillGradient(x0, y0, x0 + LIST_W, y0 + H, 0xF0181430, 0xF00C0A18);
        g.fillGradient(x0 + LIST_W + 2, y0, x0 + W, y0 + H, 0xF0141428, 0xF0080810);

        // left: title + page
        ArcadeFrame.scaledText(g, this.field_22793, this.field_22785.getString(), x0 + LIST_W / 2f, y0 + 7, 0.9f, 0xFFFFD54F, true);
        // Shows the page as 1-based, for example "2 / 4" while `page` is 1.
        ArcadeFrame.scaledText(g, this.field_22793, (page + 1) + " / " + pages(), x0 + LIST_W / 2f, y0 + H - 16, 0.7f, 0xFF8A93A8, false);

        List<Chapter> all = chapters();
        // `selected` is clamped into the list's range before lookup, so an out-of-range value
        // still shows the nearest chapter instead of throwing.
        Chapter ch = all.get(Math.max(0, Math.min(all.size() - 1, selected)));
        // The content column starts 10 px right of the list and is 330 - 108 - 20 = 202 px wide.
        int px = x0 + LIST_W + 10, py = y0 + 6, pw = W - LIST_W - 20;
        // Moves the icon up and down by at most 1.2 px, with one full cycle every 2π × 320 ≈ 2011
        // units of `ArcadeFrame.now()`.
        float bob = (float) Math.sin(now / 320.0) * 1.2f;
        ArcadeFrame.itemIcon(g, ch.icon().get(), px, py + bob, 20f);
        ArcadeFrame.glowText(g, this.field_22793, class_2561.method_43471(ch.titleKey()).getString(), px + 26, py + 6, 0xFF3EF0FF, 64);
        g.fill(px, py + 24, px + pw, py + 25, ArcadeFrame.withAlpha(0xFFFF3EC8, 0x90));

        // Body text starts 6 px below the divider drawn at py + 24.
        int y = py + 30;
        // sections in order: PLAY -> PRIZE -> TIP
        y = section(g, "minigamesarcade.guide.heading.play", "minigamesarcade.guide." + ch.id() + ".play", ch.play(), px, y, pw, 0xFF39FF6A);
        y = section(g, "minigamesarcade.guide.heading.prize", "minigamesarcade.guide." + ch.id() + ".prize", ch.prize(), px, y, pw, 0xFFFFD54F);
        section(g, "minigamesarcade.guide.heading.tip", "minigamesarcade.guide." + ch.id() + ".tip", ch.tip(), px, y, pw, 0xFFFF3EC8);

        // Called last so the list and page buttons are drawn over the panel background.
        super.extractRenderState(g, mx, my, pt); // widgets (list rows, < >)
    }

    /** Draws one wrapped text section — small colored header + wrapped body —
     *  at {@link #TEXT_SCALE}, and returns the y position just past it. The body
     *  paragraph is fetched by its own translation key. */
    private int section(GuiGraphicsExtractor g, String headingKey, String bodyKey, Object[] bodyArgs,
                        int x, int y, int width, int color) {
        // The heading is drawn at full size, and the body starts 11 px below it.
        ArcadeFrame.glowText(g, this.field_22793, class_2561.method_43471(headingKey).getString(), x, y, color, 48);
        y += 11;
        float s = TEXT_SCALE;
        // Lines are wrapped to the width divided by the scale, here 202 / 0.75 = 269 units, which
        // after scaling fills the 202 px column.
        List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43469(bodyKey, bodyArgs),
                (int) (width / s));
        // The push/pop pair keeps the translate and scale from leaking into later draws, including
        // the next section.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(s, s);
        for (int i = 0; i < lines.size(); i++) {
            // Lines are 10 units apart in scaled space, which is 7.5 px on screen.
            g.text(this.field_22793, lines.get(i), 0, i * 10, 0xFFE6ECFF, false);
        }
        g.pose().popMatrix();
        // Adds the scaled body height plus a 6 px gap. Five lines give round(37.5) = 38, so the
        // result is y + 44.
        return y + Math.round(lines.size() * 10 * s) + 6;
    }
}
