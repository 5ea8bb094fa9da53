/*
 * Client screen for a roulette table: a scrolling wheel strip, a 49-spot betting felt with
 * committed and pending chips, and four buttons. Clicks stage chip amounts locally in staged,
 * checked against the per-spot and table limits and the wallet; Bet sends every staged spot to the
 * server. The server's reply in onMine overwrites mine with the committed bets and drives status
 * messages, sounds and confetti. Each frame, drawContents reads phase, number and timings from the
 * table's block entity to animate the strip, flash winning spots and enable or disable the
 * buttons.
 */
package com.example.client;

import com.example.arcade.ArcadeEconomy;
import com.example.arcade.RouletteRules;
import com.example.block.entity.RouletteBlockEntity;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.MouseButtonEvent;
import com.example.client.spectate.Streamable;
import com.example.network.RouletteNetworking;
import com.example.network.ShopNetworking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3417;

import org.jetbrains.annotations.Nullable;

/**
 * Roulette felt: the wheel ribbon scrolls past a centre marker and eases onto the
 * winning pocket, committed bets ride the board, and pending chips stage before commit.
 */
@Environment(EnvType.CLIENT)
public class RouletteScreen extends ArcadeShopScreen implements Streamable {
    /**
     * Cell sizes in pixels: the felt is CELL_W + 12 * CELL_W + COL_W = 16 + 192 + 20 = 228 wide,
     * which the gx centring assumes.
     */
    private static final int CELL_W = 16, CELL_H = 14, ROW_H = 12, COL_W = 20;
    /**
     * How many pockets before the winner the strip starts when a spin begins.
     */
    private static final float RIBBON_LEAD = 70f; // start offset, pockets

    /**
     * Committed chips per spot as last echoed by the server; spot indices are 0 for zero, 1 to 36
     * for numbers, 37 to 42 for even-money bets, 43 to 45 for dozens and 46 to 48 for the 2:1
     * columns.
     */
    private final int[] mine = new int[49];
    /**
     * Chips placed on the felt but not yet sent, using the same spot indices as mine.
     */
    private final int[] staged = new int[49];
    /**
     * Index into ArcadeEconomy.ROULETTE_CHIPS for the current chip size.
     */
    private int chip;
    private class_1799 token;
    private NeonButton chipButton, clearButton, betButton, spinButton;

    private int gx, gy;
    /**
     * Game tick last seen, and the frame time when it changed, so the spin can be placed between
     * ticks.
     */
    private long seenGameTime = -1, seenGameTimeMs;
    /**
     * Starts at -1 so the first frame always counts as a phase change.
     */
    private int lastPhase = -1;

    public RouletteScreen(class_2338 pos) {
        super(class_2561.method_43471("block.minigamesarcade.roulette_table"), pos);
    }

    /**
     * The panel has a fixed size whatever the window size.
     */
    @Override protected void layout(int width, int height) { sw = 252; sh = 152; }

    @Override
    protected void method_25426() {
        super.method_25426();
        token = new class_1799(ArcadeEconomy.playItem());
        // Centres the 228-pixel felt in the 252-pixel panel, giving a 12-pixel margin.
        gx = x0 + (sw - 228) / 2;
        gy = y0 + 42;

        int by = y0 + 114;
        int x = x0 + 8;
        chipButton = method_37063(new NeonButton(x, by, 58, 14, chipLabel(), 0xFFFFD54F, this::nextChip));
        clearButton = method_37063(new NeonButton(x + 62, by, 52, 14,
                class_2561.method_43471("minigamesarcade.roulette.clear"), 0xFFFF3EC8, this::clearStaged));
        betButton = method_37063(new NeonButton(x + 118, by, 62, 14,
                class_2561.method_43471("minigamesarcade.roulette.bet"), 0xFF39FF6A, this::commit)
                .tag(() -> stagedTotal() > 0 ? String.valueOf(stagedTotal()) : ""));
        spinButton = method_37063(new NeonButton(x + 184, by, 52, 14,
                class_2561.method_43471("minigamesarcade.roulette.spin"), 0xFF3EF0FF,
                () -> ClientPlayNetworking.send(new RouletteNetworking.SpinPayload(pos))));
    }

