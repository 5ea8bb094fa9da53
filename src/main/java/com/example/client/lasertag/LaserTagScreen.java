/*
 * Lobby screen for one laser-tag block: it shows a match-config row, one or two rosters, a status
 * line and an action row, all built from the last LobbyPayload. Every button only sends an
 * ActionPayload (block position, action code, value) and changes nothing locally. The new state
 * arrives through update(), which swaps the payload and rebuilds the widgets, while drawing reads
 * the payload fresh each frame. The tick handler also asks for a new payload every 40 ticks, so a
 * stale view corrects itself without any button press. Widgets can only be placed once init has
 * computed the panel origin.
 */
package com.example.client.lasertag;

import com.example.client.ArcadeFrame;
import com.example.client.ClientArcadeState;
import com.example.client.NeonButton;
import com.example.client.compat.CompatScreen;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.network.LaserTagNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

/**
 * The lobby. In lobby it's a match builder: pick FFA or teams and the three
 * knobs (lives, time, radius) minus/plus style, then start the round. During a
 * round/countdown it's a scoreboard (no config).
 *
 * Auto-refreshes every 2 s.
 */
@Environment(EnvType.CLIENT)
public class LaserTagScreen extends CompatScreen {
    /**
     * Panel size in pixels; the action row, status line and prompt panel are all placed relative
     * to these.
     */
    private static final int SCREEN_W = 300;
    private static final int SCREEN_H = 152;
    /**
     * Marquee height handed to ArcadeFrame.drawCabinet.
     */
    private static final int PANEL_H = 24;
    /**
     * Rows per roster column. Roster height is ROWS*10 = 80 px, and entries start at +13 with a 9
     * px step, so row 8 ends at +76 and fits.
     */
    private static final int ROWS = 8;

    /**
     * Replaced wholesale by update(); the render pass and every button lambda read it at the time
     * they run, so a click always targets the current pos().
     */
    private LaserTagNetworking.LobbyPayload lobby;
    /**
     * Top-left corner of the panel, set in init.
     */
    private int x0;
    private int y0;
    /**
     * Tick counter driving the periodic refresh request.
     */
    private int refresh;

    public LaserTagScreen(LaserTagNetworking.LobbyPayload lobby) {
        super(class_2561.method_43471("minigamesarcade.laser_tag.screen.title"));
        this.lobby = lobby;
    }

    public class_2338 pos() {
        return lobby.pos();
    }

    /**
     * Before the screen is set up, x0 and y0 are still 0, so the rebuild is skipped; init will
     * build the widgets from the stored payload then.
     */
    public void update(LaserTagNetworking.LobbyPayload payload) {
        this.lobby = payload;
        if (field_22787 != null) {
            rebuild();
        }
    }

    @Override
    protected void method_25426() {
        // Height of the panel plus the prompt area, centred as one block. For a 480 px tall
        // window: max(4, 240-105) = 135, so the panel top is 135+28 = 163.
        int totalH = 210;
        x0 = field_22789 / 2 - SCREEN_W / 2;
        y0 = Math.max(4, field_22790 / 2 - totalH / 2) + 22 + 6;
        rebuild();
    }

    /**
     * All buttons funnel through here. Codes: 1/2 join red/blue, 3 join FFA, 4 leave, 5 set mode,
     * 6/7/8 step lives/time/radius by the value, 9 start, 10 stop, 11 refresh.
     */
    private void send(int action, int value) {
        ClientPlayNetworking.send(new LaserTagNetworking.ActionPayload(lobby.pos(), action, value));
    }

    /**
     * Phases 0, 1 and 4 are treated as the sign-up board, so config and join buttons stay usable
     * after a round ends. Phases 2 and 3 are countdown and running.
     */
    private boolean inLobby() {
        return lobby.phase() == 1 || lobby.phase() == 4 || lobby.phase() == 0;
    }

