package com.example.client;

import com.example.arcade.ArcadeGame;
import com.example.block.BearSnipMachineBlock;
import com.example.block.BeelineCabinetBlock;
import com.example.client.compat.CompatScreen;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.KeyEvent;
import com.example.client.compat.MouseButtonEvent;
import com.example.client.spectate.Streamable;
import com.example.network.ArcadeNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The shell of a cabinet game: the cabinet around the playing field, the HUD and the effects, and
 * the run's life on the client. A run starts on a click on the field (or Space/Enter for games
 * that do not start by click) with a {@link ArcadeNetworking.StartRunPayload}; the server's
 * {@link #onRunStarted reply} starts the game or says why not. {@link #finishRun()} submits the
 * score once, and {@link #onScores the scores reply} shows the board, rank, payout and pot.
 * Closing the screen mid-run forfeits the run, and a reply that never comes times out back to
 * ready. The subclass is the game: it sizes the field, starts, ticks and draws it.
 *
 * <p>Every {@code now} given to the game is {@link ArcadeFrame#now()}.
 */
@Environment(EnvType.CLIENT)
public abstract class ArcadeGameScreen extends CompatScreen implements Streamable {
    /** A reply later than this is taken as lost. */
    private static final long REPLY_TIMEOUT_MS = 4000;
    /** The server refuses starts less than 750 ms after its last one. */
    private static final long START_GAP_MS = 750;
    /** The HUD strip between the marquee and the field. */
    private static final int HUD_H = 14;
    /** The prompt panel under the cabinet. */
    private static final int PANEL_H = 24;
    /** Chrome above the field: marquee (28 px) and HUD strip; below it: gap and prompt panel. */
    private static final int ABOVE = 28 + HUD_H, BELOW = 6 + PANEL_H;
    /**
     * Floating labels live 900 ms.
     */
    private static final long FLOAT_MS = 900;

    /**
     * READY: attract mode, waiting for a start. STARTING: a start was asked for, no answer yet.
     * OVER: the run's score was submitted; the reply shows once it comes.
     */
    protected enum State { READY, STARTING, PLAYING, OVER }

    private final class_2338 cabinet;
    private final ArcadeGame arcadeGame;
    /** Field size in GUI pixels, set by {@link #layoutField}. */
    protected int fw, fh;
    /** Field top-left, placed by this class around the size {@link #layoutField} gave. */
    protected int gx0, gy0;
    protected State state = State.READY;

    private boolean initialised;
    /** The server's token for the run in flight, 0 when there is none. */
    private long token;
    private int score;
    /** When the reply now awaited (start or scores) was asked for, -1 when none is. */
    private long waitingSince = -1;
    /** When the last run started, for the server's start cooldown. */
    private long startedMs = -1;
    /** The scores reply to the last run, null before it came. */
    private ArcadeNetworking.@Nullable ScoresPayload result;
    /** The prompt panel's status line, shown for 5 s. */
    private String status = "";
    private int statusColor;
    private long statusMs;

    private final ArcadeFrame.Sparks sparks = new ArcadeFrame.Sparks();
    private final List<Floater> floaters = new ArrayList<>();
    private final List<Queued> queued = new ArrayList<>();
    private long flashStartMs = -1, shakeStartMs = -1;
    private int flashRgb, flashMs, flashAlpha, shakeMs;
    private float shakeAmp;

    protected ArcadeGameScreen(class_2338 pos, ArcadeGame game) {
        super(class_2561.method_43471(game.titleKey()));
        this.cabinet = pos;
        this.arcadeGame = game;
    }

    /**
     * Registers the cabinet's client receivers. An open shows the cabinet's game: Block Slayer, the
     * one cabinet game with a screen, on its own machine and on general and golden cabinets. The
     * run's replies go to the open game screen; the daily challenge, which comes before the open,
     * is kept in {@link ClientArcadeState}; a jackpot won anywhere is told on the action bar.
     */
    public static void register() {
        // The pot is set before any screen opens. The block at p.pos() is read on the client, and
        // any block other than those two opens BlockSlayerScreen.
        ClientPlayNetworking.registerGlobalReceiver(ArcadeNetworking.OpenArcadePayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    ClientArcadeState.setPot(p.pot());
                    // Bear Snip and Beeline machines play their own games, which have no screen.
                    class_2248 block = ctx.client().field_1687.method_8320(p.pos()).method_26204();
                    if (!(block instanceof BearSnipMachineBlock || block instanceof BeelineCabinetBlock)) {
                        ctx.client().method_1507(new BlockSlayerScreen(p.pos()));
                    }
                }));
        // Replies are handled on the client thread and reach only an open ArcadeGameScreen. With
        // any other screen showing, they are dropped.
        ClientPlayNetworking.registerGlobalReceiver(ArcadeNetworking.RunStartedPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    if (ctx.client().field_1755 instanceof ArcadeGameScreen s) s.onRunStarted(p);
                }));
        ClientPlayNetworking.registerGlobalReceiver(ArcadeNetworking.ScoresPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    if (ctx.client().field_1755 instanceof ArcadeGameScreen s) s.onScores(p);
                }));
        ClientPlayNetworking.registerGlobalReceiver(ArcadeNetworking.DailyPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> ClientArcadeState.setDaily(p)));
        ClientPlayNetworking.registerGlobalReceiver(ArcadeNetworking.JackpotWonPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> ctx.client().field_1724.method_7353(
                        class_2561.method_43469("minigamesarcade.arcade.jackpot_won", p.winner(), p.amount()), true)));
    }

    /** Sets {@link #fw} and {@link #fh} for a screen of the given size. */
    protected abstract void layoutField(int screenW, int screenH);

    /** Translation key of the hint that says how to start. */
    protected abstract String startHintKey();

    /** True when a click on the field starts a run; otherwise Space or Enter does. */
    protected abstract boolean clickToStart();

    /** The HUD's centre text while playing. */
    protected abstract String hudCenter(long now);

    /** A line for the game-over panel. */
    protected abstract String overDetail();

    /** Puts the game in its starting position; called before the first draw. */
    protected abstract void resetGame();

    /** Starts play: the server accepted the run. */
    protected abstract void startGame(long now);

    /** A key while playing; Escape never comes here. True when the game used it. */
    protected abstract boolean gameKeyPressed(KeyEvent event);

    /** A click while playing, in field coordinates. True when the game used it. */
    protected abstract boolean gameMouseClicked(double fx, double fy, int button);

    /** Runs every frame while playing. */
    protected abstract void tickGame(long now);

    /** Draws the field at {@link #gx0}, {@link #gy0}, {@link #fw} by {@link #fh}, in every state. */
    protected abstract void drawField(GuiGraphicsExtractor g, long now, int mouseX, int mouseY);

    /** Ends the run and submits its score; does nothing unless a run is being played. */
    protected void finishRun() {
        if (state != State.PLAYING) return;
        // With the state OVER and token 0, closing the screen after submitting never forfeits this
        // run. waitingSince starts the scores timeout, and clearing result keeps the last run's
        // board from showing.
        state = State.OVER;
        result = null;
        waitingSince = ArcadeFrame.now();
        ClientPlayNetworking.send(new ArcadeNetworking.SubmitScorePayload(cabinet, arcadeGame.id(), score, token));
        token = 0;
    }

    /** The server's answer to a start; payloads for another cabinet or game are ignored. */
    public void onRunStarted(ArcadeNetworking.RunStartedPayload payload) {
        if (!mine(payload.pos(), payload.game())) return;
        // The pot updates even from replies this screen is no longer waiting for.
        ClientArcadeState.setPot(payload.pot());
        // Any state other than STARTING, PLAYING included, treats the reply as stray.
        if (state != State.STARTING) {
            // A start that came after the timeout holds the cabinet for a run nobody plays.
            if (payload.ok()) {
                ClientPlayNetworking.send(new ArcadeNetworking.ForfeitRunPayload(cabinet, payload.token()));
            }
            return;
        }
        long now = ArcadeFrame.now();
        waitingSince = -1;
        if (!payload.ok()) {
            state = State.READY;
            // A denied start goes back to READY without touching startedMs, so it does not hold
            // off the next try.
            setStatus(switch (payload.status()) {
                case ArcadeNetworking.START_NO_FUNDS -> tr("minigamesarcade.coin.need", arcadeGame.cost());
                case ArcadeNetworking.START_COOLDOWN -> tr("minigamesarcade.arcade.cooldown");
                default -> tr("minigamesarcade.arcade.invalid");
            }, 0xFFFFB74D);
            playUi(class_3417.field_14624.comp_349(), 0.5f, 0.7f);
            return;
        }
        // startGame comes last, so the game begins with PLAYING set, a score of 0 and the last
        // run's labels gone.
        token = payload.token();
        score = 0;
        startedMs = now;
        result = null;
        floaters.clear();
        status = "";
        state = State.PLAYING;
        playUi(class_3417.field_14627, 1.4f, 0.5f);
        startGame(now);
    }

    /** The server's answer to the submitted score; payloads for another cabinet or game are ignored. */
    public void onScores(ArcadeNetworking.ScoresPayload payload) {
        if (!mine(payload.pos(), payload.game())) return;
        ClientArcadeState.setPot(payload.pot());
        // Only the first reply of a run counts. A reply that comes after the timeout is still
        // shown, because the timeout leaves the state OVER with no result.
        if (state != State.OVER || result != null) return;
        waitingSince = -1;
        result = payload;
        // Only one celebration plays: a jackpot beats a new top score, which beats a payout.
        if (payload.jackpotWon() > 0) {
            confetti(120);
            flash(0xFFD54F, 600, 180);
            playUi(class_3417.field_15195, 1f, 0.8f);
        } else if (payload.rank() == 0) {
            confetti(60);
            playUi(class_3417.field_14709, 1.2f, 0.6f);
        } else if (payload.payout() > 0) {
            playUi(class_3417.field_14627, 1.2f, 0.6f);
        }
    }

    /**
     * Both the cabinet position and the game id must match.
     */
    private boolean mine(class_2338 pos, String game) { return cabinet.equals(pos) && arcadeGame.id().equals(game); }

    private void requestStart() {
        long now = ArcadeFrame.now();
        // A start is allowed from READY, or from OVER once the scores reply has come or timed out.
        // It is never allowed while STARTING or PLAYING.
        boolean idle = state == State.READY || state == State.OVER && waitingSince < 0;
        // The gap counts from the last accepted start as the client saw it. Example: a run
        // accepted at 10 000 ms blocks new starts until 10 750 ms.
        if (!idle || startedMs >= 0 && now - startedMs < START_GAP_MS) return;
        state = State.STARTING;
        waitingSince = now;
        status = "";
        ClientPlayNetworking.send(new ArcadeNetworking.StartRunPayload(cabinet, arcadeGame.id()));
        playUi(class_3417.field_18311.comp_349(), 1.6f, 0.6f);
    }

    @Override
    public void method_25432() {
        // Leaving mid-run forfeits it, which frees the cabinet on the server; when the screen
        // closes because the connection is gone, there is no one to tell.
        if (state == State.PLAYING && token != 0 && field_22787 != null && field_22787.method_1562() != null) {
            ClientPlayNetworking.send(new ArcadeNetworking.ForfeitRunPayload(cabinet, token));
        }
        // Cleared on every close, so a second close never sends another forfeit.
        token = 0;
        super.method_25432();
    }

    /** Adds to the run's score and floats "+points" up from a field point. */
    protected void addScore(int points, float x, float y, int argb) {
        // The score is kept on the client and sent once, by finishRun.
        score += points;
        floatText(x, y, "+" + points, argb, 1f);
    }

    /** A label rising and fading from a field point. */
    protected void floatText(float x, float y, String text, int argb, float scale) {
        floaters.add(new Floater(x, y, text, argb, scale, ArcadeFrame.now()));
    }

    /** Washes the field in {@code rgb}, from {@code maxAlpha} down to nothing over {@code ms}. */
    protected void flash(int rgb, int ms, int maxAlpha) {
        flashRgb = rgb;
        flashStartMs = ArcadeFrame.now();
        // Kept at least 1 ms, so the fade in the render never divides by zero.
        flashMs = Math.max(1, ms);
        flashAlpha = maxAlpha;
    }

    /** Shakes the field by up to {@code amplitude} px, dying away over {@code ms}. */
    protected void shake(int ms, float amplitude) {
        shakeStartMs = ArcadeFrame.now();
        // Also kept at least 1 ms, for the same fade division.
        shakeMs = Math.max(1, ms);
        shakeAmp = amplitude;
    }

    /** Confetti raining over the field. */
    protected void confetti(int count) {
        sparks.confetti(count, gx0, gy0, fw);
    }

    /** Plays a UI sound {@code delayMs} from now. */
    protected void queueSound(long delayMs, class_6880<class_3414> sound, float pitch, float volume) {
        queued.add(new Queued(ArcadeFrame.now() + delayMs, sound.comp_349(), pitch, volume));
    }

    protected void playSound(class_6880<class_3414> sound, float pitch, float volume) {
        playUi(sound.comp_349(), pitch, volume);
    }

    /** A UI sound, heard the same wherever the player stands. */
    protected void playUi(class_3414 event, float pitch, float volume) {
        if (field_22787 != null) {
            field_22787.method_1483().method_4873(class_1109.method_4757(event, pitch, volume));
        }
    }

    private void setStatus(String text, int argb) {
        status = text;
        statusColor = argb;
        statusMs = ArcadeFrame.now();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // layoutField runs first because the placement below reads fw and fh.
        layoutField(field_22789, field_22790);
        gx0 = (field_22789 - fw) / 2;
        // Example: a screen height of 240 with fh 120 puts gy0 at (240 - 120 - 72) / 2 + 42 = 66.
        // gy0 never drops below 44, so the marquee stays on screen.
        gy0 = Math.max(ABOVE + 2, (field_22790 - fh - ABOVE - BELOW) / 2 + ABOVE);
        // Init runs again on a resize, which must not reset a game in progress.
        if (!initialised) {
            initialised = true;
            resetGame();
        }
    }

    /** The world, and the server's clock, keep running while a cabinet is played. */
    @Override public boolean method_25421() { return false; }

    @Override public boolean isInGameUi() { return true; }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        // Escape always falls through to super, whatever the state, and so do keys the game does
        // not use.
        if (key != GLFW.GLFW_KEY_ESCAPE) {
            if (state == State.PLAYING) {
                if (gameKeyPressed(event)) return true;
            } else if (!clickToStart() && (key == GLFW.GLFW_KEY_SPACE || key == GLFW.GLFW_KEY_ENTER)) {
                requestStart();
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Field coordinates put 0, 0 at the field's top-left and ignore any shake offset.
        double fx = event.x() - gx0, fy = event.y() - gy0;
        if (state == State.PLAYING) {
            if (gameMouseClicked(fx, fy, event.button())) return true;
        } else if (clickToStart() && event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT
                && fx >= 0 && fy >= 0 && fx < fw && fy < fh) {
            // A click only starts a run when it is a left click inside the field.
            requestStart();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        long now = ArcadeFrame.now();
        // The timeout check comes first, so a lost start shows READY on this same frame.
        if (waitingSince >= 0 && now - waitingSince > REPLY_TIMEOUT_MS) {
            waitingSince = -1;
            // A lost start goes back to ready; a lost scores reply leaves the game-over panel saying so.
            if (state == State.STARTING) {
                state = State.READY;
                setStatus(tr("minigamesarcade.arcade.no_reply"), 0xFFFFB74D);
            }
        }
        // Due sounds play once and leave the queue, and later ones keep waiting.
        queued.removeIf(q -> {
            if (now < q.at) return false;
            playUi(q.sound, q.pitch, q.volume);
            return true;
        });
        // The game ticks before drawing, so the frame shows this tick's state.
        if (state == State.PLAYING) tickGame(now);
        if (ClientArcadeState.takeDailyBeaten() && ClientArcadeState.daily() != null) {
            ArcadeNetworking.DailyPayload daily = ClientArcadeState.daily();
            setStatus(tr("minigamesarcade.daily.beaten", daily.bonus(), daily.streak()), 0xFFFFD54F);
            confetti(80);
        }

        int x1 = gx0 + fw, y1 = gy0 + fh, top = gy0 - HUD_H;
        ArcadeFrame.drawCabinet(g, field_22793, gx0, top, x1, y1, field_22785.getString(), PANEL_H);
        drawHud(g, now, top);

        // Everything up to disableScissor is clipped to the field: the shake, flash, floaters and
        // overlay.
        g.enableScissor(gx0, gy0, x1, y1);
        // The shake translation is popped after drawField, so the flash and floaters do not shake.
        g.pose().pushMatrix();
        if (shakeStartMs >= 0 && now - shakeStartMs < shakeMs) {
            // The shake dies away linearly. Example: amplitude 4 over 200 ms is 3 px at 50 ms.
            float a = shakeAmp * (1f - (now - shakeStartMs) / (float) shakeMs);
            g.pose().translate((float) Math.sin(now * 0.9) * a, (float) Math.cos(now * 1.3) * a);
        }
        drawField(g, now, mouseX, mouseY);
        g.pose().popMatrix();
        if (flashStartMs >= 0 && now - flashStartMs < flashMs) {
            // Example: maxAlpha 180 over 600 ms gives 90 at 300 ms.
            int alpha = (int) (flashAlpha * (1f - (now - flashStartMs) / (float) flashMs));
            g.fill(gx0, gy0, x1, y1, ArcadeFrame.withAlpha(flashRgb, alpha));
        }
        // Labels expire before drawing, so k stays below 1.
        floaters.removeIf(f -> now - f.born >= FLOAT_MS);
        for (Floater f : floaters) {
            float k = (now - f.born) / (float) FLOAT_MS;
            // Rises 18 px, fading over the last 40% of its life.
            int alpha = k < 0.6f ? 255 : (int) (255 * (1f - k) / 0.4f);
            // Example: at k 0.8 a label sits 14.4 px up with alpha 127.
            ArcadeFrame.scaledText(g, field_22793, f.text, gx0 + f.x, gy0 + f.y - 18f * k, f.scale,
                    ArcadeFrame.withAlpha(f.argb, alpha), true);
        }
        if (state != State.PLAYING) drawOverlay(g, now);
        g.disableScissor();

        // Widgets draw after the field. The CRT glass then covers the HUD and field, and the
        // sparks and wallet go over the glass.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        ArcadeFrame.drawCrt(g, gx0, top, x1, y1);
        sparks.draw(g, now);
        // The wallet sits 3 px inside the prompt panel, which starts 6 px below the field.
        ArcadeFrame.drawWallet(g, field_22793, gx0, y1 + 9, 58, ClientArcadeState.wallet(),
                ClientArcadeState.freePlay());
        // The status line shows for 5 s from its setStatus.
        if (!status.isEmpty() && now - statusMs < 5000) {
            g.text(field_22793, status, gx0 + 66, y1 + 14, statusColor, true);
        }
    }

    /** Score on the left, the game's centre text, the jackpot pot on the right. */
    private void drawHud(GuiGraphicsExtractor g, long now, int top) {
        int y = top + 4;
        g.text(field_22793, tr("minigamesarcade.arcade.score", score), gx0 + 4, y, 0xFFFFD54F, true);
        if (state == State.PLAYING) {
            ArcadeFrame.scaledText(g, field_22793, hudCenter(now), gx0 + fw / 2f, y + 1, 0.75f, 0xFFE6ECFF, true);
        }
        String pot = tr("minigamesarcade.arcade.pot", ClientArcadeState.pot());
        // The pot is right-aligned 4 px in from the field's right edge.
        g.text(field_22793, pot, gx0 + fw - 4 - field_22793.method_1727(pot), y, 0xFFFF3EC8, true);
    }

    /** The attract, waiting and game-over panels over the field. */
    private void drawOverlay(GuiGraphicsExtractor g, long now) {
        g.fill(gx0, gy0, gx0 + fw, gy0 + fh, 0x90000000);
        // Hints blink every 500 ms.
        boolean blink = now / 500 % 2 == 0;
        int hintColor = blink ? 0xFFFFFFFF : 0xFF8A93A8;
        if (state == State.STARTING) {
            line(g, tr("minigamesarcade.arcade.waiting"), fh / 2f - 4, 1f, hintColor);
        } else if (state == State.READY) {
            float y = fh / 2f - 30;
            ArcadeFrame.neonTitle(g, field_22793, field_22785.getString(), gx0 + fw / 2, gy0 + (int) y, 1.6f, now);
            y = line(g, tr(startHintKey()), y + 24, 1f, hintColor);
            y = line(g, ClientArcadeState.freePlay() ? tr("minigamesarcade.arcade.free")
                    : tr("minigamesarcade.arcade.cost", arcadeGame.cost()), y, 0.75f, 0xFFFFD54F);
            ArcadeNetworking.DailyPayload daily = ClientArcadeState.daily();
            if (daily != null) {
                ArcadeGame of = ArcadeGame.byId(daily.game());
                line(g, tr(daily.done() ? "minigamesarcade.arcade.daily.done" : "minigamesarcade.arcade.daily",
                        of == null ? daily.game() : tr(of.titleKey()), daily.target(), daily.bonus(), daily.streak()),
                        y, 0.6f, daily.done() ? 0xFF39FF6A : 0xFF3EF0FF);
            }
        } else {
            // The title starts 58 px above the field's middle but never higher than y 4.
            float y = line(g, tr("minigamesarcade.arcade.game_over"), Math.max(4, fh / 2f - 58), 1.5f, 0xFFFF5252);
            y = line(g, overDetail(), y, 0.75f, 0xFFE6ECFF);
            y = line(g, String.valueOf(score), y, 1.2f, 0xFFFFD54F);
            ArcadeNetworking.ScoresPayload r = result;
            if (r == null) {
                line(g, tr(waitingSince < 0 ? "minigamesarcade.arcade.no_reply" : "minigamesarcade.arcade.submitting"),
                        y, 0.75f, 0xFF8A93A8);
                return;
            }
            // Rank is 0-based and shown 1-based, and a negative rank shows an empty line.
            y = line(g, !r.accepted() ? tr("minigamesarcade.arcade.rejected")
                            : r.rank() == 0 ? tr("minigamesarcade.arcade.new_top")
                            : r.rank() > 0 ? tr("minigamesarcade.arcade.rank", r.rank() + 1) : "", y, 0.85f,
                    !r.accepted() ? 0xFFFF5252 : r.rank() == 0 ? ArcadeFrame.rainbow(now, 0f) : 0xFF3EF0FF);
            if (r.payout() > 0) y = line(g, tr("minigamesarcade.arcade.payout", r.payout()), y, 0.75f, 0xFF39FF6A);
            if (r.jackpotWon() > 0) {
                y = line(g, tr("minigamesarcade.arcade.jackpot", r.jackpotWon()), y, 1f,
                        ArcadeFrame.rainbow(now, 0.5f));
            }
            int cx = gx0 + fw / 2, by = gy0 + (int) y + 2;
            // Rows step down 9 px, and a negative rank highlights no row.
            for (int i = 0; i < r.scores().size(); i++, by += 9) {
                // The player's own new entry is picked out in gold.
                int color = i == r.rank() ? 0xFFFFD54F : 0xFFE6ECFF;
                String points = String.valueOf(r.scores().get(i).score());
                g.text(field_22793, (i + 1) + ". " + r.scores().get(i).name(), cx - 60, by, color, false);
                g.text(field_22793, points, cx + 60 - field_22793.method_1727(points), by, color, false);
            }
            // The hint sits 4 px below the board and blinks.
            if (blink) line(g, tr(startHintKey()), by - gy0 + 4, 0.75f, 0xFF8A93A8);
        }
    }

    /** A line centred across the field at field height {@code y}; returns the y of the next line. */
    private float line(GuiGraphicsExtractor g, String text, float y, float scale, int argb) {
        ArcadeFrame.scaledText(g, field_22793, text, gx0 + fw / 2f, gy0 + y, scale, argb, true);
        // Each line advances 10 px per unit of scale plus 2, so scale 0.75 advances 9.5.
        return y + 10 * scale + 2;
    }

    private static String tr(String key, Object... args) {
        return class_2561.method_43469(key, args).getString();
    }

    @Override public class_2338 streamPos() { return cabinet; }

    @Override
    public int[] streamRect() {
        // From the marquee down to the prompt panel, clamped to the screen.
        int x = Math.max(0, gx0 - 10), y = Math.max(0, gy0 - ABOVE - 4);
        // Width and height are cut at the screen edge. Example: gx0 5 gives x 0, because 5 - 10 is
        // clamped.
        return new int[] {x, y, Math.min(field_22789 - x, fw + 20), Math.min(field_22790 - y, fh + ABOVE + BELOW + 6)};
    }

    private record Floater(float x, float y, String text, int argb, float scale, long born) {
    }

    private record Queued(long at, class_3414 sound, float pitch, float volume) {
    }
}
