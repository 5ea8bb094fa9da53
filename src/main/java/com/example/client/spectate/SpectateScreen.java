/*
 * Client screen for watching another player's cabinet: it shows their mirrored game stream, sends
 * cheers and bets, and freezes into an ended view once the seat is free. The package-private
 * ended, cheered and bets methods take incoming updates and only change fields or play a sound.
 * Each frame, extractRenderState pumps the stream for this cabinet position, fits the image into
 * the space above the footer, and draws the overlays. It then sets each button's enabled state
 * from those fields and the wallet. Button clicks and number keys send cheer or bet payloads, and
 * closing the screen sends an unwatch payload.
 */
package com.example.client.spectate;

import com.example.arcade.ArcadeEconomy;
import com.example.client.ArcadeFrame;
import com.example.client.ClientArcadeState;
import com.example.client.NeonButton;
import com.example.client.compat.CompatScreen;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.KeyEvent;
import com.example.client.compat.RenderPipelines;
import com.example.network.SpectateNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import org.lwjgl.glfw.GLFW;

/**
 * The live window into someone else's cabinet: their running game
 * mirrored in, a LIVE pill, emote cheers, betting, and — once the
 * seat is freed — an ENDED frame with the buttons disabled.
 */
@Environment(EnvType.CLIENT)
public class SpectateScreen extends CompatScreen {

    /**
     * Height kept free at the bottom for the cheer row, the bet line and the bet buttons; it both
     * places those widgets and shrinks the stream area.
     */
    private static final int FOOTER = 68;
    /**
     * How long a verdict stays on the bet line, measured from resultMs.
     */
    private static final long RESULT_MS = 6_000L;

    private final class_2338 pos;
    private final String player;
    private final String game;

    private boolean ended;
    private long endedMs;
    /**
     * Start of viewing, so the paused banner is held back for the first two seconds.
     */
    private final long openedMs = System.currentTimeMillis();
    /** Cheer buttons, one per kind. */
    private final NeonButton[] cheers = new NeonButton[6];

    // --- Betting -------------------------------------------------
    private NeonButton stakeButton;
    private NeonButton beatsButton;
    private NeonButton shortButton;
    /**
     * An index into ArcadeEconomy.BET_STAKES, not an amount; nextStake cycles it and bet sends the
     * amount at this index.
     */
    private int stake = 1;
    /** Bet phase: BETS_IDLE none, BETS_OPEN open, anything else locked. */
    private int phase = SpectateNetworking.BETS_IDLE;
    /**
     * Absolute local time, built from the server's remaining milliseconds plus the time of
     * receipt, so clock skew between client and server does no harm.
     */
    private long betDeadlineMs;
    /** Personal best the pool bets on; 0 when there is none yet. */
    private int best;
    /**
     * Pool totals per side; the bet buttons show them as tags only when above zero.
     */
    private int poolBeats;
    private int poolShort;
    /**
     * This viewer's own stakes per side; their sum decides whether a verdict is ours to show.
     */
    private int myBeats;
    private int myShort;
    /** The verdict once it lands: RESULT_BEAT, RESULT_VOID, otherwise short. */
    private int result = SpectateNetworking.RESULT_NONE;
    private int paid;
    private int staked;
    /**
     * Time the current verdict landed; -1 means no verdict has been shown yet.
     */
    private long resultMs = -1L;

    public SpectateScreen(class_2338 pos, String player, String game) {
        super(class_2561.method_43469("minigamesarcade.spectate.title", player));
        this.pos = pos;
        this.player = player;
        this.game = game;
    }

    public class_2338 pos() {
        return pos;
    }

    /** The seat went free: freeze the frame into an ENDED view. */
    void ended() {
        // Repeated calls keep the first end time.
        if (!ended) {
            ended = true;
            endedMs = System.currentTimeMillis();
        }
    }

    /** A cheer arrived: play its chime. */
    void cheered(String from, int kind) {
        // No chime when the client reference is not set.
        if (field_22787 != null) {
            Cheers.chime(field_22787, kind);
        }
    }

    /** Phase and pool counters; a verdict on a bet of ours starts the result display. */
    void bets(SpectateNetworking.BetsPayload payload) {
        long now = System.currentTimeMillis();
        // The verdict check must run before myBeats and myShort are overwritten below, since it
        // relies on the stakes held before this payload.
        int r = payload.n(SpectateNetworking.N_RESULT);
        if (r != SpectateNetworking.RESULT_NONE && myBeats + myShort > 0) {
            result = r;
            paid = payload.n(SpectateNetworking.N_PAID);
            // Total stake as the sum of both sides, shown as the loss when nothing was paid.
            staked = myBeats + myShort;
            resultMs = now;
        }
        phase = payload.n(SpectateNetworking.N_PHASE);
        betDeadlineMs = now + payload.n(SpectateNetworking.N_MS_LEFT);
        best = payload.n(SpectateNetworking.N_BEST);
        poolBeats = payload.n(SpectateNetworking.N_POOL_BEATS);
        poolShort = payload.n(SpectateNetworking.N_POOL_SHORT);
        myBeats = payload.n(SpectateNetworking.N_MY_BEATS);
        myShort = payload.n(SpectateNetworking.N_MY_SHORT);
    }

