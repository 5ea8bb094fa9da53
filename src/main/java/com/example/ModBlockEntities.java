/*
 * Creates and registers one block entity type per arcade machine or decoration under the
 * "minigamesarcade" namespace, and binds each type to the block or blocks that may hold it. Each
 * constant is built when the class is first initialized. A builder pairs an entity constructor
 * reference with its valid blocks and builds the type, then the static registration call stores it
 * under an id made from the namespace and a path string and returns the type for the field. Fields
 * run in textual order, and reading a ModBlocks or ModDecor field initializes that class first, so
 * its block constants must be set by the time they are read here. Calling register() once during
 * startup is what forces this sequence to run.
 */
package com.example;

import com.example.block.entity.AirHockeyBlockEntity;
import com.example.block.entity.ArcadeCabinetBlockEntity;
import com.example.block.entity.BlackjackBlockEntity;
import com.example.block.entity.BowlingLaneBlockEntity;
import com.example.block.entity.ClawMachineBlockEntity;
import com.example.block.entity.CoinPusherBlockEntity;
import com.example.block.entity.DanceMachineBlockEntity;
import com.example.block.entity.DiscoBallBlockEntity;
import com.example.block.entity.HoopMachineBlockEntity;
import com.example.block.entity.LeaderboardBlockEntity;
import com.example.block.entity.MiniJukeboxBlockEntity;
import com.example.block.entity.NeonSignBlockEntity;
import com.example.block.entity.PrizeShelfBlockEntity;
import com.example.block.entity.PrizeWheelBlockEntity;
import com.example.block.entity.RaceCabinetBlockEntity;
import com.example.block.entity.RouletteBlockEntity;
import com.example.block.entity.SkeeLaneBlockEntity;
import com.example.block.entity.SlotMachineBlockEntity;
import com.example.block.entity.StackerMachineBlockEntity;
import com.example.block.entity.WhackMachineBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Holds only static registered types, which other code reads to create or look up block entities
 * for the matching blocks.
 */
public final class ModBlockEntities {
	/**
	 * No instances are ever needed because every member is static.
	 */
	private ModBlockEntities() {}

