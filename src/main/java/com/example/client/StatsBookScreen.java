package com.example.client;

import com.example.ModBlocks;
import com.example.arcade.ArcadeEconomy;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.KeyEvent;
import com.example.network.StatsBookNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;

/**
 * The stats book: the snapshot the server sent, page by page. The overview counters, every
 * board's best and rank, the plushies collected and the arcade's advancements; the arrows or the
 * Left and Right keys turn the pages.
 */
@Environment(EnvType.CLIENT)
public class StatsBookScreen extends ArcadeShopScreen {
    /** Lines a page holds, 9 px apart. */
    private static final int LINES = 13;
    /**
     * Lines are 12 units apart before scaling, so 9 px on screen at 0.75.
     */
    private static final float TEXT_SCALE = 0.75f;
    /** Plush icons a row on the plushies page. */
    private static final int PLUSH_COLUMNS = 10;

    /** One line of a page: a label on the left, its value on the right. */
    private record Line(String label, String value, int color) {
    }

    /**
     * Parallel to pages: index i of each belongs to the same page.
     */
    private final List<String> headings = new ArrayList<>();
    private final List<List<Line>> pages = new ArrayList<>();
    /**
     * Bit i set means plush i is collected; a long holds at most 64 plushies.
     */
    private final long plushMask;
    /** The plushies page, which draws the plush icons under its line. */
    private final int plushPage;
    private int page;
    private NeonButton prev, next;

    public StatsBookScreen(StatsBookNetworking.BookPayload book) {
        // The book works no block.
        super(class_2561.method_43471("item.minigamesarcade.stats_book"), class_2338.field_10980);
        plushMask = book.plushMask();
        int[] o = book.overview();
        List<Line> overview = new ArrayList<>();
        // Parallel to at: names[i] labels o[at[i]], so both must keep the same order and length.
        String[] names = {"tokens", "tickets", "lifetime_tickets", "games", "jackpots", "streak", "tokens_spent",
                "prizes", "claw", "duels", "photos"};
        int[] at = {StatsBookNetworking.O_TOKENS, StatsBookNetworking.O_TICKETS, StatsBookNetworking.O_LIFETIME_TICKETS,
                StatsBookNetworking.O_GAMES, StatsBookNetworking.O_JACKPOTS, StatsBookNetworking.O_STREAK,
                StatsBookNetworking.O_TOKENS_SPENT, StatsBookNetworking.O_PRIZES, StatsBookNetworking.O_CLAW,
                StatsBookNetworking.O_DUELS, StatsBookNetworking.O_PHOTOS};
        for (int i = 0; i < names.length; i++) {
            overview.add(new Line(text("minigamesarcade.stats." + names[i]), String.valueOf(o[at[i]]), 0xFFE6ECFF));
        }
        // Gamba cases count only while the Gamba mod is there.
        if (o[StatsBookNetworking.O_GAMBA_ACTIVE] != 0) {
            overview.add(new Line(text("minigamesarcade.stats.gamba_cases"),
                    String.valueOf(o[StatsBookNetworking.O_GAMBA_CASES]), 0xFFE6ECFF));
        }
        boolean daily = o[StatsBookNetworking.O_DAILY_DONE] != 0;
        overview.add(new Line(text("minigamesarcade.stats.daily"),
                text(daily ? "minigamesarcade.stats.daily.done" : "minigamesarcade.stats.daily.open"),
                daily ? 0xFF39FF6A : 0xFFE6ECFF));
        add("overview", overview);

        List<Line> rows = new ArrayList<>();
        for (StatsBookNetworking.Row row : book.rows()) {
            rows.add(new Line(text(row.titleKey()), value(row), row.rank() >= 0 ? 0xFFFFD54F : 0xFFE6ECFF));
        }
        add("games", rows);

        // Capped at 64 because Java masks a long shift to 6 bits, so 1L << 64 would read bit 0
        // again.
        int plushies = Math.min(64, ModBlocks.PLUSHIES.size());
        // Taken before add, so it is the index of the plushies part's first page.
        plushPage = pages.size();
        add("plushies", List.of(new Line(text("minigamesarcade.stats.plushies"),
                Long.bitCount(plushMask) + " / " + plushies, 0xFFFFD54F)));

        List<Line> advancements = new ArrayList<>();
        for (StatsBookNetworking.Adv adv : book.advancements()) {
            // A hidden advancement keeps its name until it is done; challenges and goals have
            // their own colour, and open ones are dimmed.
            String title = adv.hidden() && !adv.done() ? "???" : adv.title().getString();
            int color = !adv.done() ? 0xFF8A93A8 : adv.frame() == 2 ? 0xFFFF3EC8 : adv.frame() == 1 ? 0xFF3EF0FF : 0xFFE6ECFF;
            advancements.add(new Line(title, adv.done() ? "✔" : "", color));
        }
        add("advancements", advancements);
    }

