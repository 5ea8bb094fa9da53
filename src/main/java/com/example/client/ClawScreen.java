package com.example.client;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeEconomy;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.KeyEvent;
import com.example.network.ClawNetworking;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3675;

import org.jetbrains.annotations.Nullable;

/**
 * The claw machine's controls: the pit seen from above with the stock the server sent, and the
 * claw over it. Space, Enter or the button pays for a play; WASD or the arrow keys steer the claw
 * at the machine's own speed; Space again drops it. The claw in the world follows the screen
 * through {@link ClawWorldState}, and the drop's result is told once the claw has lifted.
 */
@Environment(EnvType.CLIENT)
public class ClawScreen extends ArcadeShopScreen {
    /** Pit units a second along each axis, the top speed the server allows a drop. */
    private static final float SPEED = 50f;
    /** Content pixels per pit unit: the pit's 100 by 60 units fill the box. */
    private static final int PX = 2;
    /** The result is told when the claw has closed and lifted, as the show in the world does. */
    private static final long REVEAL_MS = 1500;

    /**
     * The stock as flat triples of prize index, x tenths and z tenths, drawn in that order; a
     * trailing partial triple is skipped when drawn.
     */
    private List<Integer> layout;
    /** The live play's token, 0 when no play is on. */
    private long token;
    /** The claw in pit units, x 0..100 and z 0..60; z runs away from the player. */
    private float x = 50f, z = 30f;
    /**
     * The last position sent, in tenths of a pit unit. A steer goes out only when rounding changes
     * it, and the drop carries it.
     */
    private int sentX10 = 500, sentZ10 = 300;
    /**
     * Frame clock of the last tick, so each step covers only the time since then.
     */
    private long lastMoveMs;
    /** A drop's answer waiting for its reveal, and when that comes. */
    private ClawNetworking.@Nullable ClawResultPayload pending;
    /**
     * When the pending answer is shown: 1500 ms after an accepted answer arrives, at the next tick
     * for a rejected one.
     */
    private long revealMs;
    private class_1799 tokenIcon;
    private NeonButton button;

    public ClawScreen(ClawNetworking.OpenClawPayload p) {
        super(class_2561.method_43471("block.minigamesarcade.claw_machine"), p.pos());
        layout = p.layout();
    }

