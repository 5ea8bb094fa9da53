/*
 * Shows the player list carried by a tablet payload as paged neon buttons. The constructor and
 * update both take the payload's three lists; update also clamps the page and rebuilds. rebuild is
 * the single place buttons are made, run on init, update and page turns. Clicking a row sends a
 * pick payload with that name, and every tick checks a two-second timer that sends a pick payload
 * with an empty name.
 */
package com.example.client.spectate;

import com.example.client.ArcadeFrame;
import com.example.client.NeonButton;
import com.example.client.compat.CompatScreen;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.network.SpectateNetworking;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;

/**
 * The Spectator Tablet: a paged list of players to watch, each with its game,
 * a distance in blocks and its viewer count — pick one to send it to the server.
 */
@Environment(EnvType.CLIENT)
public class SpectateListScreen extends CompatScreen {
    /**
     * Each row takes ROW_H plus a 3 px gap; six rows fill a page.
     */
    private static final int W = 232, ROW_H = 20, ROWS = 6;
    private static final long REFRESH_MS = 2000;
    private List<String> names;
    private List<String> games;
    /**
     * Flat list: entry i's distance sits at 2i and its viewer count at 2i+1.
     */
    private List<Integer> info; // [blocks, viewers] pairs, one per name
    private int page;
    /**
     * Starting the timer at construction delays the first timed send by two seconds after opening.
     */
    private long lastRefreshMs = System.currentTimeMillis();

    public SpectateListScreen(SpectateNetworking.TabletListPayload payload) {
        super(class_2561.method_43471("item.minigamesarcade.spectator_tablet"));
        names = payload.names();
        games = payload.games();
        info = payload.info();
    }

    public void update(SpectateNetworking.TabletListPayload payload) {
        names = payload.names();
        games = payload.games();
        info = payload.info();
        // Keeps the page valid when the list shrinks, e.g. on page index 2 with 7 names left there
        // are 2 pages, so page becomes 1.
        page = Math.max(0, Math.min(page, pages() - 1));
        rebuild();
    }

    /**
     * Ceiling division of names by ROWS, never below 1, so an empty list still has page 0.
     */
    private int pages() { return Math.max(1, (names.size() + ROWS - 1) / ROWS); }
    private int left() { return field_22789 / 2 - W / 2; }
    private int top() { return Math.max(8, field_22790 / 2 - 100); }

    @Override
    protected void method_25426() { rebuild(); }

    private void rebuild() {
        method_37067();
        int x = left() + 8, y = top() + 30;
        // Covers only this page's slice, e.g. page 1 with 8 names gives i = 6 and 7.
        for (int i = page * ROWS; i < Math.min(names.size(), (page + 1) * ROWS); i++) {
            String name = names.get(i);
            // If games or info is shorter than names, the row falls back to a blank game and
            // zeros.
            String game = i < games.size() && !games.get(i).isEmpty()
                    ? class_2561.method_43471(games.get(i)).getString() : "";
            int distance = i * 2 < info.size() ? info.get(i * 2) : 0;
            int viewers = i * 2 + 1 < info.size() ? info.get(i * 2 + 1) : 0;
            String tag = game + "  " + distance + "m"
                    + (viewers > 0 ? "  " + class_2561.method_43469(
                            "minigamesarcade.spectate.viewers", viewers).getString() : "");
            // Row colours alternate cyan and pink by index; the lambda captures this row's name so
            // a click sends that player.
            method_37063(new NeonButton(x, y, W - 16, ROW_H,
                    class_2561.method_43470(name), i % 2 == 0 ? 0xFF3EF0FF : 0xFFFF3EC8,
                    () -> ClientPlayNetworking.send(new SpectateNetworking.TabletPickPayload(name))).tag(() -> tag));
            y += ROW_H + 3;
        }
        // Page buttons sit below all six row slots, even when the page has fewer rows.
        int by = top() + 30 + ROWS * (ROW_H + 3) + 2;
        if (pages() > 1) {
            NeonButton prev = method_37063(new NeonButton(x, by, 40, 14, class_2561.method_43470("<"), 0xFFFFD54F,
                    () -> turn(-1)));
            NeonButton next = method_37063(new NeonButton(x + W - 16 - 40, by, 40, 14, class_2561.method_43470(">"), 0xFFFFD54F,
                    () -> turn(1)));
            // The arrows are disabled at the ends rather than hidden.
            prev.field_22763 = page > 0;
            next.field_22763 = page < pages() - 1;
        }
    }

    private void turn(int by) {
        page = Math.max(0, Math.min(pages() - 1, page + by));
        rebuild();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        long now = System.currentTimeMillis();
        if (now - lastRefreshMs >= REFRESH_MS) {
            lastRefreshMs = now;
            // Sent every two seconds while the screen is open, using an empty name.
            ClientPlayNetworking.send(new SpectateNetworking.TabletPickPayload(""));
        }
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        long now = System.currentTimeMillis();
        // The panel height is fixed at 200 px, independent of the row count.
        int x0 = left(), y0 = top(), h = 200;
        g.fill(x0 - 4, y0 - 4, x0 + W + 4, y0 + h + 4, 0xFF16121E);
        g.outline(x0 - 4, y0 - 4, W + 8, h + 8, ArcadeFrame.rainbow(now, 0));
        g.fillGradient(x0, y0, x0 + W, y0 + h, 0xF0141428, 0xF0080810);
        // Toggles every 500 ms for the blinking dot.
        boolean blink = (now / 500) % 2 == 0;
        g.fill(x0 + 8, y0 + 9, x0 + 13, y0 + 14, blink ? 0xFFFF3A3A : 0xFF6A1A1A);
        ArcadeFrame.scaledText(g, field_22793, class_2561.method_43471("minigamesarcade.spectate.tablet.title").getString(),
                field_22789 / 2f, y0 + 7, 1.0f, 0xFFFFD54F, true);
        ArcadeFrame.scaledText(g, field_22793, class_2561.method_43469("minigamesarcade.spectate.tablet.count", names.size()).getString(),
                field_22789 / 2f, y0 + 19, 0.7f, 0xFF3EF0FF, false);
        if (names.isEmpty()) {
            ArcadeFrame.scaledText(g, field_22793, class_2561.method_43471("minigamesarcade.spectate.tablet.empty").getString(),
                    field_22789 / 2f, y0 + h / 2f - 8, 0.9f, 0xFFE6ECFF, false);
            ArcadeFrame.scaledText(g, field_22793, class_2561.method_43471("minigamesarcade.spectate.tablet.empty_hint").getString(),
                    field_22789 / 2f, y0 + h / 2f + 6, 0.65f, 0xFF8A93A8, false);
        } else if (pages() > 1) {
            // The page counter is shown one-based.
            ArcadeFrame.scaledText(g, field_22793, (page + 1) + " / " + pages(), field_22789 / 2f,
                    y0 + 33 + ROWS * (ROW_H + 3), 0.7f, 0xFF8A93A8, false);
        }
        ArcadeFrame.scaledText(g, field_22793, class_2561.method_43471("minigamesarcade.spectate.tablet.hint").getString(),
                field_22789 / 2f, y0 + h - 11, 0.6f, 0xFF8A93A8, false);
        // Called last so the row and page buttons draw on top of the panel.
        super.extractRenderState(g, mouseX, mouseY, a);
    }
}