    /** The book opens with each snapshot the server sends. */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(StatsBookNetworking.BookPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> ctx.client().method_1507(new StatsBookScreen(p))));
    }

    private static String text(String key) {
        return class_2561.method_43471(key).getString();
    }

    /** A board's best (a lap time for races, wins for duels), its extras by kind, and its rank. */
    private static String value(StatsBookNetworking.Row row) {
        // A best of zero or less shows as "-".
        String best = row.best() <= 0 ? "-"
                : row.kind() == StatsBookNetworking.K_LAP ? ArcadeEconomy.formatRaceScore(row.best())
                : row.kind() == StatsBookNetworking.K_WINS
                ? class_2561.method_43469("minigamesarcade.stats.wins", row.best()).getString()
                : String.valueOf(row.best());
        String extra = switch (row.kind()) {
            case StatsBookNetworking.K_GARDEN ->
                    class_2561.method_43469("minigamesarcade.stats.garden", row.extra1(), row.extra2()).getString();
            case StatsBookNetworking.K_DANCE -> class_2561.method_43469("minigamesarcade.stats.dance",
                    grade(row.extra1()), grade(row.extra2()), grade(row.extra3())).getString();
            case StatsBookNetworking.K_BOWLING ->
                    class_2561.method_43469("minigamesarcade.stats.strikes", row.extra1()).getString();
            default -> "";
        };
        // Rank is zero-based and a negative rank means unranked. Example: extra "3", best 120 and
        // rank 0 give "3  120  #1".
        return (extra.isEmpty() ? "" : extra + "  ") + best + (row.rank() >= 0 ? "  #" + (row.rank() + 1) : "");
    }

    /** A Dance Dash grade's misses, "-" when unplayed. */
    private static String grade(int misses) {
        // A negative count means the difficulty was never played.
        return misses < 0 ? "-" : String.valueOf(misses);
    }

    /** Adds a part of the book, as many pages as its lines fill; an empty part still gets one. */
    private void add(String heading, List<Line> lines) {
        // The do-while gives an empty part one page. Example: 27 lines give pages of 13, 13 and 1.
        int i = 0;
        do {
            headings.add(text("minigamesarcade.stats.page." + heading));
            pages.add(lines.subList(i, Math.min(lines.size(), i + LINES)));
            i += LINES;
        } while (i < lines.size());
    }

    @Override
    protected void layout(int width, int height) {
        sw = 240;
        sh = 138;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        prev = method_37063(new NeonButton(x0 + sw - 66, y0 + sh + 21, 30, 16, class_2561.method_43470("<"),
                0xFFFF3EC8, () -> turn(-1)));
        next = method_37063(new NeonButton(x0 + sw - 32, y0 + sh + 21, 30, 16, class_2561.method_43470(">"),
                0xFFFF3EC8, () -> turn(1)));
        // Clamps the kept page and sets both arrows. The book always has at least four pages, so
        // the clamp never goes below 0.
        turn(0);
    }

    private void turn(int by) {
        page = Math.max(0, Math.min(pages.size() - 1, page + by));
        prev.field_22763 = page > 0;
        next.field_22763 = page < pages.size() - 1;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Right and Left turn the pages.
        if (event.key() == 262 || event.key() == 263) {
            turn(event.key() == 262 ? 1 : -1);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    protected void drawContents(GuiGraphicsExtractor g, long now, int mouseX, int mouseY) {
        g.fillGradient(x0, y0, x0 + sw, y0 + sh, 0xFF141428, 0xFF080810);
        ArcadeFrame.glowTextCentered(g, field_22793, headings.get(page), x0 + sw / 2, y0 + 4, 0xFF3EF0FF, 0x40);
        List<Line> lines = pages.get(page);
        g.pose().pushMatrix();
        g.pose().translate(x0 + 8, y0 + 17);
        g.pose().scale(TEXT_SCALE, TEXT_SCALE);
        // The right edge in scaled units, so values can be right-aligned: (240 - 16) / 0.75 = 298.
        int right = (int) ((sw - 16) / TEXT_SCALE);
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            g.text(field_22793, line.label(), 0, i * 12, line.color(), false);
            g.text(field_22793, line.value(), right - field_22793.method_1727(line.value()), i * 12, line.color(), false);
        }
        g.pose().popMatrix();
        if (page == plushPage) {
            // Bit i is the i-th plush; one not yet collected is shown dark.
            for (int i = 0; i < Math.min(64, ModBlocks.PLUSHIES.size()); i++) {
                // Ten icons a row, 22 px apart. Example: plush 13 sits 66 px right of the first
                // and one row down.
                int x = x0 + 10 + i % PLUSH_COLUMNS * 22, y = y0 + 32 + i / PLUSH_COLUMNS * 22;
                ArcadeFrame.itemIcon(g, new class_1799(ModBlocks.PLUSHIES.get(i)), x, y, 16f);
                if ((plushMask & 1L << i) == 0) g.fill(x, y, x + 16, y + 16, 0xC0080810);
            }
        }
    }

    @Override
    protected void drawPanel(GuiGraphicsExtractor g, long now, int panelTop) {
        // Shown 1-based.
        ArcadeFrame.scaledText(g, field_22793, (page + 1) + " / " + pages.size(), x0 + 30, panelTop + 7, 0.8f,
                0xFF8A93A8, false);
    }
}
