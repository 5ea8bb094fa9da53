/*
 * Runs a first-person arcade shooter inside the arcade shell, whose hooks reset, start, tick and
 * draw it. Each tick converts real time into whole 1/60 s simulation steps, each fed by polled key
 * and mouse state plus one-shot actions queued by the key and click callbacks. After every step,
 * the sounds and score popups the game emits are replayed through the shell's effects. Reaching an
 * exit freezes the simulation behind a tally screen that a later click or key turns into the next
 * level or, on the last level, the end of the run. A beat-timed riff plays alongside.
 */
package com.example.client;

import com.example.arcade.ArcadeGame;
import com.example.arcade.BlockSlayerRules;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.KeyEvent;
import com.example.client.compat.Pixels;
import com.example.client.compat.RenderPipelines;
import com.example.client.slayer.SlayerGame;
import com.example.client.slayer.SlayerLevel;
import com.example.client.slayer.SlayerRenderer;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_6880;

import org.lwjgl.glfw.GLFW;

/**
 * Block Slayer — a self-contained arcade game. A fixed 60 Hz simulation feeds
 * {@link SlayerRenderer}, which software-draws into a dynamic texture that is
 * blitted over the playing field.
 *
 * <p>Controls: WASD/arrows move, mouse-look, left-click/Ctrl fire,
 * space/E/right-click use, 1-5 &amp; Q weapons, Shift run, Tab full-map, M music.</p>
 */
@Environment(EnvType.CLIENT)
public class BlockSlayerScreen extends ArcadeGameScreen {
    /**
     * The same id is registered in upload, blitted in drawField and unregistered in method_25432.
     */
    private static final class_2960 SCREEN_TEX =
            class_2960.method_60655("minigamesarcade", "dynamic/block_slayer_view");
    /**
     * The tally must stay up this long before continueFromIntermission accepts input, so a click
     * or key pressed while still playing cannot dismiss it the instant it appears.
     */
    private static final long INTERMISSION_MIN_MS = 1800;
    /**
     * Compared against game.deadT, which is in seconds, so the run ends 2.6 s after death.
     */
    private static final long DEATH_MS = 2600;

    private final SlayerRenderer renderer = new SlayerRenderer();
    /**
     * Created on the first upload and dropped in method_25432.
     */
    private class_1043 texture;

    private SlayerGame game;
    private int levelIndex;
    /**
     * Seconds of real time not yet spent on simulation steps, always drained below 1/60 by the
     * step loop.
     */
    private double acc;
    private long lastMs;
    /**
     * NaN means there is no baseline yet, so mouseTurn records the position and reports no turn
     * instead of a jump.
     */
    private double lastMouseX = Double.NaN;
    private boolean grabbed;
    /**
     * Set by input callbacks and consumed by exactly one simulation step.
     */
    private boolean useQueued;
    /**
     * Weapon slot 0-4 for the next step, or -1 for no switch.
     */
    private int weaponQueued = -1;
    private boolean automap;
    private boolean music = true;
    /**
     * Time the next riff step is due.
     */
    private long nextBeatMs;
    /**
     * Counts riff steps, including muted ones, so the riff stays in time when sound resumes.
     */
    private int beat;
    // intermission state
    private boolean intermission;
    private long intermissionMs;
    /**
     * Parallel to tallyColors, one colour per line, eight entries each once an intermission
     * starts.
     */
    private String[] tally = new String[0];
    private int[] tallyColors = new int[0];
    /**
     * Set only when the level just cleared was the last; it makes the intermission end the run.
     */
    private boolean victory;

    public BlockSlayerScreen(class_2338 pos) {
        super(pos, ArcadeGame.BLOCK_SLAYER);
    }

    // ---- shell hooks ----

    @Override protected void layoutField(int screenW, int screenH) {
        // The field keeps the 1.6 ratio of the 320x200 buffer: for a 400-high screen, h = min(300,
        // 314) = 300 and w = 480; if the screen is only 400 wide, maxW = 368, so w = 368 and h =
        // 230.
        int h = Math.max(120, Math.min(300, screenH - 86));
        int w = (int) (h * 1.6f);
        int maxW = screenW - 16 - 16;
        if (w > maxW) { w = maxW; h = (int) (w / 1.6f); }
        fw = w; fh = h;
    }

    @Override protected String startHintKey() { return "minigamesarcade.block_slayer.start"; }