	/**
	 * One type serves five cabinet blocks, so each of them gets an ArcadeCabinetBlockEntity. A new
	 * cabinet block that needs this entity has to be added to this list, or the type will not be
	 * bound to it.
	 */
	public static final class_2591<ArcadeCabinetBlockEntity> ARCADE_CABINET =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "arcade_cabinet"),
					FabricBlockEntityTypeBuilder.create(ArcadeCabinetBlockEntity::new,
							ModBlocks.ARCADE_CABINET,
							ModBlocks.GOLDEN_CABINET,
							ModBlocks.BLOCK_SLAYER_CABINET,
							ModBlocks.BEAR_SNIP_MACHINE,
							ModBlocks.BEELINE_CABINET).build()
			);

	/**
	 * Registration happens inside a field initializer, so any failure here, such as an id already
	 * in use, surfaces as a failure to initialize this whole class.
	 */
	public static final class_2591<ClawMachineBlockEntity> CLAW_MACHINE =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "claw_machine"),
					FabricBlockEntityTypeBuilder.create(ClawMachineBlockEntity::new,
							ModBlocks.CLAW_MACHINE).build()
			);

	/**
	 * The block comes from ModDecor rather than ModBlocks, so ModDecor is initialized at this
	 * point if it has not been already.
	 */
	public static final class_2591<PrizeShelfBlockEntity> PRIZE_SHELF =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "prize_shelf"),
					FabricBlockEntityTypeBuilder.create(PrizeShelfBlockEntity::new,
							ModDecor.PRIZE_SHELF).build()
			);

	public static final class_2591<NeonSignBlockEntity> NEON_SIGN =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "neon_sign"),
					FabricBlockEntityTypeBuilder.create(NeonSignBlockEntity::new,
							ModBlocks.NEON_SIGN).build()
			);

	/**
	 * The path "leaderboard_board", not the field name, is the registered key. Renaming the field
	 * changes nothing outside Java code, while editing the string registers the type under a
	 * different id.
	 */
	public static final class_2591<LeaderboardBlockEntity> LEADERBOARD =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "leaderboard_board"),
					FabricBlockEntityTypeBuilder.create(LeaderboardBlockEntity::new,
							ModBlocks.LEADERBOARD).build()
			);

	/**
	 * Field, block and path names differ here (SKEE_LANE, SKEE_BALL, "skee_lane"). Only the block
	 * reference decides which block receives this entity.
	 */
	public static final class_2591<SkeeLaneBlockEntity> SKEE_LANE =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "skee_lane"),
					FabricBlockEntityTypeBuilder.create(SkeeLaneBlockEntity::new,
							ModBlocks.SKEE_BALL).build()
			);

	public static final class_2591<PrizeWheelBlockEntity> PRIZE_WHEEL =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "prize_wheel"),
					FabricBlockEntityTypeBuilder.create(PrizeWheelBlockEntity::new,
							ModBlocks.PRIZE_WHEEL).build()
			);

	public static final class_2591<StackerMachineBlockEntity> STACKER_MACHINE =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "block_stacker"),
					FabricBlockEntityTypeBuilder.create(StackerMachineBlockEntity::new,
							ModBlocks.STACKER_MACHINE).build()
			);

	public static final class_2591<HoopMachineBlockEntity> HOOP_MACHINE =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "hoop_shot"),
					FabricBlockEntityTypeBuilder.create(HoopMachineBlockEntity::new,
							ModBlocks.HOOP_SHOT).build()
			);

	public static final class_2591<MiniJukeboxBlockEntity> MINI_JUKEBOX =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "mini_jukebox"),
					FabricBlockEntityTypeBuilder.create(MiniJukeboxBlockEntity::new,
							ModBlocks.MINI_JUKEBOX).build()
			);

	public static final class_2591<BowlingLaneBlockEntity> BOWLING_LANE =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "bowling_alley"),
					FabricBlockEntityTypeBuilder.create(BowlingLaneBlockEntity::new,
							ModBlocks.BOWLING_ALLEY).build()
			);

	public static final class_2591<DanceMachineBlockEntity> DANCE_MACHINE =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "dance_dash"),
					FabricBlockEntityTypeBuilder.create(DanceMachineBlockEntity::new,
							ModBlocks.DANCE_DASH).build()
			);

	public static final class_2591<AirHockeyBlockEntity> AIR_HOCKEY =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "air_hockey_table"),
					FabricBlockEntityTypeBuilder.create(AirHockeyBlockEntity::new,
							ModBlocks.AIR_HOCKEY).build()
			);

	/**
	 * As with several types above, the path "silverfish_smash" does not match the field name, so
	 * search by the id string when tracing where this type is referred to by id.
	 */
	public static final class_2591<WhackMachineBlockEntity> WHACK_MACHINE =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "silverfish_smash"),
					FabricBlockEntityTypeBuilder.create(WhackMachineBlockEntity::new,
							ModBlocks.WHACK_MACHINE).build()
			);

	public static final class_2591<RaceCabinetBlockEntity> RACE_CABINET =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "pig_rush"),
					FabricBlockEntityTypeBuilder.create(RaceCabinetBlockEntity::new,
							ModBlocks.RACE_CABINET).build()
			);

	/**
	 * This is the second type taking its block from ModDecor; both decorations depend on that
	 * class being initialized without reading back into this one.
	 */
	public static final class_2591<DiscoBallBlockEntity> DISCO_BALL =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "disco_ball"),
					FabricBlockEntityTypeBuilder.create(DiscoBallBlockEntity::new,
							ModDecor.DISCO_BALL).build()
			);

	public static final class_2591<CoinPusherBlockEntity> COIN_PUSHER =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "coin_pusher"),
					FabricBlockEntityTypeBuilder.create(CoinPusherBlockEntity::new,
							ModBlocks.COIN_PUSHER).build()
			);

	public static final class_2591<SlotMachineBlockEntity> SLOT_MACHINE =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "slot_machine"),
					FabricBlockEntityTypeBuilder.create(SlotMachineBlockEntity::new,
							ModBlocks.SLOT_MACHINE).build()
			);

	public static final class_2591<RouletteBlockEntity> ROULETTE =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "roulette_table"),
					FabricBlockEntityTypeBuilder.create(RouletteBlockEntity::new,
							ModBlocks.ROULETTE_TABLE).build()
			);

	public static final class_2591<BlackjackBlockEntity> BLACKJACK =
			class_2378.method_10230(
					class_7923.field_41181,
					class_2960.method_60655("minigamesarcade", "blackjack_table"),
					FabricBlockEntityTypeBuilder.create(BlackjackBlockEntity::new,
							ModBlocks.BLACKJACK_TABLE).build()
			);

	/**
	 * Invoking this makes the JVM initialize the class, which runs every field initializer above
	 * exactly once. Later calls do nothing more. If nothing calls it or reads a field, none of
	 * these types are registered.
	 */
	public static void register() {
		// no-op to trigger class loading
	}
}
