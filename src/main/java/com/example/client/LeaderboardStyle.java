/*
 * Maps a leaderboard id to its display pieces: a wrapping colour theme, a translated title, an
 * accent colour, an icon stack, a score string and a scope word. Ids known to ArcadeGame.byId take
 * their title and accent from that game, and the fixed special-board ids fall back to the switches
 * here. Every method returns a value for any id or number, falling back to a default label, colour
 * or icon. The class keeps no state.
 */
package com.example.client;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.ModLaserTag;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeGame;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

/**
 * Shared client-side look and localised labels for the leaderboard surfaces: colour themes,
 * per-game titles, accents, icons, score formatting and scope labels.
 */
@Environment(EnvType.CLIENT)
public final class LeaderboardStyle {
    private LeaderboardStyle() {}

    /** One colour set: the frame, the row panel and its text. */
    @Environment(EnvType.CLIENT)
    public record Theme(String key, int frameA, int frameB, int bg, int bg2, int stripe, int text) {}

    /**
     * The fields are ARGB ints with a full alpha byte, except stripe, whose alpha of 0x16 or 0x18
     * leaves it mostly transparent so it can tint alternate rows over bg.
     */
    public static final Theme[] THEMES = {
            new Theme("neon",   0xFFFF3EC8, 0xFF3EF0FF, 0xFF0A0614, 0xFF170A2A, 0x16FFFFFF, 0xFFE6ECFF),
            new Theme("gold",   0xFFFFD54F, 0xFFFF8F00, 0xFF140C02, 0xFF261804, 0x18FFE082, 0xFFFFF3D6),
            new Theme("retro",  0xFF39FF6A, 0xFF12A03C, 0xFF020A04, 0xFF051A0B, 0x1839FF6A, 0xFFB9FFC9),
            new Theme("ice",    0xFF80DEEA, 0xFFFFFFFF, 0xFF061420, 0xFF0C2438, 0x18B3E5FC, 0xFFE1F5FE),
            new Theme("sunset", 0xFFFF7043, 0xFFAB47BC, 0xFF1A0610, 0xFF2C0A20, 0x18FFAB91, 0xFFFFE0D6)
    };

    /** Theme by index (wraps, so callers can pass an unbounded counter or selection). */
    public static Theme theme(int index) {
        // floorMod keeps the index in range for negative inputs too. Example: theme(-1) gives
        // sunset (index 4) and theme(7) gives retro (index 2).
        return THEMES[Math.floorMod(index, THEMES.length)];
    }

    /** Localised short name: arcade games resolve {@code <titleKey>.short}, special boards a fixed key. */
    public static String title(String id) {
        // The ArcadeGame lookup runs first, so an id it knows never reaches the switch below.
        ArcadeGame g = ArcadeGame.byId(id);
        if (g != null) return class_2561.method_43471(g.titleKey() + ".short").getString();
        return switch (id) {
            case "skee_ball" -> class_2561.method_43471("minigamesarcade.leaderboard.skee_ball").getString();
            case "pinball" -> class_2561.method_43471("minigamesarcade.leaderboard.game.pinball").getString();
            case "plinko" -> class_2561.method_43471("minigamesarcade.leaderboard.game.plinko").getString();
            case "hoop_shot" -> class_2561.method_43471("minigamesarcade.leaderboard.game.hoop_shot").getString();
            case "bowling" -> class_2561.method_43471("minigamesarcade.leaderboard.game.bowling").getString();
            case "dance_dash" -> class_2561.method_43471("minigamesarcade.leaderboard.game.dance_dash").getString();
            case "air_hockey" -> class_2561.method_43471("minigamesarcade.leaderboard.game.air_hockey").getString();
            case "laser_tag" -> class_2561.method_43471("minigamesarcade.leaderboard.game.laser_tag").getString();
            case "silverfish_smash" -> class_2561.method_43471("minigamesarcade.leaderboard.game.silverfish_smash").getString();
            case "pig_rush" -> class_2561.method_43471("minigamesarcade.leaderboard.game.pig_rush").getString();
            case "pig_rush_lava" -> class_2561.method_43471("minigamesarcade.leaderboard.game.pig_rush_lava").getString();
            // Unknown ids are shown as the raw id in upper case rather than as a missing
            // translation key.
            default -> id.toUpperCase();
        };
    }