    /**
     * Finds the local player's roster entry by matching display names. It takes the first match
     * and returns null when there is no player or the player is not signed up.
     */
    private LaserTagNetworking.Entry me() {
        if (field_22787 == null || field_22787.field_1724 == null) {
            return null;
        }
        String name = field_22787.field_1724.method_5477().getString();
        for (LaserTagNetworking.Entry e : lobby.entries()) {
            if (e.name().equals(name)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Called on init and on every payload. It clears the old widgets first so each rebuild does
     * not stack duplicates.
     */
    private void rebuild() {
        method_37067();
        boolean lobbyPhase = inLobby();

        // ---- config row (lobby only) ----
        int y = y0 + 17;
        // The value sent is the opposite of the current mode, so the button toggles: FFA sends 0,
        // teams sends 1.
        NeonButton mode = method_37063(new NeonButton(x0 + 6, y, 78, 14,
                class_2561.method_43471(lobby.ffa()
                        ? "minigamesarcade.laser_tag.screen.mode_ffa"
                        : "minigamesarcade.laser_tag.screen.mode_teams"),
                lobby.ffa() ? 0xFFFFC23B : 0xFFFF3EC8, () -> send(5, lobby.ffa() ? 0 : 1)));
        mode.field_22763 = lobbyPhase;
        // Same order as the labels drawn in extractRenderState, so the steppers at each gx adjust
        // the readout shown above them.
        int[] actions = {6, 7, 8};
        for (int i = 0; i < 3; i++) {
            // For column gx, minus sits at gx+30..42 and plus at gx+56..68, so the value drawn
            // centred at gx+49 falls between them.
            int gx = x0 + 92 + i * 70;
            int act = actions[i];
            MiniButton minus = method_37063(new MiniButton(gx + 30, y, 12, 14, "-", () -> send(act, -1)));
            MiniButton plus = method_37063(new MiniButton(gx + 56, y, 12, 14, "+", () -> send(act, 1)));
            minus.field_22763 = lobbyPhase;
            plus.field_22763 = lobbyPhase;
        }

        // ---- action row ----
        int by = y0 + SCREEN_H - 16 - 16;
        // The row is built with zero x and width; positions are assigned by the spreading loop
        // below.
        LaserTagNetworking.Entry me = me();
        List<NeonButton> row = new ArrayList<>();
        if (lobby.ffa()) {
            row.add(new NeonButton(0, by, 0, 16, class_2561.method_43471("minigamesarcade.laser_tag.screen.join"),
                    0xFFFFC23B, () -> send(3, 0)));
        } else {
            row.add(new NeonButton(0, by, 0, 16, class_2561.method_43471("minigamesarcade.laser_tag.screen.join_red"),
                    0xFFFF3B3B, () -> send(1, 0)));
            row.add(new NeonButton(0, by, 0, 16, class_2561.method_43471("minigamesarcade.laser_tag.screen.join_blue"),
                    0xFF3B8BFF, () -> send(2, 0)));
        }
        NeonButton leave = new NeonButton(0, by, 0, 16, class_2561.method_43471("minigamesarcade.laser_tag.screen.leave"),
                0xFF8A93A8, () -> send(4, 0));
        // Leave depends on being signed up rather than on the phase. It is added after the loop
        // below, so the lobby-phase flag never overrides it.
        leave.field_22763 = me != null;
        for (NeonButton b : row) {
            b.field_22763 = lobbyPhase;
        }
        row.add(leave);
        NeonButton go;
        if (lobbyPhase) {
            go = new NeonButton(0, by, 0, 16, class_2561.method_43471("minigamesarcade.laser_tag.screen.start"),
                    0xFF39FF6A, () -> send(9, 0));
            // Start is disabled with an empty roster. Stop, shown during countdown and running,
            // keeps the default active state.
            go.field_22763 = !lobby.entries().isEmpty();
        } else {
            go = new NeonButton(0, by, 0, 16, class_2561.method_43471("minigamesarcade.laser_tag.screen.stop"),
                    0xFFFF5252, () -> send(10, 0));
        }
        row.add(go);
        // Spread the row evenly across the panel width.
        int gap = 6;
        // FFA has 3 buttons: (300-12-12)/3 = 92 px. Teams has 4: (288-18)/4 = 67 px after integer
        // division, so the row ends a couple of pixels short of the right edge.
        int bw = (SCREEN_W - 12 - gap * (row.size() - 1)) / row.size();
        for (int i = 0; i < row.size(); i++) {
            NeonButton b = row.get(i);
            b.method_46421(x0 + 6 + i * (bw + gap));
            b.method_25358(bw);
            method_37063(b);
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // At 20 ticks per second, 40 ticks is the 2 s refresh; the answer comes back through
        // update().
        if (++refresh % 40 == 0) {
            send(11, 0);
        }
    }

    /**
     * Minutes and zero-padded seconds, e.g. 125 becomes "2:05".
     */
    private static String time(int seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        long now = ArcadeFrame.now();
        int x1 = x0 + SCREEN_W;
        int y1 = y0 + SCREEN_H;
        // Cabinet frame, marquee and title.
        ArcadeFrame.drawCabinet(g, field_22793, x0, y0, x1, y1,
                class_2561.method_43471("minigamesarcade.laser_tag.screen.marquee").getString(), PANEL_H);
        // Horizontal centre of the panel, reused for the title and for the empty-roster message.
        int cx = x0 + SCREEN_W / 2;
        ArcadeFrame.glowTextCentered(g, field_22793,
                class_2561.method_43471("minigamesarcade.laser_tag.screen.title").getString(), cx, y0 + 5, 0xFF3BF0FF, 0x40);

        // ---- config readout ----
        String[] labels = {"minigamesarcade.laser_tag.screen.lives",
                "minigamesarcade.laser_tag.screen.time", "minigamesarcade.laser_tag.screen.radius"};
        // The value order must match labels and the action codes 6/7/8.
        String[] values = {String.valueOf(lobby.lives()), time(lobby.seconds()), lobby.radius() + "m"};
        for (int i = 0; i < 3; i++) {
            int gx = x0 + 92 + i * 70;
            small(g, class_2561.method_43471(labels[i]).getString(), gx, y0 + 21, 0xFF8A93A8);
            g.centeredText(field_22793, values[i], gx + 49, y0 + 20, 0xFFE6ECFF);
        }

        // ---- rosters ----
        int ry = y0 + 36;
        // Roster box height; the header text sits in the box's 11 px tinted strip.
        int rh = ROWS * 10;
        LaserTagNetworking.Entry me = me();
        if (lobby.ffa()) {
            List<LaserTagNetworking.Entry> all = new ArrayList<>(lobby.entries());
            box(g, x0 + 6, ry, x1 - 6, ry + rh, 0xFFFFC23B);
            small(g, class_2561.method_43469("minigamesarcade.laser_tag.screen.ffa_players", all.size()).getString(),
                    x0 + 10, ry + 3, 0xFFFFC23B);
            int colW = (SCREEN_W - 12) / 2;
            for (int i = 0; i < Math.min(all.size(), ROWS * 2); i++) {
                int col = i / ROWS;
                int line = i % ROWS;
                entry(g, all.get(i), x0 + 10 + col * colW, ry + 13 + line * 9, colW - 8, me);
            }
            if (all.isEmpty()) {
                g.centeredText(field_22793, class_2561.method_43471("minigamesarcade.laser_tag.screen.empty").getString(),
                        cx, ry + rh / 2 - 4, 0xFF8A93A8);
            }
        } else {
            // Two team boxes with a 6 px gap: (300-18)/2 = 141 px each; blue starts at x0+6+147.
            int colW = (SCREEN_W - 12 - 6) / 2;
            for (int team = 1; team <= 2; team++) {
                int bx = x0 + 6 + (team - 1) * (colW + 6);
                int color = team == 1 ? 0xFFFF3B3B : 0xFF3B8BFF;
                List<LaserTagNetworking.Entry> list = new ArrayList<>();
                for (LaserTagNetworking.Entry e : lobby.entries()) {
                    if (e.team() == team) {
                        list.add(e);
                    }
                }
                box(g, bx, ry, bx + colW, ry + rh, color);
                small(g, class_2561.method_43469(team == 1
                                ? "minigamesarcade.laser_tag.screen.red_team"
                                : "minigamesarcade.laser_tag.screen.blue_team", list.size()).getString(),
                        bx + 4, ry + 3, color);
                int shown = Math.min(list.size(), ROWS);
                for (int i = 0; i < shown; i++) {
                    entry(g, list.get(i), bx + 4, ry + 13 + i * 9, colW - 8, me);
                }
                // Overflow count goes in the header, e.g. 11 players shows 8 rows plus a "3 more"
                // label.
                if (list.size() > ROWS) {
                    small(g, class_2561.method_43469("minigamesarcade.laser_tag.screen.more",
                                    list.size() - ROWS).getString(),
                            bx + colW - 34, ry + 3, 0xFF8A93A8);
                }
                if (list.isEmpty()) {
                    g.centeredText(field_22793, class_2561.method_43471("minigamesarcade.laser_tag.screen.empty").getString(),
                            bx + colW / 2, ry + rh / 2 - 4, 0xFF8A93A8);
                }
            }
        }

        // ---- status line: phase + base count (warn when there are no bases) ----
        String status;
        // Phase 3 blinks between two greens each time now/400 changes parity; any phase not listed
        // falls back to the lobby label.
        int statusColor;
        switch (lobby.phase()) {
            case 2 -> {
                status = class_2561.method_43469("minigamesarcade.laser_tag.screen.phase_countdown",
                        lobby.remaining()).getString();
                statusColor = 0xFFFFB74D;
            }
            case 3 -> {
                status = class_2561.method_43469("minigamesarcade.laser_tag.screen.phase_running",
                        time(lobby.remaining())).getString();
                statusColor = (now / 400) % 2 == 0 ? 0xFF39FF6A : 0xFF20A040;
            }
            case 4 -> {
                status = class_2561.method_43471("minigamesarcade.laser_tag.screen.phase_ended").getString();
                statusColor = 0xFFFFD54F;
            }
            default -> {
                status = class_2561.method_43471("minigamesarcade.laser_tag.screen.phase_lobby").getString();
                statusColor = 0xFF3EF0FF;
            }
        }
        int sy = y1 - 12;
        small(g, status, x0 + 8, sy, statusColor);
        String bases = lobby.bases() > 0
                ? class_2561.method_43469("minigamesarcade.laser_tag.screen.bases", lobby.bases()).getString()
                : class_2561.method_43471("minigamesarcade.laser_tag.screen.no_bases").getString();
        // A base count of zero or less gets a warning text that blinks amber every 500 units of
        // now.
        int bc = lobby.bases() > 0 ? 0xFF8A93A8 : (now / 500) % 2 == 0 ? 0xFFFFB74D : 0xFFB07A30;
        // Right-aligned by measured width times 0.75, because small() draws at that scale.
        small(g, bases, x1 - 8 - (int) (field_22793.method_1727(bases) * 0.75f), sy, bc);

        // Widgets are drawn after the panel text and before the CRT overlay, so the overlay covers
        // the buttons too.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        ArcadeFrame.drawCrt(g, x0, y0, x1, y1);

        // ---- the floating prompt panel ----
        int pTop = y1 + 6;
        // Drawn after the overlay and below the frame, so the wallet, hint and cost lines sit
        // outside the CRT effect.
        ArcadeFrame.drawWallet(g, field_22793, x0, pTop + 2, 58,
                ClientArcadeState.wallet(), ClientArcadeState.freePlay());
        String hint = class_2561.method_43471("minigamesarcade.laser_tag.screen.hint").getString();
        small(g, hint, x0 + 66, pTop + 4, 0xFF8A93A8);
        String cost = class_2561.method_43469("minigamesarcade.laser_tag.screen.cost", 1, 4, 12).getString();
        small(g, cost, x0 + 66, pTop + 13, 0xFFFFD54F);
    }

    /** Ready mark, name and, outside the lobby, a right-aligned lives/tags readout. */
    private void entry(GuiGraphicsExtractor g, LaserTagNetworking.Entry e, int x, int y, int w,
                            LaserTagNetworking.Entry me) {
        // Name match against me() decides the gold highlight; a player who is out stays grey even
        // if it is the local player.
        boolean mine = me != null && me.name().equals(e.name());
        String gear = e.ready() ? "✔" : "✘";
        g.text(field_22793, gear, x, y, e.ready() ? 0xFF39FF6A : 0xFFFF5252, false);
        int nameColor = e.out() ? 0xFF6A6A7A : mine ? 0xFFFFD54F : 0xFFE6ECFF;
        String name = e.name();
        // The name is trimmed one character at a time until it fits or is 3 characters long; 52 px
        // are kept for the ready mark and the right-hand readout. With FFA colW-8 = 136, a name
        // can use 84 px.
        int maxName = w - 52;
        while (field_22793.method_1727(name) > maxName && name.length() > 3) {
            name = name.substring(0, name.length() - 1);
        }
        g.text(field_22793, name, x + 9, y, nameColor, false);
        // Right side: empty on the sign-up board, lives (or out) + tags otherwise.
        String right = inLobby() && lobby.phase() != 4 ? ""
                : (e.out() ? class_2561.method_43471("minigamesarcade.laser_tag.hud.out_short").getString()
                        : "♥" + e.lives()) + " ⌖" + e.tags();
        // Blank only in phases 0 and 1; countdown, running and ended show hearts or the out label,
        // plus tags.
        if (!right.isEmpty()) {
            small(g, right, x + w - (int) (field_22793.method_1727(right) * 0.75f), y + 1,
                    e.out() ? 0xFF6A6A7A : 0xFF8A93A8);
        }
    }

    private void small(GuiGraphicsExtractor g, String s, int x, int y, int color) {
        // Draws text at 0.75 scale.
        g.pose().pushMatrix();
        // The translation happens before the scale, so x and y stay in unscaled screen pixels
        // while the text itself shrinks. The push/pop pair keeps the scale off later draws.
        g.pose().translate(x, y);
        g.pose().scale(0.75f, 0.75f);
        g.text(field_22793, s, 0, 0, color, true);
        g.pose().popMatrix();
    }

    private static void box(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
        // A faint body fill, a stronger 11 px header strip and a near-opaque outline, all in the
        // same hue.
        g.fill(x0, y0, x1, y1, ArcadeFrame.withAlpha(color, 0x14));
        g.fill(x0, y0, x1, y0 + 11, ArcadeFrame.withAlpha(color, 0x26));
        g.outline(x0, y0, x1 - x0, y1 - y0, ArcadeFrame.withAlpha(color, 0xB0));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    @Environment(EnvType.CLIENT)
    private static final class MiniButton extends class_4264 {
        private final Runnable action;

        MiniButton(int x, int y, int w, int h, String label, Runnable action) {
            super(x, y, w, h, class_2561.method_43470(label));
            this.action = action;
        }

        @Override
        public void method_25306() {
            action.run();
        }

        @Override
        public void method_25354(class_1144 soundManager) {
            soundManager.method_4873(class_1109.method_4757(
                    class_3417.field_18311.comp_349(), 1.8f, 0.6f));
        }

        @Override
        protected void method_48579(class_332 compatGraphics, int mouseX, int mouseY, float partialTick) {
            GuiGraphicsExtractor g = GuiGraphicsExtractor.of(compatGraphics);
            // Highlighted only when the button is both active and hovered; a disabled stepper is
            // drawn grey with no hover fill.
            boolean hot = field_22763 && method_25367();
            int col = field_22763 ? 0xFF3BF0FF : 0xFF4A4A5A;
            g.fill(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(),
                    hot ? ArcadeFrame.withAlpha(col, 0x50) : 0xFF0C0C14);
            g.outline(method_46426(), method_46427(), method_25368(), method_25364(), col);
            // Label centred vertically with an offset of (14-8)/2 = 3 px for the 14 px tall
            // steppers.
            g.centeredText(class_310.method_1551().field_1772, method_25369().getString(),
                    method_46426() + method_25368() / 2, method_46427() + (method_25364() - 8) / 2, hot ? 0xFFFFFFFF : col);
        }

        @Override
        protected void method_47399(class_6382 builder) {
            method_37021(builder);
        }
    }
}
