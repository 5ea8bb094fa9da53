/*
 * Declares the hamster content and registers all of it in static initializers that run in
 * declaration order when the class first loads: two integer data components, the hamster entity
 * type, its items, a hat and outfit item per HamsterLook entry, and the race-track and cage blocks
 * with their block items and block-entity types. Each block is registered before the item and
 * block-entity type that refer to it. TAB is filled last, once the hat and outfit arrays are
 * complete. Calling register() loads the class, so every registration here happens before the
 * hamster's attributes are added.
 */
package com.example.hamster;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

public final class ModHamsters {

    /**
     * Holds only static constants, so it is never instantiated.
     */
    private ModHamsters() {
    }

    /**
     * Integer component saved with Codec.INT and paired with class_9135.field_48550 as its second
     * codec, registered under the id hamster_look.
     */
    public static final class_9331<Integer> LOOK = class_2378.method_10230(
            class_7923.field_49658,
            class_2960.method_60655("minigamesarcade", "hamster_look"),
            class_9331.<Integer>method_57873().method_57881(Codec.INT).method_57882(class_9135.field_48550).method_57880());

    /**
     * Built the same way as LOOK but registered under its own id, so the two integers are stored
     * separately.
     */
    public static final class_9331<Integer> WINS = class_2378.method_10230(
            class_7923.field_49658,
            class_2960.method_60655("minigamesarcade", "hamster_wins"),
            class_9331.<Integer>method_57873().method_57881(Codec.INT).method_57882(class_9135.field_48550).method_57880());

    /**
     * Built once and reused for the entity registration and, as the string namespace:hamster, for
     * the builder's final call.
     */
    public static final class_5321<class_1299<?>> HAMSTER_KEY = class_5321.method_29179(
            class_7924.field_41266, class_2960.method_60655("minigamesarcade", "hamster"));
    /**
     * Creates HamsterEntity through HamsterEntity::new with the fixed sizes 0.42F and 0.36F;
     * register() later attaches the attributes for this type.
     */
    public static final class_1299<HamsterEntity> HAMSTER = class_2378.method_39197(
            class_7923.field_41177,
            HAMSTER_KEY,
            class_1299.class_1300.method_5903(HamsterEntity::new, class_1311.field_6294)
                    .method_17687(0.42F, 0.36F)
                    .method_27299(8)
                    .method_5905(HAMSTER_KEY.method_29177().toString()));

