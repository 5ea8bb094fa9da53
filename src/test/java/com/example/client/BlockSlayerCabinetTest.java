package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.arcade.ArcadeGame;
import com.example.client.ArcadeGameScreen.State;
import com.example.network.ArcadeNetworking.RunStartedPayload;
import com.example.network.ArcadeNetworking.ScoresPayload;
import com.example.network.ArcadeNetworking.SubmitScorePayload;

import java.util.function.BooleanSupplier;

import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Block Slayer played at cabinets through its screen, as the player plays it. */
class BlockSlayerCabinetTest {
    /** The sounds Block Slayer plays for the crossbow and a door (vanilla sounds, by their stand-in ids). */
    private static final String CROSSBOW = "minecraft:field_15187", DOOR_OPEN = "minecraft:field_14567";

    @Test
    void aRunOnAGoldenCabinetIsPlayedFromTheUseToTheScoresAndPaidDouble() throws InterruptedException {
        class_3222 player = Play.player();
        class_2338 pos = new class_2338(0, 0, -3);
        Play.place(player, ModBlocks.GOLDEN_CABINET, pos);
        Play.give(player, ModItems.ARCADE_TOKEN, 2);
        BlockSlayerScreen screen = open(player, pos);
        clickToStart(screen);
        until(() -> screen.state == State.PLAYING, "the run starts");
        // The start costs both tokens, matching the "need 2" refusal on a plain cabinet.
        assertEquals(0, Play.count(player, ModItems.ARCADE_TOKEN));

        // Level 1: up the hall, firing, to the exit switch, using it until the level's bonus is
        // scored and its tally shows.
        Host.pressKey(GLFW.GLFW_KEY_W);
        Host.pressKey(GLFW.GLFW_KEY_LEFT_CONTROL);
        until(() -> {
            tap(GLFW.GLFW_KEY_SPACE);
            // The score reads 0 until the level's bonus is tallied, so any other value means the
            // tally is showing.
            return !shows("minigamesarcade.arcade.score 0");
        }, "the level's tally");
        Host.releaseKey(GLFW.GLFW_KEY_LEFT_CONTROL);
        Host.releaseKey(GLFW.GLFW_KEY_W);
        // At least one crossbow sound proves the held fire key reached the game.
        assertTrue(count(CROSSBOW) > 0);
        // The screen steps the game by wall time, so this wait lets the tally run before space
        // moves on.
        Thread.sleep(1800);
        tap(GLFW.GLFW_KEY_SPACE);
        until(() -> shows("2: CRIMSON KEEP"), "level 2");

        // Level 2: turn south (the mouse, 90 degrees), down to the wall, along it to the door,
        // through it into the hall of the hoglin, the blaze and the ghast, and fall there.
        Host.moveMouse(screen.gx0 + screen.fw / 2.0 + 300, screen.gy0 + screen.fh / 2.0);
        Host.pressKey(GLFW.GLFW_KEY_W);
        hold(2000);
        Host.releaseKey(GLFW.GLFW_KEY_W);
        Host.pressKey(GLFW.GLFW_KEY_A);
        // The count is taken before the loop, so only a new door sound ends it.
        long doors = count(DOOR_OPEN);
        until(() -> {
            tap(GLFW.GLFW_KEY_SPACE);
            return count(DOOR_OPEN) > doors;
        }, "the door opens");
        Host.releaseKey(GLFW.GLFW_KEY_A);
        hold(1000);
        Host.pressKey(GLFW.GLFW_KEY_W);
        Host.pressKey(GLFW.GLFW_KEY_A);
        until(() -> shows("minigamesarcade.arcade.payout"), "the scores");
        Host.releaseKey(GLFW.GLFW_KEY_W);
        Host.releaseKey(GLFW.GLFW_KEY_A);

        ScoresPayload scores = Play.received(ScoresPayload.class);
        assertTrue(scores.accepted());
        assertTrue(shows("minigamesarcade.arcade.new_top"));
        // The golden cabinet pays twice the game's payout for the run's score.
        int payout = 2 * ArcadeGame.BLOCK_SLAYER.payoutFor(scores.scores().get(0).score());
        assertTrue(shows("minigamesarcade.arcade.payout " + payout));
        // Tickets equal the doubled payout plus any jackpot the run won.
        assertEquals(payout + scores.jackpotWon(), Play.count(player, ModItems.PRIZE_TICKET));
    }

    @Test
    void aStartWithoutTokensIsRefusedOnTheScreen() {
        class_3222 player = Play.player();
        class_2338 pos = new class_2338(3, 0, -3);
        Play.place(player, ModBlocks.ARCADE_CABINET, pos);
        BlockSlayerScreen screen = open(player, pos);
        // The daily challenge came before the open; the attract panel shows it.
        assertTrue(shows("minigamesarcade.arcade.daily "));
        clickToStart(screen);
        until(() -> shows("minigamesarcade.coin.need 2"), "the refusal");
        // A refused start leaves the screen ready to try again.
        assertEquals(State.READY, screen.state);
    }

    @Test
    void closingTheScreenMidRunForfeitsIt() {
        class_3222 player = Play.player();
        class_2338 pos = new class_2338(-3, 0, -3);
        Play.place(player, ModBlocks.BLOCK_SLAYER_CABINET, pos);
        Play.give(player, ModItems.ARCADE_TOKEN, 2);
        BlockSlayerScreen screen = open(player, pos);
        clickToStart(screen);
        until(() -> screen.state == State.PLAYING, "the run starts");
        Host.pressKey(GLFW.GLFW_KEY_ESCAPE);
        Host.releaseKey(GLFW.GLFW_KEY_ESCAPE);
        // Escape closes the screen.
        assertNull(Host.client().field_1755);
        Host.tick();
        // The server voided the run: its token gets no result.
        long token = Play.received(RunStartedPayload.class).token();
        Play.send(player, new SubmitScorePayload(pos, ArcadeGame.BLOCK_SLAYER.id(), 100, token));
        // The token of the voided run must come back not accepted.
        assertFalse(Play.received(ScoresPayload.class).accepted());
    }

    private static BlockSlayerScreen open(class_3222 player, class_2338 pos) {
        Play.use(player, pos);
        return (BlockSlayerScreen) Host.client().field_1755;
    }

    private static void clickToStart(BlockSlayerScreen screen) {
        Host.click(screen.gx0 + screen.fw / 2.0, screen.gy0 + screen.fh / 2.0, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    /** Ticks until the condition holds; the screen steps the game from the wall clock. */
    private static void until(BooleanSupplier done, String what) {
        // The loop gives up after 60 seconds of wall time, failing with what it waited for.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + what);
            Host.tick();
        }
    }

    /** Ticks for {@code ms} of wall time, with whatever keys are held. */
    private static void hold(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) Host.tick();
    }

    private static void tap(int key) {
        // Press and release fall within the same tick.
        Host.pressKey(key);
        Host.releaseKey(key);
        Host.tick();
    }

    /** Whether the last frame drew a text starting with {@code text}. */
    private static boolean shows(String text) {
        // This is a prefix match, so arguments after a key need not be known.
        return Host.frameText().stream().anyMatch(t -> t.startsWith(text));
    }

    private static long count(String sound) {
        // This counts every play of the id so far, so callers compare against a count taken
        // earlier.
        return Host.soundsPlayed().stream().filter(sound::equals).count();
    }
}
