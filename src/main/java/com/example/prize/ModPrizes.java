/*
 * Builds every prize in this package when the class loads. Field initializers register toy entity
 * types, two blocks, the pet rock block entity type, the fortune data component and the items, all
 * under the minigamesarcade namespace. The static block then adds six lava lamp blocks with their
 * items and fills NOVELTIES. Initializers run top to bottom, so PET_ROCK_BLOCK exists before the
 * block entity type and the pet rock item that take it. item() and lamp() append to TAB as they
 * register, so TAB follows declaration order with the lamps last. Calling register() first loads
 * the class, so all of this has happened by then.
 */
package com.example.prize;

import com.example.ModBlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4174;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9331;

/** Prize registry: novelty items, the pet rock block/entity, data components and entities. */
public final class ModPrizes {

    private ModPrizes() {}

    /**
     * Class initialization runs before this static method's body, so all registrations above and
     * the NOVELTIES table are complete before PrizeTicks and the Ender eight ball payloads are set
     * up.
     */
    public static void register() {
        PrizeTicks.register();
        EnderEightBallItem.registerPayloads();
    }

    // ---- Tab items + novelty table ----
    public static final List<class_1792> TAB = new ArrayList<>();
    /** A novelty prize: the item, its price, claw weight, grip and rarity. */
    public record Novelty(String id, class_1935 item, int price, int clawWeight, float grip, boolean rare) {}
    /**
     * The static block fills this with 23 entries: 15 single prizes, six lava lamps, then the two
     * rare ones.
     */
    public static final List<Novelty> NOVELTIES = new ArrayList<>();

    /**
     * Linear scan on exact id, e.g. "lava_lamp_pink" gives true, while "mystery_box_tiny" gives
     * false because the inner boxes are never added to the table.
     */
    public static boolean isNovelty(String id) {
        for (Novelty n : NOVELTIES) if (n.id.equals(id)) return true;
        return false;
    }

    /**
     * Draws uniformly among the non-rare entries and ignores clawWeight and price. With the static
     * table that is 21 candidates, so the snow globe and golden rubber chicken never come from
     * here.
     */
    public static class_1799 randomCommon(class_5819 random) {
        // Filtered afresh on each call, so any later change to NOVELTIES is seen.
        List<Novelty> common = NOVELTIES.stream().filter(n -> !n.rare).toList();
        return new class_1799(common.get(random.method_43048(common.size())).item);
    }

    /**
     * When method_43048(4) gives 0 and plushies exist, a plushie is returned. Otherwise a novelty
     * is drawn uniformly from the table minus every id starting with mystery_box and the golden
     * chicken. With the static table that leaves 21 entries, snow globe included.
     */
    public static class_1799 randomBoxPrize(class_5819 random) {
        // The isEmpty check keeps the index draw off an empty plushie list. With no plushies every
        // call falls through to the novelty pool.
        if (random.method_43048(4) == 0 && !ModBlocks.PLUSHIES.isEmpty()) {
            return new class_1799(ModBlocks.PLUSHIES.get(random.method_43048(ModBlocks.PLUSHIES.size())));
        }
        List<Novelty> pool = NOVELTIES.stream()
                .filter(n -> !n.id.startsWith("mystery_box") && !n.id.equals("golden_rubber_chicken"))
                .toList();
        return new class_1799(pool.get(random.method_43048(pool.size())).item);
    }

    /**
     * Called from the static block. The id is passed apart from the item so lamp entries can use
     * their generated names.
     */
    private static void novelty(String id, class_1935 item, int price, int weight, float grip, boolean rare) {
        NOVELTIES.add(new Novelty(id, item, price, weight, grip, rare));
    }