    private class_2561 chipLabel() {
        return class_2561.method_43469("minigamesarcade.roulette.chip", ArcadeEconomy.ROULETTE_CHIPS[chip]);
    }

    private void nextChip() {
        // Wraps back to the smallest chip after the largest.
        chip = (chip + 1) % ArcadeEconomy.ROULETTE_CHIPS.length;
        chipButton.method_25355(chipLabel());
    }

    private void clearStaged() { Arrays.fill(staged, 0); }

    private int stagedTotal() { int n = 0; for (int s : staged) n += s; return n; }

    private int mineTotal() { int n = 0; for (int s : mine) n += s; return n; }

    /**
     * Packs each spot as (spot << 8) | amount, e.g. spot 17 with 5 chips gives 4357; the per-spot
     * cap of 10 keeps the amount inside the low 8 bits. Nothing is sent when no chips are staged,
     * and staged is left as is until the server answers.
     */
    private void commit() {
        List<Integer> chips = new ArrayList<>();
        for (int s = 0; s < 49; s++)
            if (staged[s] > 0) chips.add((s << 8) | staged[s]);
        if (!chips.isEmpty()) ClientPlayNetworking.send(new RouletteNetworking.CommitPayload(pos, chips));
    }

    @Nullable
    private RouletteBlockEntity table() {
        return field_22787 != null && field_22787.field_1687 != null
                && field_22787.field_1687.method_8321(pos) instanceof RouletteBlockEntity be ? be : null;
    }

    /**
     * Bets may be placed only while the table exists and is in the IDLE or BETTING phase.
     */
    private boolean open() {
        RouletteBlockEntity be = table();
        return be != null && (be.phase() == RouletteBlockEntity.IDLE || be.phase() == RouletteBlockEntity.BETTING);
    }

    /** Echo from the server. */
    public void onMine(RouletteNetworking.MinePayload p) {
        // Copies the server's list by spot index; missing entries become 0 and entries past index
        // 48 are ignored.
        for (int s = 0; s < 49; s++)
            mine[s] = s < p.bets().size() ? p.bets().get(s) : 0;
        switch (p.status()) {
            case RouletteNetworking.NO_FUNDS -> {
                buzz();
                status(class_2561.method_43471("minigamesarcade.roulette.no_funds").getString(), 0xFFFFB74D);
            }
            case RouletteNetworking.CLOSED -> {
                // Pending chips are dropped because the table no longer takes bets.
                buzz(); clearStaged();
                status(class_2561.method_43471("minigamesarcade.roulette.closed").getString(), 0xFFFF5252);
            }
            case RouletteNetworking.LIMIT -> {
                buzz();
                status(class_2561.method_43469("minigamesarcade.roulette.limit",
                        10, 40).getString(), 0xFFFFB74D);
            }
            default -> {
                if (p.result() >= 0 && p.paid() > 0) {
                    confetti(40);
                    ui(class_3417.field_14709, 1.3f, 0.6f);
                    status(class_2561.method_43469("minigamesarcade.roulette.won", p.result(), p.paid()).getString(), 0xFFFFD54F);
                } else if (p.result() >= 0) {
                    status(class_2561.method_43469("minigamesarcade.roulette.lost", p.result()).getString(), 0xFF8A93A8);
                } else if (stagedTotal() > 0) {
                    clearStaged();
                    ui(class_3417.field_26980, 1.5f, 0.5f);
                }
            }
        }
    }

    // -------------------------------------------------------------------------------
    // Layout
    // -------------------------------------------------------------------------------

