/*
 * Registers the mod's arcade machines, plushies, giant plushies, neon carpets and glow tiles, plus
 * two sounds, as a side effect of initializing this class. Static fields and the two static blocks
 * run in source order. Each one calls registerBlock, which builds a "minigamesarcade" id,
 * registers the block made by a factory lambda, and then registers an item for that block under
 * the same id. Plushies go through registerPlush, which also appends each one to PLUSHIES. Nothing
 * is registered until something calls register() or first touches another static member.
 */
package com.example;

import com.example.block.AirHockeyBlock;
import com.example.block.ArcadeCabinetBlock;
import com.example.block.BearSnipMachineBlock;
import com.example.block.BeelineCabinetBlock;
import com.example.block.BlackjackTableBlock;
import com.example.block.BlockSlayerCabinetBlock;
import com.example.block.BowlingAlleyBlock;
import com.example.block.ChangeMachineBlock;
import com.example.block.ClawMachineBlock;
import com.example.block.CoinPusherBlock;
import com.example.block.DanceMachineBlock;
import com.example.block.GardenDefenseBlock;
import com.example.block.GiantBearPlushBlock;
import com.example.block.GoldenCabinetBlock;
import com.example.block.HoopShotBlock;
import com.example.block.LeaderboardBlock;
import com.example.block.MiniJukeboxBlock;
import com.example.block.NeonSignBlock;
import com.example.block.PhotoBoothBlock;
import com.example.block.PinballMachineBlock;
import com.example.block.PlinkoMachineBlock;
import com.example.block.PlushBlock;
import com.example.block.PrizeCounterBlock;
import com.example.block.PrizeWheelBlock;
import com.example.block.RaceCabinetBlock;
import com.example.block.RouletteTableBlock;
import com.example.block.SkeeBallBlock;
import com.example.block.SlotMachineBlock;
import com.example.block.StackerMachineBlock;
import com.example.block.TicketMuncherBlock;
import com.example.block.WhackMachineBlock;
import com.example.item.DecorBlockItem;
import com.example.item.MiniJukeboxItem;
import com.example.item.PlushItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.class_1747;
import net.minecraft.class_1765;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2577;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * Registers the mod's blocks together with their block items.
 */
public final class ModBlocks {
    /**
     * Private, so the class is only ever used through its static members and is not instantiated
     * here.
     */
    private ModBlocks() {}

    // Declared before any registration: plush registration adds to PLUSHIES and the raccoon voices use the sound.
    public static final List<class_2248> PLUSHIES = new ArrayList<> ();
    /**
     * registerSound stores this under the id minigamesarcade:plush.raccoon_squeak and returns the
     * registered value that the voices hold.
     */
    public static final class_3414 RACCOON_SQUEAK = registerSound("plush.raccoon_squeak");
    /**
     * Registered the same way, under minigamesarcade:disco_ball.shimmer. None of the registrations
     * in this class refer to it; it is only exposed as a public constant.
     */
    public static final class_3414 DISCO_SHIMMER = registerSound("disco_ball.shimmer");

    /** Colour names for the neon carpets and glow tiles, in registration order. */
    public static final String[] NEON_COLORS = {"pink", "cyan", "purple", "lime", "yellow"};
    /**
     * Sized from NEON_COLORS and filled slot by slot in the second static block. Index i then
     * holds the block registered as "neon_carpet_" + NEON_COLORS[i]. Until that block runs, every
     * slot is null.
     */
    public static final class_2248[] NEON_CARPETS = new class_2248[NEON_COLORS.length];
    /**
     * Entry i becomes the id suffix glow_tile_<name> and is paired with tileBases[i]. For example,
     * index 2 gives glow_tile_rainbow with class_3620.field_15998.
     */
    public static final String[] TILE_COLORS = {"pink", "cyan", "rainbow"};
    /**
     * Same rule as the carpets: TILE_COLORS and tileBases must have the same length and order.
     */
    public static final class_2248[] GLOW_TILES = new class_2248[TILE_COLORS.length];