    @Override protected boolean clickToStart() { return true; }

    @Override protected String hudCenter(long now) {
        // The level is shown 1-based, followed by kills against the level total.
        if (game == null) return "";
        return (levelIndex + 1) + ": " + game.level.name + "   "
                + game.kills + "/" + game.totalKills;
    }

    @Override protected String overDetail() {
        if (game == null) return "";
        if (victory) return "THE NETHER IS SAVED!  LEVELS 4/4";
        return "REACHED LEVEL " + (levelIndex + 1) + ": " + game.level.name;
    }

    /**
     * With no levels, game stays null, so tickGame ends the run at once and drawField paints
     * black.
     */
    @Override protected void resetGame() {
        List<SlayerLevel> levels = SlayerLevel.all();
        levelIndex = 0;
        // Only the first level is built without a previous game; later levels receive the finished
        // one in continueFromIntermission.
        game = levels.isEmpty() ? null : new SlayerGame(levels.get(0), 0, null);
        intermission = false;
        victory = false;
        automap = false;
        release();
    }

    @Override protected void startGame(long now) {
        // resetGame releases the cursor, so grab below takes it again for the new run.
        resetGame();
        lastMs = now;
        acc = 0;
        // The first riff step waits 400 ms after the start.
        nextBeatMs = now + 400;
        beat = 0;
        grab();
    }

    private void grab() {
        // The grabbed flag stops repeat cursor switches.
        if (grabbed || field_22787 == null) return;
        long w = field_22787.method_22683().method_4490();
        // GLFW_CURSOR_DISABLED hides and locks the cursor; the position passed is the window
        // centre.
        class_3675.method_15984(w, GLFW.GLFW_CURSOR_DISABLED,
                field_22787.method_22683().method_4480() / 2.0,
                field_22787.method_22683().method_4507() / 2.0);
        grabbed = true;
        // Warping the cursor to the centre would otherwise read as one large turn.
        lastMouseX = Double.NaN;
    }

    private void release() {
        if (!grabbed || field_22787 == null) return;
        long w = field_22787.method_22683().method_4490();
        class_3675.method_15984(w, GLFW.GLFW_CURSOR_NORMAL,
                field_22787.method_22683().method_4480() / 2.0,
                field_22787.method_22683().method_4507() / 2.0);
        grabbed = false;
    }

    @Override public void method_25432() {
        // The cursor is restored before the superclass runs, and any dynamic texture is
        // unregistered so a later upload builds and registers a fresh one.
        release();
        super.method_25432();
        if (texture != null && field_22787 != null) {
            field_22787.method_1531().method_4615(SCREEN_TEX);
            texture = null;
        }
    }

    // ---- input ----

    @Override protected boolean gameKeyPressed(KeyEvent event) {
        int key = event.key();
        if (key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_5) {
            // GLFW digit key codes are consecutive, so key 3 queues slot 2.
            weaponQueued = key - GLFW.GLFW_KEY_1;
            return true;
        }
        if (key == GLFW.GLFW_KEY_Q && game != null) {
            // Searches forward from the current weapon and wraps modulo 5, e.g. from slot 4 with
            // slot 0 owned it queues 0; at i = 5 it reaches the current slot, so it is chosen when
            // nothing else is owned.
            for (int i = 1; i <= 5; i++) {
                int w = (game.weapon + i) % 5;
                if (game.owned[w]) { weaponQueued = w; break; }
            }
            return true;
        }
        if (key == GLFW.GLFW_KEY_SPACE || key == GLFW.GLFW_KEY_E) {
            // During the tally these keys continue instead of queuing a use.
            if (intermission) continueFromIntermission();
            else useQueued = true;
            return true;
        }
        if (key == GLFW.GLFW_KEY_TAB) { automap = !automap; return true; }
        if (key == GLFW.GLFW_KEY_M) { music = !music; return true; }
        // Movement, fire and run keys do nothing here because readInput polls them each step, but
        // they still report true; any other key reports false.
        return key == GLFW.GLFW_KEY_W || key == GLFW.GLFW_KEY_A
                || key == GLFW.GLFW_KEY_S || key == GLFW.GLFW_KEY_D
                || key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_DOWN
                || key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_RIGHT
                || key == GLFW.GLFW_KEY_LEFT_CONTROL || key == GLFW.GLFW_KEY_LEFT_SHIFT;
    }