    /** {x, y, w, h} of a spot's cell. */
    private int[] rect(int spot) {
        // Number cells begin one cell to the right of gx, after the zero cell.
        int nx = gx + CELL_W; // zero cell spans the left column
        if (spot == 0) return new int[]{gx, gy, CELL_W, CELL_H * 3};
        if (spot < 37) {
            // Numbers run up each column: 1 is at the bottom row and 3 at the top. For spot 17,
            // col = 16 / 3 = 5 and row = 2 - 16 % 3 = 1, so it sits 96 pixels right of gx and one
            // row down.
            int col = (spot - 1) / 3, row = 2 - (spot - 1) % 3;
            return new int[]{nx + col * CELL_W, gy + row * CELL_H, CELL_W, CELL_H};
        }
        if (spot >= 46) {
            // Spot 46 is the bottom row and 48 the top, matching the number rows those columns
            // cover.
            int row = 2 - (spot - 46);
            return new int[]{nx + 12 * CELL_W, gy + row * CELL_H, COL_W, CELL_H};
        }
        if (spot >= 43)
            return new int[]{nx + (spot - 43) * CELL_W * 4, gy + CELL_H * 3, CELL_W * 4, CELL_H - 2};
        // Even-money row, each twice a number cell's width.
        int i = switch (spot) {
            // Left-to-right order along the bottom row; spot 42 falls to the default and takes the
            // last slot.
            case 41 -> 0; case 40 -> 1;
            case 37 -> 2; case 38 -> 3;
            case 39 -> 4; default -> 5;
        };
        return new int[]{nx + i * CELL_W * 2, gy + CELL_H * 3 + CELL_H - 2, CELL_W * 2, CELL_H - 2};
    }

    /**
     * Returns the first spot whose rectangle holds the point, or -1 when none does; the right and
     * bottom edges are exclusive.
     */
    private int spotAt(double mx, double my) {
        for (int s = 0; s < 49; s++) {
            int[] r = rect(s);
            if (mx >= r[0] && my >= r[1] && mx < r[0] + r[2] && my < r[1] + r[3]) return s;
        }
        return -1;
    }

    private String label(int spot) {
        if (spot < 37) return String.valueOf(spot);
        if (spot >= 46) return "2:1";
        if (spot >= 43)
            return class_2561.method_43471("minigamesarcade.roulette.dozen." + (spot - 43)).getString();
        return class_2561.method_43471("minigamesarcade.roulette.spot." + spot).getString();
    }

    /**
     * Spots 37 and 38 take the red and black pocket colours; 39 and higher share one plain green.
     */
    private static int fill(int spot) {
        if (spot == 0) return 0xFF1E8A4A;
        if (spot < 37) return RouletteRules.red(spot) ? 0xFFB01C2C : 0xFF15131C;
        if (spot == 37) return 0xFFB01C2C;
        if (spot == 38) return 0xFF15131C;
        return 0xFF14582F;
    }