    protected void method_25426() {
        // Cheer row: total is 6*34 + 5*3 = 219 px, so the first button starts at cx - 109 and the
        // row sits 62 px above the bottom.
        int cx = field_22789 / 2;
        int bw = 34;
        int gap = 3;
        int total = 6 * bw + 5 * gap;
        int cy = field_22790 - FOOTER + 6;
        for (int i = 0; i < 6; i++) {
            // A per-iteration copy for the lambda to capture.
            final int kind = i;
            cheers[i] = method_37063(new NeonButton(cx - total / 2 + i * (bw + gap), cy, bw, 14,
                    class_2561.method_43470(Cheers.label(i)), Cheers.color(i), () -> cheer(kind)));
        }
        int by = field_22790 - 34;
        // The three bet buttons span 62 + 4 + 84 + 4 + 84 = 238 px, from cx - 119 to cx + 119.
        int x = cx - 119;
        stakeButton = method_37063(new NeonButton(x, by, 62, 14, stakeLabel(), 0xFFFFD54F, this::nextStake));
        beatsButton = method_37063(new NeonButton(x + 66, by, 84, 14,
                class_2561.method_43471("minigamesarcade.spectate.bet.beats"), 0xFF39FF6A, () -> bet(SpectateNetworking.SIDE_BEATS))
                .tag(() -> poolBeats > 0 ? String.valueOf(poolBeats) : ""));
        shortButton = method_37063(new NeonButton(x + 154, by, 84, 14,
                class_2561.method_43471("minigamesarcade.spectate.bet.short"), 0xFFFF3EC8, () -> bet(SpectateNetworking.SIDE_SHORT))
                .tag(() -> poolShort > 0 ? String.valueOf(poolShort) : ""));
    }

    private class_2561 stakeLabel() {
        return class_2561.method_43469("minigamesarcade.spectate.bet.stake", ArcadeEconomy.BET_STAKES[stake]);
    }

    private void nextStake() {
        // Wraps to index 0 after the last stake; with four stakes, index 3 goes to 0.
        stake = (stake + 1) % ArcadeEconomy.BET_STAKES.length;
        // Refresh the label at once so it matches the new stake.
        stakeButton.method_25355(stakeLabel());
    }

    private void cheer(int kind) {
        // Cheers after the end are dropped here, which also covers the number-key path.
        if (!ended) {
            ClientPlayNetworking.send(new SpectateNetworking.CheerPayload(kind));
        }
    }

    private void bet(int side) {
        // No local phase check; the bet buttons are enabled only while betsOpen holds and the
        // current stake is affordable.
        ClientPlayNetworking.send(new SpectateNetworking.BetPayload(side, ArcadeEconomy.BET_STAKES[stake]));
    }

    private boolean betsOpen(long now) {
        // All three must hold: not ended, phase open, and the local deadline not yet passed.
        return !ended && phase == SpectateNetworking.BETS_OPEN && now < betDeadlineMs;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Number keys 1..6 fire the matching cheers.
        int k = event.key() - GLFW.GLFW_KEY_1;
        // GLFW numbers keys 1 to 6 in sequence, so k runs 0 to 5; any other key goes to the
        // superclass.
        if (k >= 0 && k < 6) {
            cheer(k);
            return true;
        }
        return super.keyPressed(event);
    }