    // ---- Entities ----
    public static final class_1299<SlinkyEntity> SLINKY_ENTITY = entity("slinky",
            class_1299.class_1300.<SlinkyEntity>method_5903(SlinkyEntity::new, class_1311.field_17715)
                    .method_17687(0.4F, 0.4F).method_27299(8).method_27300(4));
    /**
     * Registered by entity() as minigamesarcade:bouncy_ball. This builder and the sticky hand's
     * also call method_5904, which the slinky, rubber duck and teeth builders do not.
     */
    public static final class_1299<BouncyBallEntity> BOUNCY_BALL_ENTITY = entity("bouncy_ball",
            class_1299.class_1300.<BouncyBallEntity>method_5903(BouncyBallEntity::new, class_1311.field_17715)
                    .method_17687(0.25F, 0.25F).method_27299(6).method_27300(2).method_5904());
    public static final class_1299<RubberDuckEntity> RUBBER_DUCK_ENTITY = entity("rubber_duck",
            class_1299.class_1300.<RubberDuckEntity>method_5903(RubberDuckEntity::new, class_1311.field_17715)
                    .method_17687(0.45F, 0.45F).method_27299(8).method_27300(3));
    public static final class_1299<ChatteringTeethEntity> CHATTERING_TEETH_ENTITY = entity("chattering_teeth",
            class_1299.class_1300.<ChatteringTeethEntity>method_5903(ChatteringTeethEntity::new, class_1311.field_17715)
                    .method_17687(0.45F, 0.35F).method_27299(8).method_27300(2));
    public static final class_1299<StickyHandEntity> STICKY_HAND_ENTITY = entity("sticky_hand",
            class_1299.class_1300.<StickyHandEntity>method_5903(StickyHandEntity::new, class_1311.field_17715)
                    .method_17687(0.3F, 0.3F).method_27299(8).method_27300(1).method_5904());