    // -------------------------------------------------------------------------------
    // Input
    // -------------------------------------------------------------------------------

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int spot = spotAt(event.x(), event.y());
        // Only left (0) and right (1) buttons act on the felt; other clicks and clicks outside it
        // go to the parent screen.
        if (spot >= 0 && (event.button() == 0
                || event.button() == 1)) {
            if (!open()) {
                buzz();
                status(class_2561.method_43471("minigamesarcade.roulette.closed").getString(), 0xFFFF5252);
                return true;
            }
            int size = ArcadeEconomy.ROULETTE_CHIPS[chip];
            // Right click removes one chip size from the spot, never going below 0, and does
            // nothing on a spot with no pending chips.
            if (event.button() == 1) {
                if (staged[spot] > 0) {
                    staged[spot] = Math.max(0, staged[spot] - size);
                    ui(class_3417.field_15204.comp_349(), 1.2f, 0.5f);
                }
                return true;
            }
            // Committed and pending chips together count toward the table cap of 40.
            int down = mineTotal() + stagedTotal();
            // The wallet is compared only with pending chips plus the new one, not with committed
            // chips.
            boolean canPay = ClientArcadeState.freePlay() || ClientArcadeState.wallet() >= stagedTotal() + size;
            // Limits: at most 10 on one spot and 40 across the table. For example, 6 committed
            // plus 2 staged plus a chip of 5 makes 13, so the click is refused.
            if (mine[spot] + staged[spot] + size > 10
                    || down + size > 40) {
                buzz();
                status(class_2561.method_43469("minigamesarcade.roulette.limit",
                        10, 40).getString(), 0xFFFFB74D);
            } else if (!canPay) {
                buzz();
                status(class_2561.method_43471("minigamesarcade.roulette.no_funds").getString(), 0xFFFFB74D);
            } else {
                staged[spot] += size;
                ui(class_3417.field_15204.comp_349(), 1.7f, 0.6f);
            }
            // Every click on a spot is consumed, even when refused.
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    // -------------------------------------------------------------------------------
    // Drawing
    // -------------------------------------------------------------------------------

    @Override
    protected void drawContents(GuiGraphicsExtractor g, long now, int mouseX, int mouseY) {
        RouletteBlockEntity be = table();
        int phase = be == null ? RouletteBlockEntity.IDLE : be.phase();
        long gameTime = field_22787 == null || field_22787.field_1687 == null ? 0 : field_22787.field_1687.method_8510();
        int number = be == null ? -1 : be.number();
        boolean landed = phase == RouletteBlockEntity.RESULT;

        // Remember when the game tick last advanced, for smooth interpolation.
        if (gameTime != seenGameTime) { seenGameTime = gameTime; seenGameTimeMs = now; }
        if (phase != lastPhase) {
            if (phase == RouletteBlockEntity.SPINNING) {
                ui(class_3417.field_14793.comp_349(), 0.9f, 0.6f);
                // Chips staged before the spin were never committed, so they are discarded.
                clearStaged(); // betting closed the instant the wheel moves
            }
            lastPhase = phase;
        }

        int cx = x0 + sw / 2;

        // Headline.
        String head;
        int headColor;
        if (phase == RouletteBlockEntity.BETTING && be != null) {
            // Rounds the ticks left up to whole seconds at 20 ticks each: 21 ticks gives (21 + 19)
            // / 20 = 2.
            long secs = Math.max(0, (be.phaseEnd() - gameTime + 19) / 20);
            head = class_2561.method_43469("minigamesarcade.roulette.board.betting", secs).getString();
            // In the last 3 seconds the headline switches to red every 250 ms.
            headColor = secs <= 3 && now / 250 % 2 == 0 ? 0xFFFF5252 : 0xFF39FF6A;
        } else if (phase == RouletteBlockEntity.SPINNING) {
            head = class_2561.method_43471("minigamesarcade.roulette.board.spinning").getString();
            headColor = 0xFFFF3EC8;
        } else if (landed) {
            head = RouletteRenderer.numberName(number);
            headColor = now / 200 % 2 == 0 ? RouletteRenderer.numberColor(number) : 0xFFFFFFFF;
        } else {
            head = class_2561.method_43471("minigamesarcade.roulette.board.idle").getString();
            headColor = 0xFFFFD54F;
        }
        ArcadeFrame.glowTextCentered(g, field_22793, head, cx, y0 + 5, headColor, 64);

        // Wheel ribbon, easing out onto the winning pocket.
        int rx0 = x0 + 8, rx1 = x0 + sw - 8, ry = y0 + 18;
        float at; // pocket under the pointer
        if (phase == RouletteBlockEntity.SPINNING && be != null) {
            // Fraction of the current 50 ms tick already gone, capped at 1 if the next tick is
            // late.
            float partial = Math.min(1f, (now - seenGameTimeMs) / 50f);
            float u = Math.max(0f, Math.min(1f, (gameTime - be.phaseStart() + partial)
                    / 130f));
            // A quadratic ease-out over 130 ticks: at u = 0 the strip sits 70 pockets before the
            // winner, at u = 0.5 it sits 17.5 before, and at u = 1 it rests on the winning pocket.
            at = RouletteRules.pocket(number) - RIBBON_LEAD * (1 - u) * (1 - u);
        } else if (number >= 0) {
            at = RouletteRules.pocket(number);
        } else {
            // With no number, the strip turns one pocket per second and repeats every 37 seconds.
            at = (now % 37000) / 1000f; // idle turntable
        }
        g.fill(rx0, ry, rx1, ry + 18, 0xFF07060C);
        g.enableScissor(rx0, ry, rx1, ry + 18);
        // Splits the position into a whole pocket and a fraction; the fraction moves every cell
        // left so the strip scrolls smoothly.
        int base = (int) Math.floor(at);
        float frac = at - base;
        // Draws 19 pockets centred on the marker; floorMod wraps the index around the 37-pocket
        // wheel in either direction.
        for (int k = -9; k <= 9; k++) {
            int n = RouletteRules.WHEEL[Math.floorMod(base + k, 37)];
            float x = cx + (k - frac) * CELL_W - CELL_W / 2f;
            boolean hit = k == 0 && landed && now / 200 % 2 == 0;
            g.fill((int) x + 1, ry + 2, (int) x + CELL_W - 1, ry + 16,
                    hit ? 0xFFFFFFFF : n == 0 ? 0xFF1E8A4A : RouletteRules.red(n) ? 0xFFB01C2C : 0xFF1C1A24);
            ArcadeFrame.scaledText(g, field_22793, String.valueOf(n), (int) x + CELL_W / 2, ry + 6, 0.75f,
                    hit ? 0xFF101010 : 0xFFFFFFFF, false);
        }
        g.disableScissor();
        g.outline(rx0, ry, rx1 - rx0, 18, ArcadeFrame.withAlpha(0xFFFFD54F, 160));
        // Two gold bars frame the centre pocket as the pointer.
        g.fill(cx - CELL_W / 2 - 1, ry - 1, cx - CELL_W / 2, ry + 19, 0xFFFFD54F);
        g.fill(cx + CELL_W / 2, ry - 1, cx + CELL_W / 2 + 1, ry + 19, 0xFFFFD54F);

        // Felt.
        int hover = open() ? spotAt(mouseX, mouseY) : -1;
        for (int s = 0; s < 49; s++) {
            int[] r = rect(s);
            boolean win = landed && number >= 0 && RouletteRules.wins(s, number);
            int fill = fill(s);
            // A winning spot flashes every 200 ms, which takes priority over the hover tint.
            if (win && now / 200 % 2 == 0) fill = ArcadeFrame.lerpColor(fill, 0xFFFFFFFF, 0.55f);
            else if (s == hover) fill = ArcadeFrame.lerpColor(fill, 0xFFFFFFFF, 0.22f);
            g.fill(r[0], r[1], r[0] + r[2], r[1] + r[3], fill);
            g.outline(r[0], r[1], r[2] + 1, r[3] + 1, win ? 0xFFFFD54F : 0xFFE8D9A0);
            ArcadeFrame.scaledText(g, field_22793, label(s), r[0] + r[2] / 2f, r[1] + r[3] / 2f - 3,
                    s < 37 ? 0.75f : 0.6f, 0xFFFFFFFF, false);
        }

        // Chip discs: committed bets in gold, staged ones pulsing cyan.
        for (int s = 0; s < 49; s++) {
            if (mine[s] == 0 && staged[s] == 0) continue;
            int[] r = rect(s);
            // The disc sits in the cell's lower-right corner; when a spot has both kinds of chips,
            // the committed disc moves 9 pixels left.
            float px = r[0] + r[2] - 5.5f, py = r[1] + r[3] - 5;
            boolean both = mine[s] > 0 && staged[s] > 0;
            if (mine[s] > 0) chip(g, both ? px - 9 : px, py, mine[s], 0xFFFFC93C, 0xFF7A4A10);
            if (staged[s] > 0) {
                // The sine gives a blend of 0 to 0.6 toward white, so pending discs pulse.
                int pulse = ArcadeFrame.lerpColor(0xFF3EF0FF, 0xFFFFFFFF, 0.3f + 0.3f * (float) Math.sin(now / 140.0));
                chip(g, px, py, staged[s], pulse, 0xFF0A4A5A);
            }
        }

        // Hover payout, otherwise the table's pot.
        if (hover >= 0) {
            String pays = class_2561.method_43469("minigamesarcade.roulette.pays", RouletteRules.pays(hover)).getString();
            ArcadeFrame.scaledText(g, field_22793, pays, cx, y0 + 106, 0.6f, 0xFF8A93A8, false);
        } else if (be != null && be.players() > 0) {
            String pot = class_2561.method_43469("minigamesarcade.roulette.board.pot",
                    be.players(), be.pot()).getString();
            ArcadeFrame.scaledText(g, field_22793, pot, cx, y0 + 106, 0.6f, 0xFF8A93A8, false);
        }

        // Buttons are refreshed every frame, so they follow phase changes without any extra event.
        boolean open = open();
        chipButton.field_22763 = open;
        clearButton.field_22763 = open && stagedTotal() > 0;
        betButton.field_22763 = open && stagedTotal() > 0;
        // Spin is offered only during BETTING and only to a player with committed chips.
        spinButton.field_22763 = phase == RouletteBlockEntity.BETTING && mineTotal() > 0;
    }

    private void chip(GuiGraphicsExtractor g, float x, float y, int amount, int color, int ink) {
        ArcadeFrame.disc(g, x, y, 4.6f, 0xFF101018);
        ArcadeFrame.disc(g, x, y, 3.9f, color);
        ArcadeFrame.scaledText(g, field_22793, String.valueOf(amount), x, y - 2.4f, 0.6f, ink, false);
    }

    @Override
    protected void drawPanel(GuiGraphicsExtractor g, long now, int panelTop) {
        // The token purse and the money on the felt.
        int tokens = ClientArcadeState.count(ArcadeEconomy.playItem());
        // Shows "FREE" in free play, otherwise the count of play tokens held.
        chip(g, x0, panelTop + 2, 70, token, ClientArcadeState.freePlay() ? "FREE" : "x " + tokens, 0xFFFFD54F, now);
        String down = class_2561.method_43469("minigamesarcade.roulette.down", mineTotal()).getString();
        ArcadeFrame.scaledText(g, field_22793, down, x0 + sw / 2f, panelTop + 5, 0.7f,
                mineTotal() > 0 ? 0xFFFFD54F : 0xFF8A93A8, false);
        ArcadeFrame.scaledText(g, field_22793, class_2561.method_43471("minigamesarcade.roulette.hint").getString(),
                x0 + sw / 2f + 36, panelTop + 15, 0.5f, 0xFF8A93A8, false);
    }

    /**
     * Shop result payloads have no effect on this screen.
     */
    @Override public void onResult(ShopNetworking.ShopResultPayload payload) {}

    // -------------------------------------------------------------------------------
    // Spectator stream
    // -------------------------------------------------------------------------------

    @Override public class_2338 streamPos() { return pos; }

    /**
     * Capture area around the panel with extra margins (12 each side, 32 above, 52 below) whose
     * origin never goes below 0 and whose size is trimmed so it does not run past field_22789 and
     * field_22790.
     */
    @Override
    public int[] streamRect() {
        int x = Math.max(0, x0 - 12), y = Math.max(0, y0 - 22 - 10);
        return new int[]{x, y, Math.min(field_22789 - x, sw + 24), Math.min(field_22790 - y, sh + 22 + 28 + 24)};
    }
}
