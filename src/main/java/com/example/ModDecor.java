/*
 * Registers the arcade decor blocks and the gumball items under the minigamesarcade namespace when
 * the class is initialized. Static fields and the two static blocks run top to bottom. Each block
 * goes through block(), which builds the block from props() settings, registers it and a
 * DecorBlockItem under the same id, and appends the item to TAB. Gumballs go through item() and
 * also land in TAB, so TAB holds items in registration order. ModItems lists TAB in its creative
 * tab in that order, and register() exists only to trigger this initialization.
 */
package com.example;

import com.example.item.DecorBlockItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2482;
import net.minecraft.class_2498;
import net.minecraft.class_2510;
import net.minecraft.class_2577;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Decorative blocks for dressing up an arcade: carpets, neon tubes and wall panels, a lit
 * disco floor and disco ball, a bar table, velvet ropes, a ticket booth, a gumball machine,
 * marquee lights, checker tiles and poster paintings, plus the gumball items. Every block
 * item and item registered here is also collected in {@link #TAB}.
 */
public final class ModDecor {
	/**
	 * Holds only static state, so no instance is ever made.
	 */
	private ModDecor() {}

	/** Poster names; each maps to the {@code poster_<name>} painting variant. */
	public static final String[] POSTERS = {
		"claw_machine", "skee_ball", "hoop_shot", "dance_dash", "air_hockey",
		"pinball", "plinko", "block_stacker", "prize_wheel", "flappy_phantom"
	};

	/** Resource key of the poster painting variant with the given name. */
	public static net.minecraft.class_5321<net.minecraft.class_1535> poster(String name) {
		// Builds a new key on each call, and two calls with the same name give equal keys;
		// ModItems calls this twice per poster. Example: "pinball" gives
		// minigamesarcade:poster_pinball in the painting variant registry.
		return net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41209,
			net.minecraft.class_2960.method_60655("minigamesarcade", "poster_" + name));
	}

	/**
	 * Each name array sets the length of the matching block or item array below and supplies the
	 * id suffix, so adding a name adds a registration. The parallel color, RGB or effect arrays
	 * must grow with it, or the static blocks fail with an index error.
	 */
	public static final String[] CARPET_STYLES = {"cosmic", "confetti", "galaxy", "jazz"};
	public static final String[] TUBE_COLORS = {
		"white", "red", "orange", "yellow", "lime", "cyan", "blue", "purple", "pink"
	};
	public static final String[] PANEL_STYLES = {"grid", "chevron", "wave", "stripe"};
	public static final String[] GUMBALL_COLORS = {
		"red", "orange", "yellow", "green", "blue", "purple", "pink", "white"
	};

	/**
	 * Must stay declared above the first static block and every block field, because static
	 * initializers run in textual order and block() adds to this list. Declared lower, it would
	 * still be null at the first registration.
	 */
	public static final List<class_1792> TAB = new ArrayList<>();

	/**
	 * CARPET_BLOCKS and CARPETS share CARPET_STYLES indices and use the same map color at each
	 * index.
	 */
	public static final class_2248[] CARPET_BLOCKS = new class_2248[CARPET_STYLES.length];
	public static final class_2248[] CARPETS = new class_2248[CARPET_STYLES.length];
	public static final class_2248[] NEON_TUBES = new class_2248[TUBE_COLORS.length];
	public static final class_2248[] WALL_PANELS = new class_2248[PANEL_STYLES.length];
	/**
	 * Entries stay null until the second static block fills them, which runs after every block
	 * field.
	 */
	public static final class_1792[] GUMBALLS = new class_1792[GUMBALL_COLORS.length];
	/** Packed RGB color of each gumball, indexed like {@link #GUMBALL_COLORS}. */
	public static final int[] GUMBALL_RGB = {
		0xE8344A, 0xFF9A2E, 0xFFE04A, 0x5CE07A, 0x4AA8FF, 0xB46CFF, 0xFF7AD0, 0xF4F4F4
	};

	/** Effect each gumball color gives when eaten, indexed like {@link #GUMBALL_COLORS};
	 * suppliers so every item gets its own instance. */
	private static final java.util.function.Supplier<net.minecraft.class_1293>[] GUMBALL_EFFECTS = new java.util.function.Supplier[]{
		() -> new net.minecraft.class_1293(net.minecraft.class_1294.field_5904, 400),
		() -> new net.minecraft.class_1293(net.minecraft.class_1294.field_5917, 600),
		() -> new net.minecraft.class_1293(net.minecraft.class_1294.field_5926, 1200),
		() -> new net.minecraft.class_1293(net.minecraft.class_1294.field_5913, 400),
		() -> new net.minecraft.class_1293(net.minecraft.class_1294.field_5906, 240),
		() -> new net.minecraft.class_1293(net.minecraft.class_1294.field_5925, 600),
		() -> new net.minecraft.class_1293(net.minecraft.class_1294.field_5924, 100),
		() -> new net.minecraft.class_1293(net.minecraft.class_1294.field_5918, 300)
	};

	static {
		// --- carpets and carpet blocks ----------------------------------------------
		class_3620[] carpetColors = {class_3620.field_16009, class_3620.field_16009, class_3620.field_15984, class_3620.field_16022};
		// carpetColors is indexed in step with CARPET_STYLES, so both need four entries; the first
		// two styles share one map color.
		for (int i = 0; i < CARPET_STYLES.length; i++) {
			// Copied into a local because the lambda can only capture an effectively final
			// variable, and the loop index is not one.
			class_3620 color = carpetColors[i];
			// Example: i = 0 registers minigamesarcade:arcade_carpet_block_cosmic with family
			// arcade_carpet_block, so all four carpet blocks share one family string.
			CARPET_BLOCKS[i] = block("arcade_carpet_block_" + CARPET_STYLES[i], "arcade_carpet_block", id ->
				new class_2248(props(id, color, 0.8f, class_2498.field_11543).method_50013()));
		}
		for (int i = 0; i < CARPET_STYLES.length; i++) {
			class_3620 color = carpetColors[i];
			// The thin carpets reuse the styles and colors at strength 0.1, against 0.8 for the
			// carpet blocks, under family arcade_carpet.
			CARPETS[i] = block("arcade_carpet_" + CARPET_STYLES[i], "arcade_carpet", id ->
				new class_2577(props(id, color, 0.1f, class_2498.field_11543).method_50013()));
		}

		// --- neon tubes -------------------------------------------------------------
		for (int i = 0; i < TUBE_COLORS.length; i++) {
			// Every tube color gets the same map color, strength and sound, and the state function
			// passed to method_9631 returns a fixed 11; only the id and the NeonTubeBlock instance
			// differ.
			NEON_TUBES[i] = block("neon_tube_" + TUBE_COLORS[i], "neon_tube", id ->
				new com.example.block.decor.NeonTubeBlock(props(id, class_3620.field_16008, 0.3f, class_2498.field_11537)
					.method_9634().method_22488().method_9631(s -> 11)));
		}
	}

	/**
	 * These fields run between the two static blocks, so their items follow the neon tubes in TAB.
	 * The function passed to method_9631 returns 12 when the LIT property is set and 0 otherwise.
	 */
	public static final class_2248 DISCO_FLOOR = block("disco_floor", "disco_floor",
		id -> new com.example.block.decor.DiscoFloorBlock(props(id, class_3620.field_15998, 1.2f, class_2498.field_11537)
			.method_9631(s -> s.method_11654(com.example.block.decor.DiscoFloorBlock.LIT) ? 12 : 0)));
	/**
	 * Same pattern as the disco floor, but 13 when LIT is set and 3 when not, so this block never
	 * returns 0.
	 */
	public static final class_2248 DISCO_BALL = block("disco_ball", "disco_ball",
		id -> new com.example.block.decor.DiscoBallBlock(props(id, class_3620.field_16005, 0.8f, class_2498.field_11537)
			.method_22488().method_9631(s -> s.method_11654(com.example.block.decor.DiscoBallBlock.LIT) ? 13 : 3)));
	public static final class_2248 ARCADE_STOOL = block("arcade_stool", "arcade_stool",
		id -> new com.example.block.decor.ArcadeStoolBlock(props(id, class_3620.field_16020, 1.5f, class_2498.field_11533)
			.method_22488()));
	/**
	 * Box coordinates here run 0 to 16 per axis. The top spans 1 to 15 across at heights 14 to 16,
	 * on a 2 by 2 column from 1 to 14 that stands on a 1-high foot plate.
	 */
	public static final class_2248 BAR_TABLE = block("bar_table", "bar_table",
		id -> new com.example.block.decor.ShapedDecorBlock(props(id, class_3620.field_16005, 1.5f, class_2498.field_11533)
			.method_22488(), net.minecraft.class_259.method_17786(
				class_2248.method_9541(1, 14, 1, 15, 16, 15),       // table top
				class_2248.method_9541(7, 1, 7, 9, 14, 9),          // central column
				class_2248.method_9541(3, 0, 3, 13, 1, 13))));      // foot plate
	/**
	 * Post and rope share VelvetRopeBlock; the boolean is true only for the post, which also
	 * differs in map color, strength and sound.
	 */
	public static final class_2248 VELVET_ROPE_POST = block("velvet_rope_post", "velvet_rope_post",
		id -> new com.example.block.decor.VelvetRopeBlock(props(id, class_3620.field_15994, 1.0f, class_2498.field_11533)
			.method_22488(), true));
	public static final class_2248 VELVET_ROPE = block("velvet_rope", "velvet_rope",
		id -> new com.example.block.decor.VelvetRopeBlock(props(id, class_3620.field_16020, 0.3f, class_2498.field_11543)
			.method_22488(), false));
	/**
	 * The counter body starts at z = 1 while the top covers the full 0 to 16 footprint, so the top
	 * overhangs the body by one unit on that side.
	 */
	public static final class_2248 TICKET_BOOTH_COUNTER = block("ticket_booth_counter", "ticket_booth_counter",
		id -> new com.example.block.decor.FacingDecorBlock(
			props(id, class_3620.field_16020, 1.5f, class_2498.field_11547).method_22488(),
			net.minecraft.class_259.method_1084(
				class_2248.method_9541(0, 0, 1, 16, 14, 16),        // counter body
				class_2248.method_9541(0, 14, 0, 16, 16, 16))));    // counter top
	/**
	 * A 2-deep back panel with a 6-deep awning over heights 13 to 16; method_9631 gives every
	 * state 5.
	 */
	public static final class_2248 TICKET_BOOTH_WINDOW = block("ticket_booth_window", "ticket_booth_window",
		id -> new com.example.block.decor.FacingDecorBlock(
			props(id, class_3620.field_16020, 1.0f, class_2498.field_11547).method_22488().method_9631(s -> 5),
			net.minecraft.class_259.method_1084(
				class_2248.method_9541(0, 0, 0, 16, 16, 2),         // back panel
				class_2248.method_9541(0, 13, 0, 16, 16, 6))));     // top awning
	public static final class_2248 GUMBALL_MACHINE = block("gumball_machine", "gumball_machine",
		id -> new com.example.block.decor.GumballMachineBlock(
			props(id, class_3620.field_16020, 1.0f, class_2498.field_11537).method_22488()));
	/**
	 * The lights return a fixed 12 from method_9631 and the marquee block below returns 13.
	 */
	public static final class_2248 MARQUEE_LIGHTS = block("marquee_lights", "marquee_lights",
		id -> new com.example.block.decor.MarqueeLightsBlock(
			props(id, class_3620.field_15994, 0.3f, class_2498.field_11537)
				.method_9631(s -> 12).method_9634().method_22488()));
	public static final class_2248 MARQUEE_BLOCK = block("marquee_block", "marquee_block",
		id -> new class_2248(props(id, class_3620.field_15994, 1.0f, class_2498.field_11537)
			.method_9631(s -> 13)));
	public static final class_2248 TICKET_PILE = block("ticket_pile", "ticket_pile",
		id -> new com.example.block.decor.TicketPileBlock(
			props(id, class_3620.field_15987, 0.2f, class_2498.field_11543).method_22488()));
	public static final class_2248 PRIZE_SHELF = block("prize_shelf", "prize_shelf",
		id -> new com.example.block.decor.PrizeShelfBlock(
			props(id, class_3620.field_15996, 1.5f, class_2498.field_11547).method_22488()));
	/** Checker tile with its matching slab and stairs. */
	public static final class_2248 CHECKER_TILE = block("checker_tile", "checker_tile", id ->
		new class_2248(props(id, class_3620.field_16025, 1.5f, class_2498.field_11544)));
	/**
	 * Slab and stairs reuse the tile's map color, strength and sound so the set matches.
	 */
	public static final class_2248 CHECKER_TILE_SLAB = block("checker_tile_slab", "checker_tile_slab", id ->
		new class_2482(props(id, class_3620.field_16025, 1.5f, class_2498.field_11544)));
	/**
	 * Must stay below CHECKER_TILE, because it reads that field's method_9564() during
	 * initialization, and higher up the field would still be null. The trailing {} creates an
	 * anonymous subclass of class_2510.
	 */
	public static final class_2248 CHECKER_TILE_STAIRS = block("checker_tile_stairs", "checker_tile_stairs", id ->
		new class_2510(CHECKER_TILE.method_9564(), props(id, class_3620.field_16025, 1.5f, class_2498.field_11544)) {});

	static {
		// --- neon wall panels -------------------------------------------------------
		class_3620[] panelColors = {class_3620.field_16026, class_3620.field_16030, class_3620.field_16014, class_3620.field_15997};
		// panelColors gives each of the four panel styles its own map color; all panels share
		// strength 1.5 and a fixed 7 from method_9631.
		for (int i = 0; i < PANEL_STYLES.length; i++) {
			class_3620 color = panelColors[i];
			WALL_PANELS[i] = block("neon_wall_panel_" + PANEL_STYLES[i], "neon_wall_panel", id ->
				new class_2248(props(id, color, 1.5f, class_2498.field_11544).method_9631(s -> 7)));
		}

		// --- gumballs ---------------------------------------------------------------
		for (int i = 0; i < GUMBALL_COLORS.length; i++) {
			String color = GUMBALL_COLORS[i];
			// Small food item that always applies this color's effect when eaten.
			// A fresh settings object is built for each color, and the supplier is called once
			// here, so no two gumballs share an effect instance. The effect chance is 1.0, so it
			// always applies.
			net.minecraft.class_1792.class_1793 settings = new net.minecraft.class_1792.class_1793()
				.method_7889(64)
				.method_19265(new net.minecraft.class_4174.class_4175()
					.method_19238(1).method_19237(0.2f).method_19240().method_19241()
					.method_19239(GUMBALL_EFFECTS[i].get(), 1.0f).method_19242());
			// GUMBALL_COLORS, GUMBALL_RGB and GUMBALL_EFFECTS must keep the same length and order;
			// for example, index 4 pairs blue with 0x4AA8FF and the fifth effect supplier.
			int rgb = GUMBALL_RGB[i];
			// Example: i = 0 registers minigamesarcade:gumball_red as a GumballItem given "red"
			// and 0xE8344A, and appends it to TAB after every decor block.
			GUMBALLS[i] = item("gumball_" + color, settings, s -> new com.example.item.GumballItem(s, color, rgb));
		}

	}

	/** Block settings with the given map color, strength (blast resistance at least 3)
	 * and sound, ready to have further options layered on. */
	private static class_4970.class_2251 props(class_5321<class_2248> id, class_3620 color, float strength, class_2498 sound) {
		// The second value passed to method_9629 is the strength raised to at least 3.0. Carpets
		// at 0.1 give (0.1, 3.0) and tiles at 1.5 give (1.5, 3.0). No strength in this class
		// exceeds 1.5, so that value is 3.0 for every block here.
		return class_4970.class_2251.method_9637().method_31710(color)
			.method_9629(strength, Math.max(strength, 3.0f)).method_9626(sound);
	}

	/**
	 * Registers a block and its block item under one id and returns the block. The factory
	 * receives the block key because props() takes it. Example: block("disco_ball", "disco_ball",
	 * ...) registers minigamesarcade:disco_ball in both registries.
	 */
	private static class_2248 block(String name, String family, java.util.function.Function<class_5321<class_2248>, class_2248> factory) {
		class_2960 id = class_2960.method_60655("minigamesarcade", name);
		class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, id);
		// The block is registered first because the DecorBlockItem below is constructed with this
		// registered block.
		class_2248 block = class_2378.method_39197(class_7923.field_41175, blockKey, factory.apply(blockKey));
		class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id);
		// The family string goes to the item unchanged; variants from one loop share it, for
		// example all nine tubes use neon_tube.
		DecorBlockItem item = class_2378.method_39197(class_7923.field_41178, itemKey,
			new DecorBlockItem(block, new class_1792.class_1793(), family));
		// The order of these appends is the order the creative tab in ModItems shows them.
		TAB.add(item);
		return block;
	}

	/**
	 * Like block(), but for a standalone item: the caller builds the settings, the factory wraps
	 * them, and the registered item is appended to TAB.
	 */
	private static class_1792 item(String name, class_1792.class_1793 settings, java.util.function.Function<class_1792.class_1793, class_1792> factory) {
		class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minigamesarcade", name));
		class_1792 item = class_2378.method_39197(class_7923.field_41178, key, factory.apply(settings));
		TAB.add(item);
		return item;
	}

	/** Static init does the registering; touching the class from the mod initializer is
	 * all it takes. */
	public static void register() {
	}
}