    /**
     * Built with its own settings chain instead of machine(key). When HALF equals
     * class_2756.field_12609 the per-state level is 9; any other half gives 4. The item is a
     * class_1765 built from the block and the plain item settings.
     */
    public static final class_2248 ARCADE_CABINET = registerBlock("arcade_cabinet",
        key -> new ArcadeCabinetBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9629(2.0f, 6.0f).method_9626(class_2498.field_11533).method_22488().method_9631(state ->
            state.method_11654(ArcadeCabinetBlock.HALF) == class_2756.field_12609 ? 9 : 4).method_50012(class_3619.field_15972)),
        (block, settings) -> new class_1765(block, settings));

    /**
     * Starts from machine(key) and adds method_31710 plus a constant level of 5 that ignores the
     * state. The item is a plain class_1747.
     */
    public static final class_2248 CHANGE_MACHINE = registerBlock("change_machine",
        key -> new ChangeMachineBlock(machine(key).method_31710(class_3620.field_16024).method_9631(state -> 5)),
        class_1747::new);

    /**
     * Same shape as CHANGE_MACHINE, with another method_31710 value and a constant level of 6.
     */
    public static final class_2248 PRIZE_COUNTER = registerBlock("prize_counter",
        key -> new PrizeCounterBlock(machine(key).method_31710(class_3620.field_16030).method_9631(state -> 6)),
        class_1747::new);

    /** Jukebox block that lights up while playing. */
    public static final class_2248 MINI_JUKEBOX = registerBlock("mini_jukebox",
        key -> new MiniJukeboxBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16000)
            .method_9629(1.5f, 6.0f)
            .method_9626(class_2498.field_11547)
            .method_9631(state -> state.method_11654(MiniJukeboxBlock.PLAYING) ? 10 : 0)
            .method_22488()),
        MiniJukeboxItem::new);

    // Plushies: an optional mob sound event serves as the squeak voice.

    public static final class_2248 CREEPER_PLUSH =
        registerPlush("creeper_plush", class_3620.field_15997, 4.6f, 15f, null);
    /**
     * Goes through the five-argument registerPlush. The voice is null, so Voice stays null, and
     * the name starts with neither golden_ nor warden, so the rarity is class_1814.field_8907.
     */
    public static final class_2248 CAPYBARA_PLUSH =
        registerPlush("capybara_plush", class_3620.field_15977, 5.0f, 12f, null);
    public static final class_2248 CRAB_PLUSH =
        registerPlush("crab_plush", class_3620.field_15987, 6.5f, 10f, null);
    /**
     * The sound passed here is wrapped by PlushBlock.Voice.mob in the short overload. The width
     * 4.6 and height 9 go unchanged to the PlushBlock constructor.
     */
    public static final class_2248 SLIME_PLUSH =
        registerPlush("slime_plush", class_3620.field_15997, 4.6f, 9f, class_3417.field_15148);

    // Plushies without their own field; they are reachable through PLUSHIES.
    static {
        // Each call still appends to PLUSHIES, so the list holds the four field plushies first and
        // then these in the order written.
        registerPlush("pig_plush", class_3620.field_16030, 4.5f, 13f, null);
        registerPlush("cow_plush", class_3620.field_16022, 4.8f, 13.5f, null);
        registerPlush("sheep_plush", class_3620.field_16022, 4.8f, 12.5f, null);
        registerPlush("chicken_plush", class_3620.field_16022, 4.2f, 13f, null);
        // A mob sound given as the last argument becomes the plush's voice. With null, as in the
        // calls above, the plush has no Voice.
        registerPlush("axolotl_plush", class_3620.field_16030, 5.5f, 10f, class_3417.field_28290);
        registerPlush("frog_plush", class_3620.field_15997, 5.0f, 9f, class_3417.field_37313);
        registerPlush("fox_plush", class_3620.field_15987, 5.0f, 14f, null);
        registerPlush("bee_plush", class_3620.field_16010, 4.6f, 11f, class_3417.field_20607);
        registerPlush("allay_plush", class_3620.field_16024, 4.8f, 11f, class_3417.field_38370);
        // warden_plush passes the startsWith("warden") test, so it gets class_1814.field_8903 even
        // though no rarity is written here.
        registerPlush("warden_plush", class_3620.field_16026, 5.0f, 14f, null);
        registerPlush("enderman_plush", class_3620.field_16009, 4.5f, 13f, null);
        registerPlush("ghast_plush", class_3620.field_16022, 4.8f, 13f, null);
        registerPlush("panda_plush", class_3620.field_16022, 4.8f, 13f, null);
        registerPlush("cat_plush", class_3620.field_15987, 4.8f, 14f, class_3417.field_14741);
        registerPlush("sniffer_plush", class_3620.field_16020, 5.5f, 11f, null);
        // golden_capybara_plush matches the golden_ prefix and gets class_1814.field_8903.
        // yuzu_capybara_plush on the next line does not match and gets field_8907.
        registerPlush("golden_capybara_plush", class_3620.field_15994, 5.0f, 12f, null);
        registerPlush("yuzu_capybara_plush", class_3620.field_15977, 5.0f, 14.2f, null);
        // Raccoon and trash plushes share the mod's own squeak at different pitches.
        registerPlush("raccoon_plush", class_3620.field_15978, 5.0f, 14.5f,
            new PlushBlock.Voice(RACCOON_SQUEAK, 0.95f, 0.15f, 0.9f, 0.6f), 0.0f, class_1814.field_8907, null);
        // Uses the raccoon's sound with 1.3 instead of 0.95 as its second Voice argument, a squeak
        // pitch shift of 0.25 and rarity field_8903. It also passes a tooltip key that PlushItem
        // receives, where the raccoon passes null.
        registerPlush("trash_plush", class_3620.field_15993, 5.0f, 14.5f,
            new PlushBlock.Voice(RACCOON_SQUEAK, 1.3f, 0.15f, 0.9f, 0.6f), 0.25f, class_1814.field_8903,
            "block.minigamesarcade.trash_plush.tooltip");
        // From here the calls return to the short overload, so each gets a squeak pitch shift of
        // 0.0 and its rarity from the name test.
        registerPlush("wolf_plush", class_3620.field_16022, 5.0f, 14f, class_3417.field_14724);
        registerPlush("rabbit_plush", class_3620.field_15977, 4.6f, 15.5f, class_3417.field_14693);
        registerPlush("polar_bear_plush", class_3620.field_16022, 5.0f, 13.5f, class_3417.field_14605);
        registerPlush("armadillo_plush", class_3620.field_15989, 5.5f, 9.6f, class_3417.field_49047);
        registerPlush("strider_plush", class_3620.field_16020, 5.0f, 16f, class_3417.field_23201);
    }

    /**
     * Uses machine(key), so it shares method_9629(2.5f, 6.0f) and method_50012 with the other
     * machine shells. When HALF equals class_2756.field_12609 the level is 10; otherwise it is 5.
     */
    public static final class_2248 CLAW_MACHINE = registerBlock("claw_machine",
        key -> new ClawMachineBlock(machine(key).method_31710(class_3620.field_16030).method_9631(state ->
            state.method_11654(ClawMachineBlock.HALF) == class_2756.field_12609 ? 10 : 5)),
        (block, settings) -> new class_1765(block, settings));
    /**
     * A single constant level of 6, with a class_1747 item rather than the class_1765 used by the
     * two-valued machines around it.
     */
    public static final class_2248 TICKET_MUNCHER = registerBlock("ticket_muncher",
        key -> new TicketMuncherBlock(machine(key).method_31710(class_3620.field_16010).method_9631(state -> 6)),
        class_1747::new);
    /**
     * Built from scratch rather than from machine(key). method_9629 gets 1.5f and 4.0f and
     * method_9626 gets class_2498.field_11547, with a constant level of 4.
     */
    public static final class_2248 SKEE_BALL = registerBlock("skee_ball", key -> new SkeeBallBlock(
        class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_15996)
            .method_9629(1.5f, 4.0f)
            .method_9626(class_2498.field_11547)
            .method_22488()
            .method_50012(class_3619.field_15972)
            .method_9631(state -> 4)),
        class_1747::new);

    /**
     * Gives 11 on the field_12609 half and 6 otherwise. The machines that follow repeat this HALF
     * test with their own pair of numbers.
     */
    public static final class_2248 PINBALL_MACHINE = registerBlock("pinball_machine",
        key -> new PinballMachineBlock(machine(key).method_31710(class_3620.field_15995).method_9631(state ->
            state.method_11654(PinballMachineBlock.HALF) == class_2756.field_12609 ? 11 : 6)),
        (block, settings) -> new class_1765(block, settings));
    /**
     * Same HALF test: 11 on the field_12609 half and 7 on the other.
     */
    public static final class_2248 GARDEN_DEFENSE = registerBlock("garden_defense",
        key -> new GardenDefenseBlock(machine(key).method_31710(class_3620.field_15995).method_9631(state ->
            state.method_11654(GardenDefenseBlock.HALF) == class_2756.field_12609 ? 11 : 7)),
        (block, settings) -> new class_1765(block, settings));

    /**
     * Gives 10 on the field_12609 half and 7 otherwise, with a class_1765 item and unchanged item
     * settings.
     */
    public static final class_2248 PLINKO_MACHINE = registerBlock("plinko_machine",
        key -> new PlinkoMachineBlock(machine(key).method_31710(class_3620.field_16024).method_9631(state ->
            state.method_11654(PlinkoMachineBlock.HALF) == class_2756.field_12609 ? 10 : 7)),
        (block, settings) -> new class_1765(block, settings));

    /**
     * Adds method_22488 after machine(key), which already calls it. The item settings pass through
     * method_7894(class_1814.field_8903) before the class_1765 is built, so the item carries that
     * class_1814 value.
     */
    public static final class_2248 COIN_PUSHER = registerBlock("coin_pusher",
        key -> new CoinPusherBlock(machine(key).method_31710(class_3620.field_16020).method_22488().method_9631(state ->
            state.method_11654(CoinPusherBlock.HALF) == class_2756.field_12609 ? 9 : 6)),
        (block, settings) -> new class_1765(block, settings.method_7894(class_1814.field_8903)));

    /**
     * Same item treatment as COIN_PUSHER. The level is 10 on the field_12609 half and 6 otherwise.
     */
    public static final class_2248 SLOT_MACHINE = registerBlock("slot_machine",
        key -> new SlotMachineBlock(machine(key).method_31710(class_3620.field_16014).method_9631(state ->
            state.method_11654(SlotMachineBlock.HALF) == class_2756.field_12609 ? 10 : 6)),
        (block, settings) -> new class_1765(block, settings.method_7894(class_1814.field_8903)));

    /**
     * The item is a class_1747 rather than a class_1765, yet it still gets class_1814.field_8903
     * through method_7894. method_9626 is called again after machine(key) with
     * class_2498.field_11547.
     */
    public static final class_2248 ROULETTE_TABLE = registerBlock("roulette_table",
        key -> new RouletteTableBlock(machine(key).method_9626(class_2498.field_11547).method_31710(class_3620.field_15995).method_9631(state -> 7)),
        (block, settings) -> new class_1747(block, settings.method_7894(class_1814.field_8903)));
    /**
     * Same chain as ROULETTE_TABLE, except for a constant level of 5.
     */
    public static final class_2248 BLACKJACK_TABLE = registerBlock("blackjack_table",
        key -> new BlackjackTableBlock(machine(key).method_9626(class_2498.field_11547).method_31710(class_3620.field_15995).method_9631(state -> 5)),
        (block, settings) -> new class_1747(block, settings.method_7894(class_1814.field_8903)));

    /**
     * Its level reads ArcadeCabinetBlock.HALF: 12 when it equals field_12609 and 7 otherwise. The
     * item takes class_1814.field_8904, and method_9629 uses 2.5f and 8.0f instead of the arcade
     * cabinet's 2.0f and 6.0f.
     */
    public static final class_2248 GOLDEN_CABINET = registerBlock("golden_arcade_cabinet",
        key -> new GoldenCabinetBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15994).method_9629(2.5f, 8.0f).method_9626(class_2498.field_11533).method_22488().method_9631(state ->
            state.method_11654(ArcadeCabinetBlock.HALF) == class_2756.field_12609 ? 12 : 7).method_50012(class_3619.field_15972)),
        (block, settings) -> new class_1765(block, settings.method_7894(class_1814.field_8904)));

    /**
     * The only registration here that uses class_2498.field_22146 for method_9626. Its levels are
     * 11 and 6 on the same ArcadeCabinetBlock.HALF test.
     */
    public static final class_2248 BLOCK_SLAYER_CABINET = registerBlock("block_slayer_cabinet",
        key -> new BlockSlayerCabinetBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16012).method_9629(2.5f, 8.0f).method_9626(class_2498.field_22146).method_22488().method_9631(state ->
            state.method_11654(ArcadeCabinetBlock.HALF) == class_2756.field_12609 ? 11 : 6).method_50012(class_3619.field_15972)),
        (block, settings) -> new class_1765(block, settings.method_7894(class_1814.field_8903)));

    /**
     * Same structure as GOLDEN_CABINET, with levels 10 and 5 and item value class_1814.field_8903.
     */
    public static final class_2248 BEAR_SNIP_MACHINE = registerBlock("bear_snip_machine",
        key -> new BearSnipMachineBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16030).method_9629(2.5f, 8.0f).method_9626(class_2498.field_11533).method_22488().method_9631(state ->
            state.method_11654(ArcadeCabinetBlock.HALF) == class_2756.field_12609 ? 10 : 5).method_50012(class_3619.field_15972)),
        (block, settings) -> new class_1765(block, settings.method_7894(class_1814.field_8903)));

    /** Giant plushes stack to one. */
    public static final class_2248 GIANT_BEAR_PLUSH = registerBlock("giant_bear_plush",
        key -> new GiantBearPlushBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15977).method_9632(0.8f).method_9626(class_2498.field_11543).method_22488().method_50012(class_3619.field_15971)),
        (block, settings) -> new class_1765(block, settings.method_7894(class_1814.field_8904).method_7889(1)));
    /**
     * Same GiantBearPlushBlock class and settings as GIANT_BEAR_PLUSH, differing only in
     * method_31710. Both use method_50012(class_3619.field_15971), where the machines use
     * field_15972.
     */
    public static final class_2248 GIANT_PANDA_PLUSH = registerBlock("giant_panda_plush",
        key -> new GiantBearPlushBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16022).method_9632(0.8f).method_9626(class_2498.field_11543).method_22488().method_50012(class_3619.field_15971)),
        (block, settings) -> new class_1765(block, settings.method_7894(class_1814.field_8904).method_7889(1)));

    /**
     * Again reads ArcadeCabinetBlock.HALF, here for 11 or 6, and uses class_2498.field_11547 for
     * method_9626.
     */
    public static final class_2248 BEELINE_CABINET = registerBlock("beeline_cabinet",
        key -> new BeelineCabinetBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16010).method_9629(2.5f, 8.0f).method_9626(class_2498.field_11547).method_22488().method_9631(state ->
            state.method_11654(ArcadeCabinetBlock.HALF) == class_2756.field_12609 ? 11 : 6).method_50012(class_3619.field_15972)),
        (block, settings) -> new class_1765(block, settings.method_7894(class_1814.field_8903)));

    /**
     * Adds method_9634 to the chain and has a constant level of 12. Its item is a DecorBlockItem
     * given the string "neon_sign".
     */
    public static final class_2248 NEON_SIGN = registerBlock("neon_sign",
        key -> new NeonSignBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16030).method_9632(0.8f).method_9626(class_2498.field_11537).method_22488().method_9634().method_9631(state -> 12)),
        (b, s) -> new DecorBlockItem(b, s, "neon_sign"));

    /**
     * The registry id is leaderboard_board, not the field name, so anything looking the block up
     * by id must use that string.
     */
    public static final class_2248 LEADERBOARD = registerBlock("leaderboard_board",
        key -> new LeaderboardBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16009)
            .method_9632(1.5f)
            .method_9626(class_2498.field_11533)
            .method_22488()
            .method_9631(state -> 8)),
        class_1747::new);

    /** Multi-part hoop; the top part glows brighter. */
    public static final class_2248 HOOP_SHOT = registerBlock("hoop_shot",
        key -> new HoopShotBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_15987)
            .method_9629(2.0f, 6.0f)
            .method_9626(class_2498.field_11533)
            .method_22488()
            .method_50012(class_3619.field_15972)
            .method_9631(state -> state.method_11654(HoopShotBlock.PART) == HoopShotBlock.Part.TOP ? 9 : 4)),
        class_1747::new);

    /** Multi-part bowling alley; light level depends on the part. */
    public static final class_2248 BOWLING_ALLEY = registerBlock("bowling_alley",
        key -> new BowlingAlleyBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_15996)
            .method_9629(2.0f, 6.0f)
            .method_9626(class_2498.field_11547)
            .method_22488()
            .method_50012(class_3619.field_15972)
            .method_9631(state -> switch (state.method_11654(BowlingAlleyBlock.PART)) {
                // A switch expression must produce a value for every PART. The default branch
                // covers the values not listed, so a new part compiles and gets 3.
                case HOOD -> 10;
                case DECK, RETURN -> 6;
                default -> 3;
            })),
        class_1747::new);

    /** Multi-part dance machine; light level depends on the part. */
    public static final class_2248 DANCE_DASH = registerBlock("dance_dash",
        key -> new DanceMachineBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_15998)
            .method_9629(2.0f, 6.0f)
            .method_9626(class_2498.field_11533)
            .method_22488()
            .method_50012(class_3619.field_15972)
            .method_9631(state -> switch (state.method_11654(DanceMachineBlock.PART)) {
                // TOP gives 11, MID gives 8 and PAD gives 6; any other part reaches default and
                // gets 4.
                case TOP -> 11;
                case MID -> 8;
                case PAD -> 6;
                default -> 4;
            })),
        class_1747::new);

    /**
     * Constant level 6 with a plain class_1747 item.
     */
    public static final class_2248 AIR_HOCKEY = registerBlock("air_hockey_table",
        key -> new AirHockeyBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16026)
            .method_9629(2.0f, 6.0f)
            .method_9626(class_2498.field_11533)
            .method_22488()
            .method_50012(class_3619.field_15972)
            .method_9631(state -> 6)),
        class_1747::new);

    /**
     * Registered as silverfish_smash, while the field is named WHACK_MACHINE.
     */
    public static final class_2248 WHACK_MACHINE = registerBlock("silverfish_smash",
        key -> new WhackMachineBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16014)
            .method_9629(2.0f, 6.0f)
            .method_9626(class_2498.field_11533)
            .method_22488()
            .method_50012(class_3619.field_15972)
            .method_9631(state -> 5)),
        class_1747::new);

    /**
     * Registered as pig_rush. PART equal to RaceCabinetBlock.Part.UPPER gives 10, and any other
     * part gives 3.
     */
    public static final class_2248 RACE_CABINET = registerBlock("pig_rush",
        key -> new RaceCabinetBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16030)
            .method_9629(2.0f, 6.0f)
            .method_9626(class_2498.field_11533)
            .method_22488()
            .method_50012(class_3619.field_15972)
            .method_9631(state -> state.method_11654(RaceCabinetBlock.PART) == RaceCabinetBlock.Part.UPPER ? 10 : 3)),
        class_1747::new);

    /**
     * Uses machine(key) with a constant level of 6, and a class_1765 item without method_7894.
     */
    public static final class_2248 PHOTO_BOOTH = registerBlock("photo_booth",
        key -> new PhotoBoothBlock(machine(key).method_31710(class_3620.field_16020).method_9631(state -> 6)),
        (block, settings) -> new class_1765(block, settings));

    /**
     * Registered as block_stacker. It gives 12 on the field_12609 half and 9 otherwise, the
     * highest pair among the blocks built on machine(key).
     */
    public static final class_2248 STACKER_MACHINE = registerBlock("block_stacker",
        key -> new StackerMachineBlock(machine(key).method_31710(class_3620.field_16010)
            .method_9631(state -> state.method_11654(StackerMachineBlock.HALF) == class_2756.field_12609 ? 12 : 9)),
        (block, settings) -> new class_1765(block, settings));

    /**
     * Built without machine(key), with a constant level of 9. The class_1747 item gets
     * class_1814.field_8903.
     */
    public static final class_2248 PRIZE_WHEEL = registerBlock("prize_wheel",
        key -> new PrizeWheelBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16020)
            .method_9629(2.0f, 6.0f)
            .method_9626(class_2498.field_11547)
            .method_22488()
            .method_50012(class_3619.field_15972)
            .method_9631(state -> 9)),
        (block, settings) -> new class_1747(block, settings.method_7894(class_1814.field_8903)));

    // Neon carpets and glow tiles, one block per colour name.
    static {
        // bases is indexed by the same i as NEON_COLORS, so it needs at least as many entries, in
        // matching order. With a sixth colour and only five bases, this loop would throw
        // ArrayIndexOutOfBoundsException during class initialization.
        class_3620[] bases = {class_3620.field_16030, class_3620.field_16026, class_3620.field_16014,
            class_3620.field_15997, class_3620.field_16010};
        for (int i = 0; i < NEON_COLORS.length; i++) {
            // Copied into a final local because the lambda below cannot capture the changing
            // counter i. Each carpet's factory keeps its own base.
            final class_3620 base = bases[i];
            // For i = 1 this registers neon_carpet_cyan with class_3620.field_16026. Every carpet
            // item gets the same DecorBlockItem string "neon_carpet", so the items share that
            // string while their ids differ.
            NEON_CARPETS[i] = registerBlock("neon_carpet_" + NEON_COLORS[i],
                key -> new class_2577(class_4970.class_2251.method_9637()
                    .method_31710(base).method_9632(0.1f)
                    .method_9626(class_2498.field_11543)
                    .method_50013()
                    .method_9631(state -> 3)),
                (b, s) -> new DecorBlockItem(b, s, "neon_carpet"));
        }
        // Three bases for the three TILE_COLORS, matched by index in the loop below.
        class_3620[] tileBases = {class_3620.field_16030, class_3620.field_16026, class_3620.field_15998};
        for (int i = 0; i < TILE_COLORS.length; i++) {
            final class_3620 base = tileBases[i];
            // Plain class_2248 blocks with a constant level of 12. As with the carpets, every tile
            // item shares one DecorBlockItem string, "glow_tile".
            GLOW_TILES[i] = registerBlock("glow_tile_" + TILE_COLORS[i],
                key -> new class_2248(class_4970.class_2251.method_9637()
                    .method_31710(base).method_9629(1.2f, 6.0f)
                    .method_9626(class_2498.field_11537)
                    .method_9631(state -> 12)),
                (b, s) -> new DecorBlockItem(b, s, "glow_tile"));
        }
    }

    /** Shared settings for the standard machine shells. */
    private static class_4970.class_2251 machine(class_5321<class_2248> key) {
        // Each call starts again from class_4970.class_2251.method_9637(), and callers chain
        // method_31710 and method_9631 onto the result.
        return class_4970.class_2251.method_9637().method_9629(2.5f, 6.0f).method_9626(class_2498.field_11533).method_22488().method_50012(class_3619.field_15972);
    }

    /** Registers a plush with an optional mob sound as its voice; the rarity follows from the name. */
    private static class_2248 registerPlush(String name, class_3620 material, float width, float height,
                                            @Nullable class_3414 voice) {
        // Golden and warden plushies get the higher rarity.
        return registerPlush(name, material, width, height,
            voice == null ? null : PlushBlock.Voice.mob(voice), 0.0f,
            name.startsWith("golden_") || name.startsWith("warden") ? class_1814.field_8903 : class_1814.field_8907, null);
    }

    /**
     * Used by the short overload and directly by the raccoon and trash calls. The block gets a
     * fixed method_9632(0.4f) and method_50013. Width, height, voice and squeakPitchShift go to
     * PlushBlock, while rarity and tooltipKey go to PlushItem.
     */
    private static class_2248 registerPlush(String name, class_3620 material, float width, float height,
                                            PlushBlock.@Nullable Voice voice, float squeakPitchShift,
                                            class_1814 rarity, @Nullable String tooltipKey) {
        class_2248 plush = registerBlock(name,
            key -> new PlushBlock(class_4970.class_2251.method_9637()
                .method_31710(material)
                .method_9632(0.4f)
                .method_9626(class_2498.field_11543)
                .method_22488()
                .method_50013(),
                width, height, voice, squeakPitchShift),
            (block, settings) -> new PlushItem(block, settings.method_7894(rarity), tooltipKey));
        // Added only after registerBlock returns, so a call that throws during registration adds
        // nothing. The list order follows the call order.
        PLUSHIES.add(plush);
        return plush;
    }

    /**
     * Builds minigamesarcade:<name>, creates the sound from that id with class_3414.method_47908,
     * registers it in class_7923.field_41172 under the same id and returns the registered value.
     */
    private static class_3414 registerSound(String name) {
        class_2960 id = class_2960.method_60655("minigamesarcade", name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /**
     * factory receives the block key and returns the block to register. itemFactory receives the
     * registered block and fresh item settings, and returns the item to register.
     */
    private static class_2248 registerBlock(String name,
                                          Function<class_5321<class_2248>, class_2248> factory,
                                          BiFunction<class_2248, class_1792.class_1793, class_1792> itemFactory) {
        // One id serves both block and item; for example, claw_machine gives
        // minigamesarcade:claw_machine for both.
        class_2960 id = class_2960.method_60655("minigamesarcade", name);

        final class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, id);
        // The key exists before the block is built so the factory can receive it. The value
        // returned by method_39197 is what the item factory and the caller get.
        class_2248 block = class_2378.method_39197(class_7923.field_41175, blockKey, factory.apply(blockKey));
        final class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id);
        // The item comes after the block so that itemFactory gets the block already registered.
        // Each call passes a new class_1792.class_1793, so chained changes such as method_7894 in
        // one lambda reach no other item.
        class_2378.method_39197(class_7923.field_41178, itemKey, itemFactory.apply(block,
            new class_1792.class_1793()));
        return block;
    }

    /**
     * A class is initialized only once, so later calls register nothing further.
     */
    public static void register() {
        // Touches the class so the statics initialize and the blocks get registered.
    }
}