    /**
     * Goes through item(), so its id is the given name in the mod namespace.
     */
    public static final class_1792 HAMSTER_ITEM = item("hamster", HamsterItem::new,
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907));

    public static final class_1792 BRUSH = item("hamster_brush", HamsterBrushItem::new,
            new class_1792.class_1793().method_7889(1));

    // one wearable per HamsterLook entry; index 0 has no item.
    public static final class_1792[] HATS = new class_1792[HamsterLook.HATS.length];
    public static final class_1792[] OUTFITS = new class_1792[HamsterLook.OUTFITS.length];
    static {
        // Slot 0 of each array stays null, so every reader of HATS or OUTFITS has to start at 1.
        for (int i = 1; i < HATS.length; i++) {
            // The lambda can capture only an effectively final value, so i is copied; for example
            // i = 2 makes an accessory for hat index 2 named hamster_hat_ plus
            // HamsterLook.HATS[2].
            int index = i;
            HATS[i] = item("hamster_hat_" + HamsterLook.HATS[i],
                    p -> new HamsterAccessoryItem(p, true, index),
                    new class_1792.class_1793().method_7889(16));
        }
        // Same as the hat loop, but passes false instead of true, which separates outfits from
        // hats.
        for (int i = 1; i < OUTFITS.length; i++) {
            int index = i;
            OUTFITS[i] = item("hamster_outfit_" + HamsterLook.OUTFITS[i],
                    p -> new HamsterAccessoryItem(p, false, index),
                    new class_1792.class_1793().method_7889(16));
        }
    }

    /**
     * One id shared by the block, its block item and its block-entity type, each in its own
     * registry.
     */
    private static final class_2960 RACE_TRACK_ID = class_2960.method_60655("minigamesarcade", "hamster_race_track");
    /**
     * method_9631 returns the constant 7 for every block state.
     */
    public static final class_2248 RACE_TRACK = class_2378.method_39197(class_7923.field_41175,
            class_5321.method_29179(class_7924.field_41254, RACE_TRACK_ID),
            new HamsterRaceBlock(class_4970.class_2251.method_9637().method_9629(2.5F, 6.0F)
                    .method_9626(class_2498.field_11547).method_31710(class_3620.field_16014)
                    .method_9631(state -> 7).method_22488().method_50012(class_3619.field_15972)));
    /**
     * Private, so other code reaches this item only through TAB.
     */
    private static final class_1792 RACE_TRACK_ITEM = class_2378.method_39197(class_7923.field_41178,
            class_5321.method_29179(class_7924.field_41197, RACE_TRACK_ID),
            new class_1747(RACE_TRACK, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    /**
     * Bound to RACE_TRACK, so the block must already be initialized above.
     */
    public static final class_2591<HamsterRaceBlockEntity> RACE_TRACK_ENTITY = class_2378.method_10230(class_7923.field_41181, RACE_TRACK_ID,
            FabricBlockEntityTypeBuilder.create(HamsterRaceBlockEntity::new, RACE_TRACK).build());

    /**
     * Shared across three registries, like RACE_TRACK_ID.
     */
    private static final class_2960 CAGE_ID = class_2960.method_60655("minigamesarcade", "hamster_cage");
    public static final class_2248 CAGE = class_2378.method_39197(class_7923.field_41175,
            class_5321.method_29179(class_7924.field_41254, CAGE_ID),
            new HamsterCageBlock(class_4970.class_2251.method_9637().method_9629(1.5F, 3.0F)
                    .method_9626(class_2498.field_11533).method_31710(class_3620.field_16026)
                    .method_22488().method_50012(class_3619.field_15971)));
    public static final class_1792 CAGE_ITEM = class_2378.method_39197(class_7923.field_41178,
            class_5321.method_29179(class_7924.field_41197, CAGE_ID),
            new class_1747(CAGE, new class_1792.class_1793()));
    public static final class_2591<HamsterCageBlockEntity> CAGE_ENTITY = class_2378.method_10230(
            class_7923.field_41181, CAGE_ID, FabricBlockEntityTypeBuilder.create(HamsterCageBlockEntity::new, CAGE).build());

    /**
     * Items in display order: race track, cage, hamster, brush, then the hats and outfits.
     */
    public static final List<class_1792> TAB = new ArrayList<>();
    static {
        TAB.add(RACE_TRACK_ITEM);
        TAB.add(CAGE_ITEM);
        TAB.add(HAMSTER_ITEM);
        TAB.add(BRUSH);
        // Starts at 1 to skip the null slot 0.
        for (int i = 1; i < HATS.length; i++) TAB.add(HATS[i]);
        for (int i = 1; i < OUTFITS.length; i++) TAB.add(OUTFITS[i]);
    }

    /**
     * Adds the attributes from HamsterEntity.createAttributes() to HAMSTER; the static
     * registrations have already run because this call loads the class.
     */
    public static void register() {
        FabricDefaultAttributeRegistry.register(HAMSTER, HamsterEntity.createAttributes());
    }

    /**
     * Turns the name into a key in the mod namespace, applies the factory to the settings and
     * returns the object that was registered; for example "hamster_brush" gives
     * namespace:hamster_brush.
     */
    private static class_1792 item(String name, Function<class_1792.class_1793, class_1792> factory,
                                   class_1792.class_1793 settings) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197,
                class_2960.method_60655("minigamesarcade", name));
        return class_2378.method_39197(class_7923.field_41178, key, factory.apply(settings));
    }
}
