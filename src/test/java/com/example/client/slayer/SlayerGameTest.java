/*
 * Tests SlayerGame by starting it on levels read once from SlayerLevel.all() and driving it one
 * frame at a time through step calls. Helpers write px, py and pa directly to drop the player at
 * the centre of a map cell, so each test places the player before stepping. Step then applies
 * pickups, doors, switches and enemy hits, and the assertions read the game's public fields and
 * its events list. The BlockSlayerRules par table and time bonus are checked too, along with what
 * carries into a level built from the previous game.
 */
package com.example.client.slayer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.arcade.BlockSlayerRules;

import java.util.List;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SlayerGameTest {
    /**
     * Filled once in readLevels and shared by every test, which index it by level number 0 to 3.
     */
    private static List<SlayerLevel> levels;

    @BeforeAll
    static void readLevels() {
        // A class_310 is built only when method_1551 returns null, and this happens before
        // SlayerLevel.all() reads the levels.
        if (class_310.method_1551() == null) new class_310();
        levels = SlayerLevel.all();
    }

    private static SlayerGame start(int level) {
        // A null previous game starts fresh state; nextLevelKeepsWeaponsAmmoHealthAndArmor passes
        // the finished game here instead.
        return new SlayerGame(levels.get(level), level, null);
    }

    /** The first cell holding c in the level's map, as {x, y}. */
    private static int[] find(SlayerGame g, char c) {
        // Scans in row-major order and bounds each row by its own length, so rows of different
        // lengths are handled; a missing character fails the test with the character named.
        for (int y = 0; y < g.h; y++) {
            for (int x = 0; x < g.level.map[y].length; x++) if (g.level.map[y][x] == c) return new int[] {x, y};
        }
        throw new AssertionError("no " + c);
    }

    private static void stand(SlayerGame g, int[] cell, int dy, double angle) {
        // The +0.5 centres the player in the cell, and dy shifts the row: dy = 1 with angle -π/2
        // is how the door tests stand next to a door and face it.
        g.px = cell[0] + 0.5;
        g.py = cell[1] + dy + 0.5;
        g.pa = angle;
    }

    private static void run(SlayerGame g, SlayerGame.Input in, int steps) {
        // One step is one frame; deadT grows by 1/60 per step, so 60 steps are one second of game
        // time.
        for (int i = 0; i < steps; i++) g.step(in);
    }

    private static SlayerGame.Input use() {
        SlayerGame.Input in = new SlayerGame.Input();
        // The flag lasts only for the step this input is passed to.
        in.use = true;
        return in;
    }

    @Test
    void fourLevelsAtTheRulesParEndingWithTheWither() {
        assertEquals(4, levels.size());
        for (int i = 0; i < 4; i++) assertEquals(BlockSlayerRules.PAR_SECONDS[i], levels.get(i).par);
        assertTrue(start(3).actors.stream().anyMatch(a -> a.kind == SlayerGame.WITHER));
    }

    @Test
    void lockedDoorOpensOnlyWithItsKey() {
        SlayerGame g = start(0);
        int[] door = find(g, 'Y');
        stand(g, door, 1, -Math.PI / 2);
        // Without the key the first event is LOCKED, and after 60 idle steps the door's amount is
        // still 0.
        g.step(use());
        assertEquals(SlayerGame.Sfx.LOCKED, g.events.get(0).sfx());
        run(g, new SlayerGame.Input(), 60);
        assertEquals(0, g.door(door[0], door[1]).amount);

        // A single step on the 'y' cell collects the key, which sets keys[0] as
        // pickupsCountAsItems shows.
        stand(g, find(g, 'y'), 0, 0);
        g.step(new SlayerGame.Input());
        stand(g, door, 1, -Math.PI / 2);
        g.step(use());
        run(g, new SlayerGame.Input(), 60);
        assertEquals(1, g.door(door[0], door[1]).amount);
    }

    @Test
    void pickupsCountAsItems() {
        SlayerGame g = start(0);
        g.health = 50;
        // Each character marks a pickup cell, and one idle step on it collects it, so six
        // characters give items == 6.
        for (char c : "y+*is3".toCharArray()) {
            stand(g, find(g, c), 0, 0);
            g.step(new SlayerGame.Input());
        }
        assertEquals(6, g.items);
        assertEquals(75, g.health);
        assertEquals(50, g.armor);
        // 50 arrows and a bundle of 20; a box of 8 shells and the shotgun's own 8.
        assertArrayEquals(new int[] {70, 16, 0}, g.ammo);
        assertTrue(g.owned[2] && g.keys[0]);
    }

    @Test
    void enemyHitLowersHealthArmorTakesAThirdAndDeathStartsDeadTAtZero() {
        SlayerGame g = start(0);
        // The player is placed 0.9 from the first hoglin on the same row so that its attack
        // reaches.
        SlayerGame.Actor hoglin = g.actors.stream().filter(a -> a.kind == SlayerGame.HOGLIN).findFirst().orElseThrow();
        g.px = hoglin.x + 0.9;
        g.py = hoglin.y;
        g.armor = 30;
        // Steps until the first hit lands, capped at 300 steps.
        for (int i = 0; i < 300 && g.health == 100; i++) g.step(new SlayerGame.Input());
        int lost = 100 - g.health, saved = 30 - g.armor;
        assertTrue(lost > 0 && saved > 0);
        // Armor absorbs a third of each hit: a 30-point hit takes 10 from armor and 20 from
        // health, and (20 + 10) / 3 = 10.
        assertEquals((lost + saved) / 3, saved);
        assertTrue(g.damageFlash > 0.5);

        // The hoglin's next hit kills.
        g.health = 1;
        // deadT stays negative while the player is alive.
        assertTrue(g.deadT < 0);
        for (int i = 0; i < 300 && g.deadT < 0; i++) g.step(new SlayerGame.Input());
        // The killing step sets deadT to exactly 0; only the next step advances it.
        assertEquals(0, g.deadT);
        assertTrue(g.events.stream().anyMatch(e -> e.sfx() == SlayerGame.Sfx.PLAYER_DEATH));
        g.step(new SlayerGame.Input());
        assertEquals(1 / 60.0, g.deadT, 1e-9);
    }

    @Test
    void walkingForwardFromTheStartReachesTheExitSwitch() {
        SlayerGame g = start(0);
        // Using at the start position does not reach the exit switch, but after 60 forward steps
        // it does.
        g.step(use());
        assertFalse(g.exitReached);
        SlayerGame.Input forward = new SlayerGame.Input();
        forward.forward = 1;
        run(g, forward, 60);
        g.step(use());
        assertTrue(g.exitReached);
        assertEquals(SlayerGame.Sfx.SWITCH, g.events.get(0).sfx());
    }

    @Test
    void timeBonusPaysFiftyAWholeSecondUnderParAndNothingFromPar() {
        // These fit a level-0 par of 90 s: 90 − 60.5 leaves 29.5 s, which is floored to 29 whole
        // seconds at 50 each, and a time of exactly par pays 0.
        assertEquals(29 * 50, BlockSlayerRules.timeBonus(0, 60_500));
        assertEquals(0, BlockSlayerRules.timeBonus(0, 90_000));
        assertEquals(50, BlockSlayerRules.timeBonus(7, 179_000)); // past the last level, its par
    }

    @Test
    void nextLevelKeepsWeaponsAmmoHealthAndArmor() {
        SlayerGame first = start(0);
        first.owned[4] = true;
        first.weapon = 4;
        first.ammo[2] = 7;
        first.health = 42;
        first.armor = 13;
        first.keys[0] = true;
        first.kills = first.items = first.secrets = 2;
        // Passing first as the previous game carries weapons, ammo, health and armor over, while
        // keys and the kill, item and secret counts start again.
        SlayerGame next = new SlayerGame(levels.get(1), 1, first);
        assertTrue(next.owned[4]);
        assertEquals(4, next.weapon);
        assertArrayEquals(first.ammo, next.ammo);
        assertEquals(42, next.health);
        assertEquals(13, next.armor);
        assertFalse(next.keys[0]);
        assertEquals(0, next.kills + next.items + next.secrets);
    }
}