    /** The claw machine's renderer and its receivers: the controls, and the claw moves every player near it sees. */
    public static void register() {
        BlockEntityRendererRegistry.register(ModBlockEntities.CLAW_MACHINE, ClawMachineRenderer::new);
        ClientPlayNetworking.registerGlobalReceiver(ClawNetworking.OpenClawPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> ctx.client().method_1507(new ClawScreen(p))));
        ClientPlayNetworking.registerGlobalReceiver(ClawNetworking.ClawStartedPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    // Only an open claw screen for this same machine takes the reply; any other
                    // screen drops it.
                    if (ctx.client().field_1755 instanceof ClawScreen s && s.pos.equals(p.pos())) s.onStarted(p);
                }));
        ClientPlayNetworking.registerGlobalReceiver(ClawNetworking.ClawResultPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    // Same test as the start reply: results for another machine or screen are
                    // dropped.
                    if (ctx.client().field_1755 instanceof ClawScreen s && s.pos.equals(p.pos())) s.onResult(p);
                }));
        ClientPlayNetworking.registerGlobalReceiver(ClawNetworking.ClawMovePayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> ClawWorldState.onMove(p)));
        ClientPlayNetworking.registerGlobalReceiver(ClawNetworking.ClawShowPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> ClawWorldState.onShow(p)));
    }

    @Override
    protected void layout(int width, int height) {
        // The box is 200 by 120 pixels, two per pit unit.
        sw = 100 * PX;
        sh = 60 * PX;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        tokenIcon = new class_1799(ArcadeEconomy.playItem());
        // The button sits below the box, flush with its right edge.
        button = method_37063(new NeonButton(x0 + sw - 64, y0 + sh + 21, 64, 16,
                class_2561.method_43471("minigamesarcade.claw.play"), 0xFFFF3EC8, this::act));
        refresh();
    }

    private void refresh() {
        // Guards calls made before init has built the button.
        if (button == null) return;
        button.method_25355(class_2561.method_43471(token != 0L ? "minigamesarcade.claw.drop" : "minigamesarcade.claw.play"));
    }

    /** Starts a play, or drops the claw of the one on. */
    private void act() {
        if (token == 0L) {
            ClientPlayNetworking.send(new ClawNetworking.ClawStartPayload(pos));
            return;
        }
        // The drop carries the last position sent, not the unrounded claw, so the server sees what
        // the world claw shows.
        ClientPlayNetworking.send(new ClawNetworking.ClawDropPayload(pos, token, sentX10, sentZ10));
        // Cleared at once so a second press sends no second drop and ticks stop steering.
        token = 0L;
        refresh();
    }

    private void onStarted(ClawNetworking.ClawStartedPayload p) {
        if (!p.ok()) {
            buzz();
            String line = switch (p.status()) {
                case ClawNetworking.START_NO_FUNDS -> class_2561.method_43469("minigamesarcade.coin.need", 2).getString();
                case ClawNetworking.START_SOLD_OUT -> class_2561.method_43471("minigamesarcade.claw.sold_out").getString();
                case ClawNetworking.START_BUSY -> class_2561.method_43471("minigamesarcade.claw.busy").getString();
                default -> class_2561.method_43471("minigamesarcade.claw.wait").getString();
            };
            status(line, 0xFFFFB74D);
            return;
        }
        // A play starts with the claw at the centre, matching the sent tenths, so no steer goes
        // out until it moves.
        token = p.token();
        x = 50f;
        z = 30f;
        sentX10 = 500;
        sentZ10 = 300;
        // Starts the step clock here so the first step is not measured from before the play.
        lastMoveMs = ArcadeFrame.now();
        // The server relays the claw to the other players only; this player's claw is set here.
        ClawWorldState.steer(pos, true, 500, 300);
        ui(class_3417.field_14627, 1.4f, 0.5f);
        refresh();
    }

    private void onResult(ClawNetworking.ClawResultPayload p) {
        pending = p;
        // A rejected answer is shown at the next tick.
        revealMs = ArcadeFrame.now() + (p.accepted() ? REVEAL_MS : 0);
    }

    private boolean held(int a, int b) {
        // a and b are GLFW key codes read from the window directly; either held counts.
        long window = field_22787.method_22683().method_4490();
        return class_3675.method_15987(window, a) || class_3675.method_15987(window, b);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        long now = ArcadeFrame.now();
        if (token != 0L) {
            // D or Right moves along +x, W or Up away from the player along +z, at SPEED per
            // second of the frame clock; a long gap moves no more than 100 ms would.
            float step = SPEED * Math.min(100L, now - lastMoveMs) / 1000f;
            // Opposite keys held together cancel to 0.
            int dx = (held(68, 262) ? 1 : 0) - (held(65, 263) ? 1 : 0);
            int dz = (held(87, 265) ? 1 : 0) - (held(83, 264) ? 1 : 0);
            x = Math.max(0f, Math.min(100f, x + dx * step));
            z = Math.max(0f, Math.min(60f, z + dz * step));
            // Tenths, rounded: x 12.34 sends 123.
            int x10 = Math.round(x * 10f), z10 = Math.round(z * 10f);
            if (x10 != sentX10 || z10 != sentZ10) {
                sentX10 = x10;
                sentZ10 = z10;
                ClientPlayNetworking.send(new ClawNetworking.ClawSteerPayload(pos, token, x10, z10));
                ClawWorldState.steer(pos, true, x10, z10);
            }
        }
        // Updated on every tick, playing or not, so a step never spans idle time.
        lastMoveMs = now;
        if (pending != null && now >= revealMs) {
            reveal(pending);
            pending = null;
        }
    }

    private void reveal(ClawNetworking.ClawResultPayload p) {
        // The stock is replaced by the result's whether the drop was accepted or not.
        layout = p.layout();
        if (!p.accepted()) {
            buzz();
            status(class_2561.method_43471("minigamesarcade.claw.rejected").getString(), 0xFFFFB74D);
        } else if (!p.prize().isEmpty()) {
            String name = ArcadeEconomy.clawPrizes().stream().filter(c -> c.id().equals(p.prize()))
                    .map(ArcadeEconomy.ClawPrize::nameKey).findFirst().orElse(p.prize());
            confetti(40);
            ui(class_3417.field_14709, 1.2f, 0.6f);
            status(class_2561.method_43469("minigamesarcade.claw.won", class_2561.method_43471(name)).getString(), 0xFFFFD54F);
        } else {
            shake();
            status(class_2561.method_43471(p.slipped() ? "minigamesarcade.claw.slipped" : "minigamesarcade.claw.missed")
                    .getString(), 0xFFFF5252);
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        // 32 and 257 are Space and Enter in GLFW codes; both start or drop.
        if (key == 32 || key == 257) {
            act();
            return true;
        }
        // The steering keys are read while held; they move no focus.
        if (token != 0L && (key == 87 || key == 65 || key == 83 || key == 68 || key >= 262 && key <= 265)) return true;
        return super.keyPressed(event);
    }

    @Override
    protected void drawContents(GuiGraphicsExtractor g, long now, int mouseX, int mouseY) {
        g.fillGradient(x0, y0, x0 + sw, y0 + sh, 0xFF1A1030, 0xFF2A1848);
        // The chute sits in the pit's near corner on the left, where won prizes go.
        g.fill(x0, y0 + sh - 18, x0 + 18, y0 + sh, 0xFF05050A);
        List<ArcadeEconomy.ClawPrize> prizes = ArcadeEconomy.clawPrizes();
        for (int i = 0; i + 2 < layout.size(); i += 3) {
            int prize = layout.get(i);
            // An index outside the prize list is skipped.
            if (prize < 0 || prize >= prizes.size()) continue;
            // Tenths to pixels, z counted up from the bottom: x 500 lands 100 px in; the 12 px
            // icon is centred by the 6 px offset.
            ArcadeFrame.itemIcon(g, prizes.get(prize).icon(), x0 + layout.get(i + 1) * PX / 10f - 6,
                    y0 + sh - layout.get(i + 2) * PX / 10f - 6, 12f);
        }
        // The claw: a ring with a cross, lit while a play is on.
        float cx = x0 + x * PX, cy = y0 + sh - z * PX;
        // Lit colour while a token is held, grey otherwise.
        int color = token != 0L ? 0xFFFF3EC8 : 0xFF8A93A8;
        ArcadeFrame.disc(g, cx, cy, 7, ArcadeFrame.withAlpha(color, 0x60));
        g.fill((int) cx - 8, (int) cy, (int) cx + 8, (int) cy + 1, color);
        g.fill((int) cx, (int) cy - 8, (int) cx + 1, (int) cy + 8, color);
    }

    @Override
    protected void drawPanel(GuiGraphicsExtractor g, long now, int panelTop) {
        int tokens = ClientArcadeState.count(ArcadeEconomy.playItem());
        // Free play shows FREE instead of the token count.
        chip(g, x0, panelTop + 2, 70, tokenIcon, ClientArcadeState.freePlay() ? "FREE" : "x " + tokens, 0xFFFFD54F, now);
        ArcadeFrame.scaledText(g, field_22793, class_2561.method_43471("minigamesarcade.claw.hint").getString(),
                x0 + sw / 2f + 3, panelTop + 9, 0.6f, 0xFF8A93A8, false);
    }
}
