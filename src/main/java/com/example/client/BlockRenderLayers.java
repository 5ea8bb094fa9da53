/*
 * Registers render layers for the mod's blocks: each path in CUTOUT gets method_23581 and each in
 * TRANSLUCENT gets method_23583 through Fabric's BlockRenderLayerMap, then ItemTints.register
 * runs. Every path is looked up in the block registry under the minigamesarcade namespace when
 * register is called; a missing block logs a warning and the rest continue.
 */
package com.example.client;

import com.example.MiniGamesArcade;
import com.example.client.compat.ItemTints;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Assigns an explicit cutout or translucent render layer to each of the mod's blocks.
 */
@Environment(EnvType.CLIENT)
public final class BlockRenderLayers {

    /**
     * Paths only; put adds the minigamesarcade namespace.
     */
    private static final String[] CUTOUT = {
            "allay_plush", "armadillo_plush", "axolotl_plush", "bee_plush", "blackjack_table",
            "block_stacker", "capybara_plush", "cat_plush",
            "chicken_plush", "cow_plush", "crab_plush", "creeper_plush", "dance_dash",
            "enderman_plush", "fox_plush", "frog_plush", "garden_defense", "ghast_plush",
            "giant_panda_plush", "golden_capybara_plush", "mini_jukebox", "panda_plush",
            "pig_plush", "polar_bear_plush", "rabbit_plush", "raccoon_plush", "roulette_table",
            "sheep_plush", "slime_plush", "slot_machine", "sniffer_plush", "strider_plush",
            "ticket_muncher", "trash_plush", "warden_plush", "wolf_plush", "yuzu_capybara_plush"
    };

    private static final String[] TRANSLUCENT = {
            "arcade_cabinet", "bear_snip_machine", "claw_machine", "coin_pusher",
            "glow_tile_cyan", "glow_tile_pink", "glow_tile_rainbow", "golden_arcade_cabinet",
            "gumball_machine", "hoop_shot", "laser_tag_console", "leaderboard_board",
            "neon_sign", "pinball_machine", "plinko_machine", "prize_counter", "skee_ball",
            "snow_globe", "ticket_booth_window"
    };

    /**
     * Static helpers only; no instances.
     */
    private BlockRenderLayers() {}

    /**
     * Lookups happen during this call, so blocks registered after it are reported as unknown and
     * get no layer.
     */
    public static void register() {
        for (String id : CUTOUT) put(id, class_1921.method_23581());
        for (String id : TRANSLUCENT) put(id, class_1921.method_23583());
        // Item tints are registered here as well.
        ItemTints.register();
    }

    private static void put(String id, class_1921 type) {
        class_2960 key = class_2960.method_60655("minigamesarcade", id);
        // An absent id only logs a warning, so a mistyped path shows up in the log rather than
        // failing the call.
        class_7923.field_41175.method_17966(key).ifPresentOrElse(
                block -> BlockRenderLayerMap.INSTANCE.putBlock(block, type),
                () -> MiniGamesArcade.LOGGER.warn("Render layer for unknown block {}", key));
    }
}
