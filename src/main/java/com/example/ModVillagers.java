/*
 * Sets up the arcade owner villager profession: a point of interest tied to
 * ModBlocks.PRIZE_COUNTER, the profession itself, and fixed trade lists for levels one to five.
 * register() does all of it in one pass. The ids and keys above only name the point of interest
 * and the profession and register nothing by themselves. Trades are built by trade(), which
 * returns a factory that looks items up by string id only when an offer is generated, so every
 * item named in these lists has to be in the item registry by then.
 */
package com.example;

import com.google.common.collect.ImmutableSet;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.fabricmc.fabric.api.object.builder.v1.world.poi.PointOfInterestHelper;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_4158;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9306;

public final class ModVillagers {
    /**
     * One id serves both keys below, so the point of interest and the profession are both
     * minigamesarcade:arcade_owner.
     */
    public static final class_2960 ARCADE_OWNER_ID = class_2960.method_60655("minigamesarcade", "arcade_owner");
    public static final class_5321<class_4158> ARCADE_OWNER_POI = class_5321.method_29179(class_7924.field_41212, ARCADE_OWNER_ID);
    public static final class_5321<class_3852> ARCADE_OWNER = class_5321.method_29179(class_7924.field_41234, ARCADE_OWNER_ID);

    private ModVillagers() {
    }