    // ---- Blocks ----
    public static final class_2248 PET_ROCK_BLOCK = block("pet_rock", PetRockBlock::new, class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16023).method_9632(0.3F).method_9626(class_2498.field_11544)
            .method_22488().method_50012(class_3619.field_15971));
    /**
     * Same builder chain as the pet rock, differing only in its class_3620 and class_2498
     * constants and 0.4 in place of 0.3. It is registered without an item; SNOW_GLOBE supplies
     * one.
     */
    public static final class_2248 SNOW_GLOBE_BLOCK = block("snow_globe", SnowGlobeBlock::new, class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16016).method_9632(0.4F).method_9626(class_2498.field_11537)
            .method_22488().method_50012(class_3619.field_15971));

    /**
     * Must come after PET_ROCK_BLOCK, which the builder takes. PetRockBlockEntity's constructor
     * reads this field, so rock entities can only be made once initialization has passed this
     * line.
     */
    public static final class_2591<PetRockBlockEntity> PET_ROCK_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181, id("pet_rock"),
            FabricBlockEntityTypeBuilder.create(PetRockBlockEntity::new, PET_ROCK_BLOCK).build());

    // ---- Components ----
    public static final class_9331<FortunePaperItem.Fortune> FORTUNE = class_2378.method_10230(
            class_7923.field_49658, id("fortune"),
            class_9331.<FortunePaperItem.Fortune>method_57873()
                    .method_57881(FortunePaperItem.Fortune.CODEC)
                    .method_57882(FortunePaperItem.Fortune.STREAM_CODEC)
                    .method_57880());

    // ---- Items ----
    public static final class_1792 RUBBER_CHICKEN = item("rubber_chicken",
            p -> new RubberChickenItem(p, false),
            new class_1792.class_1793().method_7889(1).method_57348(RubberChickenItem.attributes()));
    /**
     * Same factory as RUBBER_CHICKEN with the flag set to true. It is excluded from randomCommon
     * by its rare flag and from randomBoxPrize by its id.
     */
    public static final class_1792 GOLDEN_RUBBER_CHICKEN = item("golden_rubber_chicken",
            p -> new RubberChickenItem(p, true),
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_57348(RubberChickenItem.attributes()));
    public static final class_1792 STICKY_HAND = item("sticky_hand", StickyHandItem::new,
            new class_1792.class_1793().method_7889(1));
    public static final class_1792 SLINKY = item("slinky", SlinkyItem::new, new class_1792.class_1793().method_7889(16));
    public static final class_1792 BOUNCY_BALL = item("bouncy_ball", BouncyBallItem::new,
            new class_1792.class_1793().method_7889(16));
    public static final class_1792 KAZOO = item("kazoo", KazooItem::new, new class_1792.class_1793().method_7889(1));
    public static final class_1792 ENDER_EIGHT_BALL = item("ender_eight_ball", EnderEightBallItem::new,
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907));
    public static final class_1792 GROUCHO_GLASSES = item("groucho_glasses", HeadNoveltyItem::new,
            new class_1792.class_1793().method_7889(1));
    public static final class_1792 PROPELLER_BEANIE = item("propeller_beanie", HeadNoveltyItem::new,
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907));
    public static final class_1792 FOAM_FINGER = item("foam_finger", FoamFingerItem::new,
            new class_1792.class_1793().method_7889(1));
    /**
     * PET_ROCK_BLOCK is declared earlier, so it is already registered when this factory runs.
     */
    public static final class_1792 PET_ROCK = item("pet_rock", p -> new PetRockItem(PET_ROCK_BLOCK, p),
            new class_1792.class_1793().method_7889(1));
    /**
     * The entity type is wrapped in a supplier, so the static field is read only when
     * PlaceableToyItem invokes it, not while this initializer runs.
     */
    public static final class_1792 RUBBER_DUCK = item("rubber_duck",
            p -> new PlaceableToyItem(p, () -> RUBBER_DUCK_ENTITY), new class_1792.class_1793().method_7889(16));
    public static final class_1792 CHATTERING_TEETH = item("chattering_teeth",
            p -> new PlaceableToyItem(p, () -> CHATTERING_TEETH_ENTITY), new class_1792.class_1793().method_7889(16));
    public static final class_1792 FORTUNE_COOKIE = item("fortune_cookie", FortuneCookieItem::new,
            new class_1792.class_1793().method_7889(64).method_19265(new class_4174.class_4175()
                    .method_19238(2).method_19237(0.3F).method_19240().method_19242()));
    /**
     * Registered but left out of TAB by item(), and not in NOVELTIES, so neither claw nor box
     * prize draws can yield it.
     */
    public static final class_1792 FORTUNE_PAPER = item("fortune_paper", FortunePaperItem::new,
            new class_1792.class_1793().method_7889(1));
    public static final class_1792 JUMBO_LOLLIPOP = item("jumbo_lollipop", LollipopItem::new,
            new class_1792.class_1793().method_7895(24));
    /**
     * Layer 0 is the outer box. MysteryBoxItem turns layer 0 into MYSTERY_BOX_SMALLER, layer 1
     * into MYSTERY_BOX_TINY, and layer 2 into a prize.
     */
    public static final class_1792 MYSTERY_BOX = item("mystery_box", p -> new MysteryBoxItem(p, 0),
            new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907));
    /**
     * Kept out of TAB and NOVELTIES; obtained only by opening MYSTERY_BOX.
     */
    public static final class_1792 MYSTERY_BOX_SMALLER = item("mystery_box_smaller", p -> new MysteryBoxItem(p, 1),
            new class_1792.class_1793().method_7889(16));
    /**
     * Innermost layer; opening it calls ModPrizes.randomBoxPrize.
     */
    public static final class_1792 MYSTERY_BOX_TINY = item("mystery_box_tiny", p -> new MysteryBoxItem(p, 2),
            new class_1792.class_1793().method_7889(16));
    /**
     * Paired with SNOW_GLOBE_BLOCK, which is registered earlier.
     */
    public static final class_1792 SNOW_GLOBE = item("snow_globe", p -> new SnowGlobeItem(SNOW_GLOBE_BLOCK, p),
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903));

    /**
     * LAVA_COLORS[i] pairs with LAVA_MAP[i], so both arrays must keep the same length and order.
     * LAVA_LAMPS takes its size from LAVA_COLORS.
     */
    public static final String[] LAVA_COLORS = {"orange", "pink", "purple", "cyan", "green", "red"};
    private static final class_3620[] LAVA_MAP = {class_3620.field_15987, class_3620.field_16030, class_3620.field_16014,
            class_3620.field_16026, class_3620.field_15997, class_3620.field_16020};
    public static final class_2248[] LAVA_LAMPS = new class_2248[LAVA_COLORS.length];
    static {
        // Runs after every field initializer above, so the lamp items are appended to TAB after
        // all other items.
        for (int i = 0; i < LAVA_COLORS.length; i++) {
            // For example, i = 1 registers a block and an item both named
            // minigamesarcade:lava_lamp_pink with LAVA_MAP[1].
            LAVA_LAMPS[i] = lamp("lava_lamp_" + LAVA_COLORS[i], LAVA_MAP[i]);
        }

        // All the novelty prizes with their price, claw weight, grip and rarity.
        novelty("rubber_chicken", RUBBER_CHICKEN, 45, 2, 0.9F, false);
        novelty("sticky_hand", STICKY_HAND, 40, 2, 0.85F, false);
        novelty("slinky", SLINKY, 50, 2, 0.8F, false);
        novelty("bouncy_ball", BOUNCY_BALL, 20, 3, 0.7F, false);
        novelty("kazoo", KAZOO, 35, 2, 0.8F, false);
        novelty("ender_eight_ball", ENDER_EIGHT_BALL, 75, 1, 0.7F, false);
        novelty("groucho_glasses", GROUCHO_GLASSES, 55, 2, 0.85F, false);
        novelty("propeller_beanie", PROPELLER_BEANIE, 80, 1, 0.85F, false);
        novelty("foam_finger", FOAM_FINGER, 40, 2, 1.0F, false);
        novelty("pet_rock", PET_ROCK, 30, 2, 0.6F, false);
        novelty("rubber_duck", RUBBER_DUCK, 30, 3, 1.0F, false);
        novelty("chattering_teeth", CHATTERING_TEETH, 45, 2, 0.8F, false);
        novelty("fortune_cookie", FORTUNE_COOKIE, 12, 3, 0.7F, false);
        novelty("jumbo_lollipop", JUMBO_LOLLIPOP, 25, 2, 0.8F, false);
        // Only the outer box is listed. Its id prefix is what makes randomBoxPrize skip it.
        novelty("mystery_box", MYSTERY_BOX, 90, 1, 0.75F, false);
        for (int i = 0; i < LAVA_COLORS.length; i++) {
            // Ids built the same way as in lamp(), so they match the registered names.
            novelty("lava_lamp_" + LAVA_COLORS[i], LAVA_LAMPS[i], 70, 1, 0.75F, false);
        }
        // Both rare entries are excluded from randomCommon. Only the golden chicken is also
        // excluded from box prizes.
        novelty("snow_globe", SNOW_GLOBE, 220, 1, 0.5F, true);
        novelty("golden_rubber_chicken", GOLDEN_RUBBER_CHICKEN, 400, 1, 0.45F, true);
    }

    /**
     * Every key in this class uses this namespace, as do the item.minigamesarcade translation keys
     * in MysteryBoxItem and PetRockBlock.
     */
    private static class_2960 id(String name) {
        return class_2960.method_60655("minigamesarcade", name);
    }

    /**
     * Builds the item from the given properties, registers it under minigamesarcade:name and
     * returns the registered instance.
     */
    private static class_1792 item(String name, Function<class_1792.class_1793, class_1792> factory, class_1792.class_1793 properties) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id(name));
        class_1792 item = class_2378.method_39197(class_7923.field_41178, key, factory.apply(properties));
        // The inner mystery boxes and the fortune paper stay out of the tab.
        if (!name.equals("mystery_box_smaller") && !name.equals("mystery_box_tiny")
                && !name.equals("fortune_paper")) {
            // Skips the two inner boxes and the fortune paper by exact name. Every other item goes
            // in, in declaration order.
            TAB.add(item);
        }
        return item;
    }

    /**
     * Registers a LavaLampBlock and a class_1747 item under the same id, so block and item share
     * one name. method_9631 gets a function that returns 12 for every state. The block is returned
     * and the item is reachable only through TAB.
     */
    private static class_2248 lamp(String name, class_3620 color) {
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, id(name));
        class_2248 block = class_2378.method_39197(class_7923.field_41175, key, new LavaLampBlock(class_4970.class_2251.method_9637()
                .method_31710(color).method_9632(0.6F).method_9626(class_2498.field_11537).method_22488()
                .method_9631(state -> 12)));
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id(name));
        class_1792 item = class_2378.method_39197(class_7923.field_41178, itemKey,
                new class_1747(block, new class_1792.class_1793()));
        // Lamp items always go into TAB, bypassing item()'s exclusion list.
        TAB.add(item);
        return block;
    }

    /**
     * Registers a block only and leaves TAB alone. The pet rock and snow globe get their items
     * separately through item().
     */
    private static class_2248 block(String name, Function<class_4970.class_2251, class_2248> factory,
            class_4970.class_2251 properties) {
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, id(name));
        return class_2378.method_39197(class_7923.field_41175, key, factory.apply(properties));
    }

    /**
     * The builder is finished with the key's identifier string, e.g. "minigamesarcade:slinky", and
     * the result is registered under that same key.
     */
    private static <T extends class_1297> class_1299<T> entity(
            String name, class_1299.class_1300<T> builder) {
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, id(name));
        return class_2378.method_39197(class_7923.field_41177, key, builder.method_5905(key.method_29177().toString()));
    }
}