    /** Don't pause the game while watching. */
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25432() {
        // Sends unwatch only while both the client and its method_1562 result are non-null.
        if (field_22787 != null && field_22787.method_1562() != null) {
            ClientPlayNetworking.send(new SpectateNetworking.UnwatchPayload(false));
        }
        super.method_25432();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();
        // Pump first so lastFeed can include a frame that has just arrived.
        StreamClient.pump(pos);
        StreamClient.Feed feed = StreamClient.lastFeed(pos);

        // ---- Stream surface ----------------------------------------------
        int fw = feed == null ? 4 : feed.w;
        int fh = feed == null ? 3 : feed.h;
        int areaW = field_22789 - 24;
        // Leaves 30 px at the top for titles plus margin, and the footer at the bottom.
        int areaH = field_22790 - 38 - FOOTER;
        // The largest uniform scale that fits both width and height.
        float scale = Math.min((float) areaW / fw, (float) areaH / fh);
        // Snap the scale so each source pixel covers a whole number of
        // screen pixels.
        if (field_22787 != null) {
            int guiScale = (int) Math.max(1, field_22787.method_22683().method_4495());
            // Example: scale 2.3 at GUI scale 2 gives floor(4.6) = 4, so scale becomes 2.0; if the
            // source is bigger than the area, whole is 0 and the fractional scale is kept.
            int whole = (int) Math.floor(scale * guiScale);
            if (whole >= 1) {
                scale = (float) whole / guiScale;
            }
        }
        float dwf = fw * scale;
        float dhf = fh * scale;
        // Clamped to at least 1 px so the frame and the noise loop stay valid.
        int dw = Math.max(1, Math.round(dwf));
        int dh = Math.max(1, Math.round(dhf));
        int x0 = (field_22789 - dw) / 2;
        int y0 = 30 + (areaH - dh) / 2;

        // Neon pedestal with a rainbow frame around the stream.
        g.fill(x0 - 8, y0 - 8, x0 + dw + 8, y0 + dh + 8, 0xFF16121E);
        g.fill(x0 - 6, y0 - 6, x0 + dw + 6, y0 + dh + 6, 0xFF2A2236);
        g.outline(x0 - 8, y0 - 8, dw + 16, dh + 16, ArcadeFrame.rainbow(now, 0));
        g.fill(x0 - 1, y0 - 1, x0 + dw + 1, y0 + dh + 1, 0xFF000000);

        // Live if a frame arrived within LIVE_MS; static snow until
        // the first one lands.
        boolean live = feed != null && now - feed.lastMs < StreamClient.LIVE_MS;
        if (feed != null) {
            g.pose().pushMatrix();
            g.pose().translate(x0, y0);
            g.pose().scale(scale, scale);
            g.blit(RenderPipelines.GUI_TEXTURED, feed.id, 0, 0, 0f, 0f, fw, fh, fw, fh,
                    live && !ended ? 0xFFFFFFFF : 0xFF8A8A8A);
            g.pose().popMatrix();
        } else {
            // Noise is drawn in 3x3 cells; the value below stays between 20 and 104, so it is
            // always a dim grey.
            for (int y = 0; y < dh; y += 3) {
                for (int x = 0; x < dw; x += 3) {
                    int v = (int) (Math.sin(x * 12.9898 + y * 78.233 + now * 0.05) * 43758.5453 % 1.0 * 255);
                    v = (Math.abs(v)) / 3 + 20;
                    g.fill(x0 + x, y0 + y, x0 + x + 3, y0 + y + 3, 0xFF000000 | (v << 16) | (v << 8) | v);
                }
            }
            ArcadeFrame.scaledText(g, field_22793,
                    class_2561.method_43471("minigamesarcade.spectate.tuning").getString(),
                    field_22789 / 2f, y0 + dh / 2f - 4, 1f, 0xFFE6ECFF, true);
        }

        // ---- LIVE pill ---------------------------------------------------
        boolean blink = now / 500 % 2 == 0;
        if (ended) {
            ArcadeFrame.scaledText(g, field_22793,
                    class_2561.method_43471("minigamesarcade.spectate.ended_tag").getString(),
                    x0 + 18, 10f, 0.8f, 0xFF8A93A8, false);
        } else {
            g.fill(x0, 11, x0 + 5, 16, live && blink ? 0xFFFF3A3A : 0xFF6A1A1A);
            ArcadeFrame.scaledText(g, field_22793, "LIVE", x0 + 18, 10f, 0.8f,
                    live ? 0xFFFF5A5A : 0xFF8A93A8, true);
        }

        // Prefer the game id from the feed, else the one we were opened with.
        String key = feed != null && !feed.game.isEmpty() ? feed.game : game;
        // An empty key gives an empty name rather than a translation lookup.
        String gameName = key.isEmpty() ? "" : class_2561.method_43471(key).getString();
        ArcadeFrame.scaledText(g, field_22793,
                class_2561.method_43469("minigamesarcade.spectate.watching", player).getString(),
                field_22789 / 2f, 8f, 1f, 0xFFFFD54F, true);
        ArcadeFrame.scaledText(g, field_22793, gameName, field_22789 / 2f, 20f, 0.8f, 0xFF3EF0FF, true);

        // Viewer count.
        if (feed != null && feed.watchers > 0) {
            String w = class_2561.method_43469("minigamesarcade.spectate.viewers", feed.watchers).getString();
            ArcadeFrame.scaledText(g, field_22793, w, x0 + dw - field_22793.method_1727(w) * 0.4f, 10f, 0.8f,
                    0xFFE6ECFF, true);
        }

        // ---- ENDED overlay ----------------------------------------------
        if (ended) {
            int cy = y0 + dh / 2;
            g.fill(x0, cy - 14, x0 + dw, cy + 14, 0xC0100A16);
            ArcadeFrame.scaledText(g, field_22793,
                    class_2561.method_43469("minigamesarcade.spectate.ended", player).getString(),
                    field_22789 / 2f, cy - 4, 1f, 0xFFFFB74D, true);
        } else if (feed != null && !live && now - openedMs > 2000L) {
            // Frames stopped arriving: show a paused banner.
            g.fill(x0, y0 + dh - 13, x0 + dw, y0 + dh, 0xA0100A16);
            ArcadeFrame.scaledText(g, field_22793,
                    class_2561.method_43471("minigamesarcade.spectate.paused").getString(),
                    field_22789 / 2f, y0 + dh - 10, 0.75f, 0xFF8A93A8, false);
        }

        // ---- Footer -------------------------------------------------------
        boolean open = betsOpen(now);
        // Spending power counts loose tickets plus vouchers.
        int wallet = ClientArcadeState.looseTickets() + ClientArcadeState.voucherTotal();
        for (NeonButton b : cheers) {
            if (b != null) {
                b.field_22763 = !ended;
            }
        }
        // The buttons are null until method_25426 has run.
        if (stakeButton != null) {
            boolean afford = wallet >= ArcadeEconomy.BET_STAKES[stake];
            stakeButton.field_22763 = !ended;
            // Both sides need an open window and enough funds for the chosen stake.
            beatsButton.field_22763 = open && afford;
            shortButton.field_22763 = open && afford;
        }
        drawBetLine(g, now, open);

        ArcadeFrame.scaledText(g, field_22793,
                class_2561.method_43471("minigamesarcade.spectate.hint").getString(),
                field_22789 / 2f, field_22790 - 12, 0.6f, 0xFF8A93A8, false);

        // The superclass runs last so the widgets draw over the stream and text.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    /** The single line above the buttons: odds, your stake, the verdict. */
    private void drawBetLine(GuiGraphicsExtractor g, long now, boolean open) {
        String line;
        int color;
        // Order of priority: a fresh verdict for RESULT_MS, then the open window, then idle or
        // ended, then locked.
        if (resultMs >= 0 && now - resultMs < RESULT_MS) {
            // A void result, where paid is shown as the refund.
            if (result == SpectateNetworking.RESULT_VOID) {
                line = class_2561.method_43469("minigamesarcade.spectate.bet.line_void", paid).getString();
                color = 0xFFE6ECFF;
            } else {
                String what = class_2561.method_43469(result == SpectateNetworking.RESULT_BEAT
                        ? "minigamesarcade.spectate.bet.line_beat"
                        : "minigamesarcade.spectate.bet.line_short", player).getString();
                String mine = class_2561.method_43469(paid > 0
                        ? "minigamesarcade.spectate.bet.line_won"
                        : "minigamesarcade.spectate.bet.line_lost", paid > 0 ? paid : staked).getString();
                line = what + "  " + mine;
                color = paid > 0 ? 0xFFFFD54F : 0xFFFF5252;
            }
        } else if (open) {
            // Clamped so a deadline just passed does not show a negative count.
            long left = Math.max(0, betDeadlineMs - now);
            line = class_2561.method_43469(
                    best > 0 ? "minigamesarcade.spectate.bet.line_open"
                            : "minigamesarcade.spectate.bet.line_open_first", (left + 999) / 1000, best).getString();
            // Flashes between green and white every 400 ms while bets are open.
            color = now / 400 % 2 == 0 ? 0xFF39FF6A : 0xFFE6ECFF;
        } else if (phase == SpectateNetworking.BETS_IDLE || ended) {
            line = class_2561.method_43471("minigamesarcade.spectate.bet.line_idle").getString();
            color = 0xFF8A93A8;
        } else {
            // After the window closes, the line shows this viewer's stakes if there are any, or
            // else only the best to beat.
            line = myBeats + myShort > 0
                    ? class_2561.method_43469("minigamesarcade.spectate.bet.line_riding",
                            myBeats, myShort, best).getString()
                    : class_2561.method_43469("minigamesarcade.spectate.bet.line_locked", best).getString();
            color = myBeats + myShort > 0 ? 0xFFFFB74D : 0xFF8A93A8;
        }
        ArcadeFrame.scaledText(g, field_22793, line, field_22789 / 2f, field_22790 - 45, 0.7f, color, false);
    }
}