    @Override protected boolean gameMouseClicked(double fx, double fy, int button) {
        // Fire is polled in readInput, so a left click only needs handling here to leave the
        // tally.
        if (intermission && button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            continueFromIntermission();
        }
        // right-click uses (opens doors)
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) useQueued = true;
        return true;
    }

    private boolean down(int key) {
        // Live polling means a held key counts on every step, not just when pressed.
        return class_3675.method_15987(field_22787.method_22683().method_4490(), key);
    }

    private SlayerGame.Input readInput(double mouseTurn) {
        SlayerGame.Input in = new SlayerGame.Input();
        // Opposite keys cancel out, so W with S gives forward 0.
        if (down(GLFW.GLFW_KEY_W) || down(GLFW.GLFW_KEY_UP)) in.forward += 1;
        if (down(GLFW.GLFW_KEY_S) || down(GLFW.GLFW_KEY_DOWN)) in.forward -= 1;
        if (down(GLFW.GLFW_KEY_D)) in.strafe += 1;
        if (down(GLFW.GLFW_KEY_A)) in.strafe -= 1;
        double keyTurn = 0;
        if (down(GLFW.GLFW_KEY_RIGHT)) keyTurn += 1;
        if (down(GLFW.GLFW_KEY_LEFT)) keyTurn -= 1;
        // keyboard turn of 2.8 rad/s
        in.turn = keyTurn * 2.8 * (1.0 / 60) + mouseTurn;
        in.run = down(GLFW.GLFW_KEY_LEFT_SHIFT);
        long w = field_22787.method_22683().method_4490();
        // Either Ctrl key or the held left mouse button fires.
        in.fire = GLFW.glfwGetMouseButton(w, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS
                || down(GLFW.GLFW_KEY_LEFT_CONTROL)
                || down(GLFW.GLFW_KEY_RIGHT_CONTROL);
        return in;
    }

    /**
     * Turns horizontal cursor motion since the last call into radians, scaled by the cube of the
     * option value v read through field_1690, mapped as s = 0.6v + 0.2: at v = 0.5, s = 0.5, so
     * one pixel is 0.125 * 8 * 0.15 = 0.15 degrees and 20 px turn 3 degrees.
     */
    private double mouseTurn() {
        double x = field_22787.field_1729.method_1603();
        // While the cursor is free, the position is only tracked.
        if (Double.isNaN(lastMouseX) || !grabbed) {
            lastMouseX = x;
            return 0;
        }
        double dx = x - lastMouseX;
        lastMouseX = x;
        double s = field_22787.field_1690.method_42495().method_41753() * 0.6 + 0.2;
        return Math.toRadians(dx * s * s * s * 8.0 * 0.15);
    }

    // ---- ticking ----

    @Override protected void tickGame(long now) {
        if (game == null) {
            finishRun();
            return;
        }
        // Read even during the tally, so the baseline stays current and resuming does not produce
        // a sudden turn.
        double mouse = mouseTurn();
        // Capping a stalled frame at 100 ms limits catch-up to about six steps.
        long elapsed = Math.min(100, now - lastMs);
        lastMs = now;

        // lastMs is already updated, so time spent in the tally is never simulated.
        if (intermission) return;

        acc += elapsed / 1000.0;
        boolean first = true;
        while (acc >= 1.0 / 60) {
            acc -= 1.0 / 60;
            // Mouse turn goes into the first step only, so it counts once per frame.
            SlayerGame.Input in = readInput(first ? mouse : 0);
            first = false;
            if (useQueued) { in.use = true; useQueued = false; }
            if (weaponQueued >= 0) {
                in.weapon = weaponQueued;
                weaponQueued = -1;
            }
            game.step(in);
            handleEvents();
            // The exit is checked after every step, so no further steps run on a cleared level.
            if (game.exitReached) {
                startIntermission(now);
                return;
            }
            if (game.deadT * 1000.0 >= DEATH_MS) {
                // The cursor is freed before the shell ends the run.
                release();
                finishRun();
                return;
            }
        }
        // When a frame is shorter than one step, no step consumes the mouse turn, so it goes
        // straight onto the view angle; otherwise it would be lost, because the baseline has
        // already moved.
        if (first && mouse != 0) game.pa += mouse; // keep turn responsive at high fps
        // Only reached when no exit or death returned early, so the riff is silent then.
        music(now);
    }

    private void handleEvents() {
        // Reads the game's events and scores after each step.
        for (SlayerGame.Event e : game.events) sfx(e.sfx(), e.volume(), e.pitch());
        // Each score entry holds points, then a label; an empty label gives a plain yellow popup,
        // while a labelled one adds magenta text, plus a flash and shake at 5000 points or more.
        for (Object[] s : game.scores) {
            int points = (int) s[0];
            String label = (String) s[1];
            addScore(points, fw / 2f, fh * 0.35f, label.isEmpty() ? 0xFFFFD54F : 0xFFFF3EC8);
            if (!label.isEmpty()) {
                floatText(fw / 2f, fh * 0.25f, label, 0xFFFF3EC8, 1.2f);
                if (points >= 5000) {
                    flash(0xFFFFFF, 400, 160);
                    shake(600, 4);
                }
            }
        }
        // Damage above 0.5 gives a small shake each step.
        if (game.damageFlash > 0.5) shake(120, 1.5f);
    }

    private void startIntermission(long now) {
        intermission = true;
        intermissionMs = now;
        SlayerGame g = game;
        // The time bonus comes from the rules, using the level time converted to milliseconds.
        int timeBonus = BlockSlayerRules.timeBonus(levelIndex, (long) (g.time * 1000));
        boolean allKills = g.kills >= g.totalKills;
        // A level with no secrets never earns the secrets bonus.
        boolean allSecrets = g.totalSecrets > 0 && g.secrets >= g.totalSecrets;
        // E.g. a time bonus of 300 with every kill and not every secret gives 1000 + 300 + 1000 =
        // 2300, plus 5000 on the last level.
        int bonus = 1000 + timeBonus + (allKills ? 1000 : 0) + (allSecrets ? 500 : 0);
        boolean last = levelIndex >= SlayerLevel.all().size() - 1;
        if (last) bonus += 5000;
        addScore(bonus, fw / 2f, fh * 0.5f, 0xFF39FF6A);

        int secs = (int) g.time;
        // Levels beyond the par table reuse its last entry.
        int par = BlockSlayerRules.PAR_SECONDS[Math.min(BlockSlayerRules.PAR_SECONDS.length - 1, levelIndex)];
        // Time is shown as m:ss, e.g. 125.7 s becomes 2:05.
        tally = new String[] {
                last ? "VICTORY!" : g.level.name + " CLEAR",
                "KILLS    " + g.kills + "/" + g.totalKills + (allKills ? "   +1000" : ""),
                "ITEMS    " + g.items + "/" + g.totalItems,
                "SECRETS  " + g.secrets + "/" + g.totalSecrets + (allSecrets ? "   +500" : ""),
                "TIME     " + (secs / 60) + ":" + String.format("%02d", secs % 60)
                        + "  PAR " + (par / 60) + ":" + String.format("%02d", par % 60),
                "BONUS    +" + bonus, "",
                last ? "THE WITHER IS DEAD. CLICK TO CASH IN" : "CLICK OR SPACE FOR THE NEXT LEVEL"
        };
        // Colours match the tally line for line: gold or red title, green bonus, gold final
        // prompt.
        tallyColors = new int[] {
                last ? 0xFFFFD24A : 0xFFE8343E, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF,
                0xFF5CE07A, 0xFFFFFFFF, 0xFFFFD24A
        };
        victory = last;
        // A rising four-note arpeggio, one note every 110 ms.
        float[] notes = { 1.0f, 1.26f, 1.5f, 2.0f };
        for (int i = 0; i < notes.length; i++) {
            queueSound(i * 110L, class_3417.field_18311, notes[i], 0.6f);
        }
        confetti(last ? 80 : 30);
    }

    private void continueFromIntermission() {
        // Ignored outside the tally and during its first 1800 ms.
        if (!intermission || ArcadeFrame.now() - intermissionMs < INTERMISSION_MIN_MS) return;
        intermission = false;
        if (victory) {
            release();
            finishRun();
            return;
        }
        // victory is set on the last level, so this index always exists.
        levelIndex++;
        game = new SlayerGame(SlayerLevel.all().get(levelIndex), levelIndex, game);
        // Resetting the clock keeps the time spent on the tally out of the new level.
        acc = 0;
        lastMs = ArcadeFrame.now();
        playSound(class_3417.field_18311, 0.7f, 0.6f);
    }

    // ---- render ----

    @Override protected void drawField(GuiGraphicsExtractor g, long now, int mouseX, int mouseY) {
        // Only possible when there are no levels.
        if (game == null) {
            g.fill(gx0, gy0, gx0 + fw, gy0 + fh, 0xFF000000);
            return;
        }
        // slow idle spin while not playing
        if (state != State.PLAYING) {
            // Outside play the view angle comes from the clock, about one radian every 4 s.
            game.pa = now / 4000.0;
        }
        // The full map is drawn only while playing.
        renderer.render(game, now / 1000.0, automap && state == State.PLAYING);
        if (intermission) {
            renderer.intermission(tally, tallyColors, (now - intermissionMs) / 1000.0);
        }
        upload();
        g.pose().pushMatrix();
        g.pose().translate(gx0, gy0);
        // Scales the 320x200 buffer onto the fw by fh field.
        g.pose().scale(fw / 320f, fh / 200f);
        g.blit(RenderPipelines.GUI_TEXTURED, SCREEN_TEX, 0, 0, 0, 0, 320, 200, 320, 200, 0xFFFFFFFF);
        g.pose().popMatrix();
    }

    private void upload() {
        // The texture is created and registered under SCREEN_TEX on first use.
        if (texture == null) {
            texture = new class_1043(320, 200, true);
            field_22787.method_1531().method_4616(SCREEN_TEX, texture);
        }
        class_1011 pixels = texture.method_4525();
        if (pixels == null) return;
        // The renderer's buffer is row-major, so pixel (x, y) is at y * 320 + x.
        int[] buf = renderer.buf;
        for (int y = 0; y < 200; y++) {
            int row = y * 320;
            for (int x = 0; x < 320; x++) {
                Pixels.set(pixels, x, y, buf[row + x]);
            }
        }
        texture.method_4524();
    }

    /** Map the simulation's sfx names onto vanilla sounds. */
    private void sfx(SlayerGame.Sfx s, float volume, float pitch) {
        switch (s) {
            // Most cases pass volume and pitch through; a few fix the pitch, scale it or layer two
            // sounds.
            case SWORD -> play(class_3417.field_14706, volume, pitch);
            case CROSSBOW -> play(class_3417.field_15187, volume, pitch * 1.1f);
            case SHOTGUN -> {
                play(class_3417.field_15152, volume * 0.45f, 1.9f);
                play(class_3417.field_15187, volume * 0.8f, 0.6f);
            }
            case CHAINGUN -> play(class_3417.field_15187, volume * 0.7f, pitch * 1.6f);
            case LAUNCHER -> play(class_3417.field_15013, volume, pitch * 0.8f);
            case EMPTY -> play(class_3417.field_14701, volume, pitch);
            case EXPLODE -> play(class_3417.field_15152, volume * 0.8f, pitch);
            case PICKUP -> play(class_3417.field_15197, volume, pitch);
            case WEAPON -> play(class_3417.field_14862, volume, pitch);
            case HEALTH -> play(class_3417.field_20614, volume, pitch);
            case ARMOR -> play(class_3417.field_15103, volume, pitch);
            case KEY -> play(class_3417.field_26980, volume, pitch);
            case DOOR_OPEN -> play(class_3417.field_14567, volume, pitch);
            case DOOR_CLOSE -> play(class_3417.field_14819, volume, pitch);
            case LOCKED -> play(class_3417.field_14624, volume, pitch);
            case SWITCH -> play(class_3417.field_14791, volume, pitch);
            case SECRET -> {
                play(class_3417.field_14725, volume, 1.0f);
                // A second, higher note follows 120 ms later.
                queueSound(120, class_3417.field_14725, 1.5f, volume);
            }
            case PUSHWALL -> play(class_3417.field_15134, volume, pitch);
            case PLAYER_HURT -> play(class_3417.field_15115, volume, pitch);
            case PLAYER_DEATH -> play(class_3417.field_14904, volume, pitch);
            case LAVA -> play(class_3417.field_14576, volume, pitch);
            case PUNCH_HIT -> play(class_3417.field_14840, volume, pitch);
            case BARREL -> play(class_3417.field_15079, volume, 1.4f);
            case MELEE_SWING -> play(class_3417.field_14625, volume, pitch);
            case GRUNT_SIGHT -> play(class_3417.field_14852, volume, pitch);
            case GRUNT_HURT -> play(class_3417.field_14710, volume, pitch);
            case GRUNT_DEATH -> play(class_3417.field_14743, volume, pitch);
            case BLAZE_SIGHT -> play(class_3417.field_14991, volume, pitch);
            case BLAZE_SHOOT -> play(class_3417.field_14970, volume, pitch);
            case BLAZE_HURT -> play(class_3417.field_14842, volume, pitch);
            case BLAZE_DEATH -> play(class_3417.field_14580, volume, pitch);
            case HOGLIN_SIGHT -> play(class_3417.field_22257, volume, pitch);
            case HOGLIN_BITE -> play(class_3417.field_22258, volume, pitch);
            case HOGLIN_HURT -> play(class_3417.field_22260, volume, pitch);
            case HOGLIN_DEATH -> play(class_3417.field_22259, volume, pitch);
            case GHAST_SIGHT -> play(class_3417.field_15130, volume, pitch);
            case GHAST_SHOOT -> play(class_3417.field_15231, volume, pitch);
            case GHAST_HURT -> play(class_3417.field_15054, volume, pitch);
            case GHAST_DEATH -> play(class_3417.field_14648, volume, pitch);
            case KNIGHT_SIGHT -> play(class_3417.field_15214, volume, pitch);
            case KNIGHT_SWING -> play(class_3417.field_14706, volume, 0.7f);
            case KNIGHT_HURT -> play(class_3417.field_15027, volume, pitch);
            case KNIGHT_DEATH -> play(class_3417.field_15122, volume, pitch);
            case BOSS_SIGHT -> play(class_3417.field_14792, volume * 0.7f, pitch);
            case BOSS_SHOOT -> play(class_3417.field_14588, volume, pitch);
            case BOSS_HURT -> play(class_3417.field_14688, volume, pitch);
            case BOSS_DEATH -> play(class_3417.field_15136, volume, pitch);
        }
    }

    /**
     * Accepts either a class_6880 holder, unwrapped through comp_349, or a class_3414 directly,
     * then clamps pitch to 0.5-2 and caps volume at 1, so a chaingun pitch of 1.5 * 1.6 = 2.4
     * plays at 2.
     */
    private void play(Object sound, float volume, float pitch) {
        class_3414 event = sound instanceof class_6880<?> h
                ? (class_3414) h.comp_349() : (class_3414) sound;
        playUi(event, Math.max(0.5f, Math.min(2, pitch)), Math.min(1, volume));
    }

    // ---- background riff: a note every beat, a second voice on even steps, drums ----

    private static final int[] RIFF = { -2, -2, 1, -2, -2, 3, -2, 4, -2, -2, 1, -2, 8, 5, 3, 1,
            -2, -2, 1, -2, -2, 3, -2, 5, 10, 8, 5, 3, 1, 0, 1, -2 };
    /**
     * At 200 ms a step, the 32-step riff repeats every 6.4 s.
     */
    private static final long BEAT_MS = 200;

    private void music(long now) {
        if (now < nextBeatMs) return;
        // Advances by one step but never leaves the schedule more than one step behind, so a stall
        // does not trigger a burst of catch-up notes.
        nextBeatMs = Math.max(nextBeatMs + BEAT_MS, now - BEAT_MS);
        // deadT below zero means alive; while muted or dead only the step count advances.
        if (!music || game.deadT >= 0) {
            beat++;
            return;
        }
        int step = beat % RIFF.length;
        // RIFF values are semitone offsets, so 3 gives a pitch of 2^(3/12), about 1.19, and 12
        // would double it.
        float pitch = (float) Math.pow(2, RIFF[step] / 12.0);
        playUi(class_3417.field_14624.comp_349(), pitch, 0.45f);
        // The second, quieter voice sounds on even steps only.
        if (step % 2 == 0) {
            playUi(class_3417.field_14903.comp_349(), pitch, 0.12f);
        }
        // Within each 16-step bar, steps 0 and 8 get one drum, 4 and 12 another, odd steps a light
        // third, and steps 2, 6, 10 and 14 none.
        int inBar = step % 16;
        if (inBar % 8 == 0) playUi(class_3417.field_15047.comp_349(), 0.9f, 0.4f);
        else if (inBar % 8 == 4) playUi(class_3417.field_14708.comp_349(), 1f, 0.32f);
        else if (inBar % 2 == 1) playUi(class_3417.field_15204.comp_349(), 1.2f, 0.1f);
        beat++;
    }
}