    public static void register() {
        // Registers the point of interest with Fabric's helper under the shared id, passing 1 and
        // 1 as its ticket count and search distance. Reading ModBlocks.PRIZE_COUNTER here
        // initializes ModBlocks if nothing has done so yet.
        PointOfInterestHelper.register(ARCADE_OWNER_ID, 1, 1, ModBlocks.PRIZE_COUNTER);
        // The profession's name is the id path, arcade_owner. Both predicates check a holder with
        // method_40225 against ARCADE_OWNER_POI, the two sets are empty, and the last argument is
        // a class_3417 sound.
        class_3852 profession = class_2378.method_39197(
                class_7923.field_41195,
                ARCADE_OWNER,
                new class_3852(
                        ARCADE_OWNER_ID.method_12832(),
                        holder -> holder.method_40225(ARCADE_OWNER_POI),
                        holder -> holder.method_40225(ARCADE_OWNER_POI),
                        ImmutableSet.of(),
                        ImmutableSet.of(),
                        class_3417.field_20677
                )
        );
        // The second argument is the villager level. Level 1 both sells and buys: 1 emerald gives
        // 4 arcade tokens with 16 uses and 1 xp, and 24 paper is taken for 1 emerald.
        TradeOfferHelper.registerVillagerOffers(profession, 1, factories -> {
            factories.add(trade("minecraft:emerald", 1, "minigamesarcade:arcade_token", 4, 16, 1, 0.05F));
            factories.add(trade("minecraft:paper", 24, "minecraft:emerald", 1, 16, 2, 0.05F));
            factories.add(trade("minecraft:emerald", 2, "minigamesarcade:prize_ticket", 10, 12, 2, 0.05F));
            factories.add(trade("minecraft:emerald", 1, "minigamesarcade:stats_book", 1, 4, 2, 0.05F));
        });
        // Level 2 sells nine plushes at 8 emeralds each, with 8 uses and 10 xp. It also has one
        // buy offer, 12 redstone for 1 emerald.
        TradeOfferHelper.registerVillagerOffers(profession, 2, factories -> {
            factories.add(trade("minecraft:emerald", 8, "minigamesarcade:creeper_plush", 1, 8, 10, 0.05F));
            factories.add(trade("minecraft:emerald", 8, "minigamesarcade:slime_plush", 1, 8, 10, 0.05F));
            factories.add(trade("minecraft:redstone", 12, "minecraft:emerald", 1, 16, 10, 0.05F));
            factories.add(trade("minecraft:emerald", 8, "minigamesarcade:pig_plush", 1, 8, 10, 0.05F));
            factories.add(trade("minecraft:emerald", 8, "minigamesarcade:cow_plush", 1, 8, 10, 0.05F));
            factories.add(trade("minecraft:emerald", 8, "minigamesarcade:sheep_plush", 1, 8, 10, 0.05F));
            factories.add(trade("minecraft:emerald", 8, "minigamesarcade:chicken_plush", 1, 8, 10, 0.05F));
            factories.add(trade("minecraft:emerald", 8, "minigamesarcade:frog_plush", 1, 8, 10, 0.05F));
            factories.add(trade("minecraft:emerald", 8, "minigamesarcade:wolf_plush", 1, 8, 10, 0.05F));
            factories.add(trade("minecraft:emerald", 8, "minigamesarcade:rabbit_plush", 1, 8, 10, 0.05F));
        });
        // Level 3 raises plush prices to 10 emeralds and the xp to 15. The mini jukebox is the
        // exception at 8 emeralds and only 4 uses.
        TradeOfferHelper.registerVillagerOffers(profession, 3, factories -> {
            factories.add(trade("minecraft:emerald", 10, "minigamesarcade:capybara_plush", 1, 8, 15, 0.05F));
            factories.add(trade("minecraft:emerald", 10, "minigamesarcade:crab_plush", 1, 8, 15, 0.05F));
            factories.add(trade("minecraft:emerald", 8, "minigamesarcade:mini_jukebox", 1, 4, 15, 0.05F));
            factories.add(trade("minecraft:emerald", 10, "minigamesarcade:fox_plush", 1, 8, 15, 0.05F));
            factories.add(trade("minecraft:emerald", 10, "minigamesarcade:cat_plush", 1, 8, 15, 0.05F));
            factories.add(trade("minecraft:emerald", 10, "minigamesarcade:panda_plush", 1, 8, 15, 0.05F));
            factories.add(trade("minecraft:emerald", 10, "minigamesarcade:bee_plush", 1, 8, 15, 0.05F));
            factories.add(trade("minecraft:emerald", 10, "minigamesarcade:axolotl_plush", 1, 8, 15, 0.05F));
            factories.add(trade("minecraft:emerald", 10, "minigamesarcade:yuzu_capybara_plush", 1, 8, 15, 0.05F));
            factories.add(trade("minecraft:emerald", 10, "minigamesarcade:raccoon_plush", 1, 8, 15, 0.05F));
            factories.add(trade("minecraft:emerald", 10, "minigamesarcade:polar_bear_plush", 1, 8, 15, 0.05F));
            factories.add(trade("minecraft:emerald", 10, "minigamesarcade:armadillo_plush", 1, 8, 15, 0.05F));
        });
        // Level 4 offers three cabinet skins at 12, 12 and 16 emeralds with 4 uses each, then six
        // plushes at 14 emeralds with 6 uses, and every offer here gives 20 xp.
        TradeOfferHelper.registerVillagerOffers(profession, 4, factories -> {
            factories.add(trade("minecraft:emerald", 12, "minigamesarcade:cabinet_skin_neon", 1, 4, 20, 0.05F));
            factories.add(trade("minecraft:emerald", 12, "minigamesarcade:cabinet_skin_creeper", 1, 4, 20, 0.05F));
            factories.add(trade("minecraft:emerald", 16, "minigamesarcade:cabinet_skin_ruby", 1, 4, 20, 0.05F));
            factories.add(trade("minecraft:emerald", 14, "minigamesarcade:allay_plush", 1, 6, 20, 0.05F));
            factories.add(trade("minecraft:emerald", 14, "minigamesarcade:enderman_plush", 1, 6, 20, 0.05F));
            factories.add(trade("minecraft:emerald", 14, "minigamesarcade:ghast_plush", 1, 6, 20, 0.05F));
            factories.add(trade("minecraft:emerald", 14, "minigamesarcade:sniffer_plush", 1, 6, 20, 0.05F));
            factories.add(trade("minecraft:emerald", 14, "minigamesarcade:trash_plush", 1, 6, 20, 0.05F));
            factories.add(trade("minecraft:emerald", 14, "minigamesarcade:strider_plush", 1, 6, 20, 0.05F));
        });
        // Level 5 holds the costliest offers: the cabinet at 16 emeralds with 3 uses and the gold
        // skin at 28 with 2 uses, both 30 xp. Two plushes cost 20 emeralds and give 25 xp.
        TradeOfferHelper.registerVillagerOffers(profession, 5, factories -> {
            factories.add(trade("minecraft:emerald", 16, "minigamesarcade:arcade_cabinet", 1, 3, 30, 0.05F));
            factories.add(trade("minecraft:emerald", 28, "minigamesarcade:cabinet_skin_gold", 1, 2, 30, 0.05F));
            factories.add(trade("minecraft:emerald", 20, "minigamesarcade:warden_plush", 1, 6, 25, 0.05F));
            factories.add(trade("minecraft:emerald", 20, "minigamesarcade:golden_capybara_plush", 1, 6, 25, 0.05F));
        });
    }

    /**
     * Every call in register() passes 0.05F as the price multiplier. The returned factory ignores
     * its entity and random arguments, so the same offer is produced wherever it is used. Ids are
     * full strings such as minecraft:emerald, parsed by class_2960.method_60654, unlike id() in
     * ModLaserTag, which takes the namespace separately.
     */
    private static class_3853.class_1652 trade(String input, int inputCount, String output, int outputCount, int maxUses, int xp, float priceMultiplier) {
        // The registry lookups run inside the lambda, each time an offer is made, not when
        // register() runs. The input item and inputCount go into a class_9306, and the output is a
        // class_1799 of outputCount.
        return (entity, random) -> new class_1914(
                new class_9306(class_7923.field_41178.method_10223(class_2960.method_60654(input)), inputCount),
                new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(output)), outputCount),
                maxUses,
                xp,
                priceMultiplier
        );
    }
}
