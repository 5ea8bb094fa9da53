/*
 * Registers the mod's general items, five cabinet skin items and the creative tab during class
 * initialization, in declaration order. Items go through register(), which keys them in the item
 * registry under the minigamesarcade namespace and applies the factory to the given settings;
 * skin() builds on it. ARCADE_TAB comes last and fills its entries through a lambda that reads
 * ModBlocks, ModDecor, ModLaserTag and other content classes only when the tab's contents are
 * built. register() only forces this class to load.
 */
package com.example;

import com.example.block.CabinetSkin;
import com.example.item.ArcadeBasketballItem;
import com.example.item.BowlingBallItem;
import com.example.item.OwnerKeyItem;
import com.example.item.SoundTunerItem;
import com.example.item.SpectatorTabletItem;
import com.example.item.StatsBookItem;
import com.example.item.TicketVoucherItem;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModItems {
	private ModItems() {}

	/**
	 * Each field calls register() during class initialization; items with no behavior of their own
	 * pass the base class constructor.
	 */
	public static final class_1792 ARCADE_TOKEN = register("arcade_token", class_1792::new,
		new class_1792.class_1793().method_7889(64));
	public static final class_1792 PRIZE_TICKET = register("prize_ticket", class_1792::new,
		new class_1792.class_1793().method_7889(99));
	/**
	 * The voucher, stats book, owner key and spectator tablet pass the same class_1814 constant to
	 * method_7894; the other items here leave it unset.
	 */
	public static final class_1792 TICKET_VOUCHER = register("ticket_voucher", TicketVoucherItem::new,
		new class_1792.class_1793().method_7889(16).method_7894(net.minecraft.class_1814.field_8907));
	public static final class_1792 ARCADE_BASKETBALL = register("arcade_basketball", ArcadeBasketballItem::new,
		new class_1792.class_1793().method_7889(1));
	public static final class_1792 BOWLING_BALL = register("bowling_ball", BowlingBallItem::new,
		new class_1792.class_1793().method_7889(1));
	public static final class_1792 PADDED_MALLET = register("padded_mallet", class_1792::new,
		new class_1792.class_1793().method_7889(1));
	public static final class_1792 STATS_BOOK = register("stats_book", StatsBookItem::new,
		new class_1792.class_1793().method_7889(1).method_7894(net.minecraft.class_1814.field_8907));
	public static final class_1792 SOUND_TUNER = register("sound_tuner", SoundTunerItem::new,
		new class_1792.class_1793().method_7889(1));
	public static final class_1792 OWNER_KEY = register("owner_key", OwnerKeyItem::new,
		new class_1792.class_1793().method_7889(1).method_7894(net.minecraft.class_1814.field_8907));
	public static final class_1792 SPECTATOR_TABLET = register("spectator_tablet", SpectatorTabletItem::new,
		new class_1792.class_1793().method_7889(1).method_7894(net.minecraft.class_1814.field_8907));
	public static final class_1792 ARCADE_GUIDE = register("arcade_guide", com.example.item.ArcadeGuideItem::new,
		new class_1792.class_1793().method_7889(1));

	/** Cosmetic skins for the cabinets. */
	public static final class_1792 SKIN_CLASSIC = skin(CabinetSkin.CLASSIC, net.minecraft.class_1814.field_8906);
	/**
	 * Each skin pairs one CabinetSkin constant with its own class_1814 value, and neon and creeper
	 * share theirs.
	 */
	public static final class_1792 SKIN_NEON = skin(CabinetSkin.NEON, net.minecraft.class_1814.field_8907);
	public static final class_1792 SKIN_CREEPER = skin(CabinetSkin.CREEPER, net.minecraft.class_1814.field_8907);
	public static final class_1792 SKIN_RUBY = skin(CabinetSkin.RUBY, net.minecraft.class_1814.field_8903);
	public static final class_1792 SKIN_GOLD = skin(CabinetSkin.GOLD, net.minecraft.class_1814.field_8904);

	/**
	 * Example: a skin whose method_15434() returns "neon" gets the id
	 * minigamesarcade:cabinet_skin_neon. Every skin uses 16 for method_7889, and the CabinetSkin
	 * constant goes to CabinetSkinItem with the settings.
	 */
	private static class_1792 skin(CabinetSkin which, net.minecraft.class_1814 rarity) {
		return register("cabinet_skin_" + which.method_15434(),
			props -> new com.example.item.CabinetSkinItem(which, props),
			new class_1792.class_1793().method_7889(16).method_7894(rarity));
	}

	/**
	 * Unlike ModDecor.item, this keeps no list, so a new item appears in the tab only if it is
	 * also added by hand to the entries lambda below.
	 */
	private static class_1792 register(String path, java.util.function.Function<class_1792.class_1793, class_1792> factory, class_1792.class_1793 settings) {
		class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minigamesarcade", path));
		return class_2378.method_39197(class_7923.field_41178, key, factory.apply(settings));
	}

	/** The mod's creative tab, listing every machine, decor block and item. */
	public static final class_1761 ARCADE_TAB = class_2378.method_10230(class_7923.field_44687,
		class_2960.method_60655("minigamesarcade", "minigamesarcade_tab"),
		net.minecraft.class_1761.method_47307(net.minecraft.class_1761.class_7915.field_41049, 0)
			.method_47321(net.minecraft.class_2561.method_43471("itemGroup.minigamesarcade.minigamesarcade_tab"))
			.method_47320(() -> new class_1799(ModBlocks.ARCADE_CABINET))
			.method_47317((params, out) -> {
				// Entries appear in the order of these calls; method_45421 takes an item, while
				// method_45420 takes a ready-made stack.
				out.method_45421(ModBlocks.ARCADE_CABINET.method_8389());
				out.method_45421(ModBlocks.GOLDEN_CABINET.method_8389());
				out.method_45421(ModBlocks.BLOCK_SLAYER_CABINET.method_8389());
				out.method_45421(ModBlocks.BEAR_SNIP_MACHINE.method_8389());
				out.method_45421(ModBlocks.BEELINE_CABINET.method_8389());
				out.method_45421(ModBlocks.GIANT_BEAR_PLUSH.method_8389());
				out.method_45421(ModBlocks.GIANT_PANDA_PLUSH.method_8389());
				out.method_45421(ModBlocks.CHANGE_MACHINE.method_8389());
				out.method_45421(ModBlocks.PRIZE_COUNTER.method_8389());
				out.method_45421(ModBlocks.CLAW_MACHINE.method_8389());
				out.method_45421(ModBlocks.SKEE_BALL.method_8389());
				out.method_45421(ModBlocks.HOOP_SHOT.method_8389());
				out.method_45421(ModBlocks.BOWLING_ALLEY.method_8389());
				out.method_45421(ModBlocks.DANCE_DASH.method_8389());
				out.method_45421(ModBlocks.AIR_HOCKEY.method_8389());
				// The laser gun and vest are items, so unlike the two blocks they are added
				// without method_8389.
				out.method_45421(com.example.ModLaserTag.CONSOLE.method_8389());
				out.method_45421(com.example.ModLaserTag.BASE.method_8389());
				out.method_45421(com.example.ModLaserTag.LASER_GUN);
				out.method_45421(com.example.ModLaserTag.LASER_VEST);
				out.method_45421(ModBlocks.WHACK_MACHINE.method_8389());
				out.method_45421(ModItems.PADDED_MALLET);
				out.method_45421(ModBlocks.RACE_CABINET.method_8389());
				out.method_45421(ModBlocks.PINBALL_MACHINE.method_8389());
				out.method_45421(ModBlocks.GARDEN_DEFENSE.method_8389());
				out.method_45421(ModBlocks.PLINKO_MACHINE.method_8389());
				out.method_45421(ModBlocks.COIN_PUSHER.method_8389());
				out.method_45421(ModBlocks.SLOT_MACHINE.method_8389());
				out.method_45421(ModBlocks.ROULETTE_TABLE.method_8389());
				out.method_45421(ModBlocks.BLACKJACK_TABLE.method_8389());
				// Hamster items come in the order ModHamsters.TAB holds them, between the casino
				// tables and the stacker machine.
				for (class_1792 hamster : com.example.hamster.ModHamsters.TAB) out.method_45421(hamster);
				out.method_45421(ModBlocks.STACKER_MACHINE.method_8389());
				out.method_45421(ModBlocks.PHOTO_BOOTH.method_8389());
				out.method_45421(ModBlocks.PRIZE_WHEEL.method_8389());
				out.method_45421(ModBlocks.TICKET_MUNCHER.method_8389());
				out.method_45421(ModBlocks.LEADERBOARD.method_8389());
				out.method_45421(ModBlocks.NEON_SIGN.method_8389());
				// Neon carpets and glow tiles come from ModBlocks arrays, each block converted to
				// its item with method_8389.
				for (class_2248 carpet : ModBlocks.NEON_CARPETS) out.method_45421(carpet.method_8389());
				for (class_2248 tile : ModBlocks.GLOW_TILES) out.method_45421(tile.method_8389());
				// Decor blocks and gumballs.
				for (class_1792 decor : ModDecor.TAB) out.method_45421(decor);
				// One painting item per poster, added only if its variant is registered.
				params.comp_1253().method_46759(net.minecraft.class_7924.field_41209).ifPresent(paint -> {
					for (String poster : ModDecor.POSTERS) {
						// A poster whose variant key is absent from the lookup is skipped
						// silently, so the tab can hold fewer than ten paintings.
						paint.method_46746(ModDecor.poster(poster)).ifPresent(ref -> {
							net.minecraft.class_1799 stack = new net.minecraft.class_1799(net.minecraft.class_1802.field_8892);
							var entity = new net.minecraft.class_2487();
							// The entity data names the painting entity and the full variant id;
							// for example, claw_machine gives minigamesarcade:poster_claw_machine.
							// Each poster therefore gets a separate stack of the same item.
							entity.method_10582("id", "minecraft:painting");
							entity.method_10582("variant", ModDecor.poster(poster).method_29177().toString());
							stack.method_57379(net.minecraft.class_9334.field_49609,
								net.minecraft.class_9279.method_57456(entity));
							out.method_45420(stack);
						});
					}
				});
				// Tools and currency follow the paintings.
				out.method_45421(ModItems.ARCADE_GUIDE);
				out.method_45421(ModItems.STATS_BOOK);
				out.method_45421(ModItems.SOUND_TUNER);
				out.method_45421(ModItems.OWNER_KEY);
				out.method_45421(ModItems.SPECTATOR_TABLET);
				out.method_45421(ModItems.ARCADE_TOKEN);
				out.method_45421(ModItems.PRIZE_TICKET);
				// A voucher stack prebuilt by TicketVoucherItem.of with 100 is added instead of
				// the plain voucher item.
				out.method_45420(TicketVoucherItem.of(ModItems.TICKET_VOUCHER, 100));
				out.method_45421(ModBlocks.MINI_JUKEBOX.method_8389());
				// Discs follow the mini jukebox in the order ArcadeDiscs.items() returns them,
				// then the plushies from ModBlocks.
				for (class_1792 disc : com.example.arcade.ArcadeDiscs.items()) out.method_45421(disc);
				for (class_2248 plush : ModBlocks.PLUSHIES) out.method_45421(plush.method_8389());
				// Novelty prizes.
				for (class_1792 novelty : com.example.prize.ModPrizes.TAB) out.method_45421(novelty);
				// Cabinet skins.
				out.method_45421(ModItems.SKIN_CLASSIC);
				// Each skin is listed by hand to match the skin fields above; a new skin needs its
				// own line here.
				out.method_45421(ModItems.SKIN_NEON);
				out.method_45421(ModItems.SKIN_CREEPER);
				out.method_45421(ModItems.SKIN_RUBY);
				out.method_45421(ModItems.SKIN_GOLD);
			})
			.method_47324());

	/**
	 * Calling this again has no further effect, because the JVM initializes a class only once.
	 */
	public static void register() {
		// Static init does the work; calling this forces the class.
	}
}