    /** Race boards use their own score format; others print raw. */
    public static String formatScore(String id, int score) {
        // Which boards count as races, and how they are printed, is decided wholly by
        // ArcadeEconomy.
        return ArcadeEconomy.isRaceBoard(id) ? ArcadeEconomy.formatRaceScore(score) : String.valueOf(score);
    }

    /** Per-game accent (arcade games use their own {@code ArcadeGame.accent}). */
    public static int accent(String id) {
        // As in title(), a known arcade game wins over the switch.
        ArcadeGame g = ArcadeGame.byId(id);
        if (g != null) return g.accent();
        return switch (id) {
            case "skee_ball" -> 0xFF39FF6A;
            case "pinball" -> 0xFF7CFF4C;
            case "plinko" -> 0xFF29B6F6;
            case "hoop_shot" -> 0xFFFF6A1A;
            case "bowling" -> 0xFF9B5CFF;
            case "dance_dash" -> 0xFFFF3EC8;
            case "air_hockey" -> 0xFF3EF0FF;
            case "laser_tag" -> 0xFFFF3B6B;
            case "silverfish_smash" -> 0xFFB57BFF;
            case "pig_rush" -> 0xFFFF8FB8;
            case "pig_rush_lava" -> 0xFFFF6A1A;
            // Unknown ids get the same cyan as the neon theme's second frame colour.
            default -> 0xFF3EF0FF;
        };
    }

    /** A stable icon per board; unknown ids fall back to a default item. */
    public static class_1799 icon(String id) {
        // Unlike title() and accent(), there is no ArcadeGame lookup here, so arcade ids need
        // their own cases; an id without one gets the default item. A new stack is built on each
        // call.
        return new class_1799(switch (id) {
            // arcade games
            case "snake" -> class_1802.field_8777; case "block_drop" -> class_1802.field_20390;
            case "reaction_rush" -> class_1802.field_8725; case "mob_whack" -> class_1802.field_8470;
            case "duck_hunt" -> class_1802.field_8102; case "creeper_defuse" -> class_1802.field_8868;
            case "minecart_rush" -> class_1802.field_8045; case "pearl_pong" -> class_1802.field_8634;
            case "garden_defense" -> class_1802.field_17525; case "block_stacker" -> class_1802.field_8494;
            case "flappy_phantom" -> class_1802.field_8614; case "block_slayer" -> class_1802.field_22022;
            // creeper_defuse and bear_snip share the same item.
            case "bear_snip" -> class_1802.field_8868; case "beeline" -> class_1802.field_20414;
            // special boards
            case "skee_ball" -> class_1802.field_8543;
            case "pinball" -> class_1802.field_8449;
            case "plinko" -> class_1802.field_8397;
            case "hoop_shot" -> ModItems.ARCADE_BASKETBALL;
            case "bowling" -> ModItems.BOWLING_BALL;
            case "dance_dash" -> ModBlocks.DANCE_DASH.method_8389();
            case "air_hockey" -> ModBlocks.AIR_HOCKEY.method_8389();
            case "laser_tag" -> ModLaserTag.LASER_GUN;
            case "silverfish_smash" -> ModItems.PADDED_MALLET;
            case "pig_rush" -> class_1802.field_8184;
            case "pig_rush_lava" -> class_1802.field_23254;
            default -> class_1802.field_8687;
        });
    }

    /** Localised scope word: 1 world, 2 daily, anything else server. */
    public static String scopeLabel(int scope) {
        // Example: 0, 3 or -1 all resolve to the server key.
        String key = switch (scope) { case 1 -> "world"; case 2 -> "daily"; default -> "server"; };
        return class_2561.method_43471("minigamesarcade.leaderboard.scope." + key).getString();
    }
}
