/*
 * Models a paper item that carries a randomly drawn fortune as an item component. Fortune.random
 * draws the data, of() attaches it to a new stack, and the same component is read back to build
 * the tooltip and the right-click message. Fortune's two codecs let that component be saved and
 * sent over the network. A stack without the component is shown as blank, and right-clicking it
 * does nothing but return the held stack.
 */
package com.example.prize;

import com.example.compat.Interact;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * A novelty: a slip of fortune paper. Each fortune carries a
 * fortune-cookie line plus a line of six lucky numbers.
 */
public class FortunePaperItem extends class_1792 {

	/** Number of distinct fortune lines. */
	public static final int FORTUNES = 24;

	/** A fortune: an index into the localised fortune lines and six lucky numbers. */
	public record Fortune(int index, List<Integer> numbers) {
		/**
		 * The saved form maps the fields "index" and "numbers" onto the record's components, so
		 * renaming either key changes how existing data is read.
		 */
		public static final com.mojang.serialization.Codec<Fortune> CODEC =
				RecordCodecBuilder.create(i -> i.group(
						com.mojang.serialization.Codec.INT.fieldOf("index").forGetter(Fortune::index),
						com.mojang.serialization.Codec.INT.listOf().fieldOf("numbers").forGetter(Fortune::numbers)
				).apply(i, Fortune::new));
		/**
		 * Encodes index and then the numbers list, and decodes them in that same order into the
		 * record constructor.
		 */
		public static final class_9139<class_9129, Fortune> STREAM_CODEC = class_9139.method_56435(
				class_9135.field_48550, Fortune::index,
				class_9135.field_48550.method_56433(class_9135.method_56363()), Fortune::numbers,
				Fortune::new
		);

		/** A fresh random fortune (6 distinct numbers from 1-49). */
		public static Fortune random(class_5819 r) {
			// A TreeSet drops duplicate draws and keeps the numbers in ascending order, so the
			// finished list is always sorted, for example [4, 9, 17, 23, 31, 48].
			TreeSet<Integer> nums = new TreeSet<>();
			// Loops until six distinct values are held, so a repeated draw just costs one more
			// iteration.
			while (nums.size() < 6) {
				// The bound of 49 yields 0..48, and adding 1 gives the 1-49 range.
				nums.add(1 + r.method_43048(49));
			}
			// Gives an unmodifiable list in the set's ascending order.
			List<Integer> lucky = List.copyOf(nums);
			return new Fortune(r.method_43048(FORTUNES), lucky);
		}

		/**
		 * Builds a translatable line keyed by the index.
		 */
		public class_2561 text() {
			// floorMod keeps any decoded index inside 0..23, so an out-of-range value still finds
			// a key: -1 becomes 23 and 25 becomes 1.
			return class_2561.method_43471("item.minigamesarcade.fortune_cookie.fortune." + Math.floorMod(index, FORTUNES));
		}

		/**
		 * Joins the numbers with two spaces, so [3, 11, 27] becomes "3  11  27".
		 */
		public String numbersText() {
			return numbers.stream().map(String::valueOf).collect(Collectors.joining("  "));
		}
	}

	public FortunePaperItem(class_1792.class_1793 properties) {
		super(properties);
	}

	/** A paper carrying {@code fortune}. */
	public static class_1799 of(Fortune fortune) {
		// The stack is built from the registered paper item and then given the fortune component,
		// which is what the tooltip and use handlers read.
		class_1799 stack = new class_1799(ModPrizes.FORTUNE_PAPER);
		stack.method_57379(ModPrizes.FORTUNE, fortune);
		return stack;
	}

	/**
	 * Builds the tooltip: a blank-paper line when the stack has no fortune, otherwise the quoted
	 * fortune followed by the lucky-numbers line.
	 */
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 flag) {
		java.util.function.Consumer<class_2561> tooltip = compatTooltip::add;
		Fortune fortune = stack.method_57824(ModPrizes.FORTUNE);
		if (fortune == null) {
			tooltip.accept(class_2561.method_43471("item.minigamesarcade.fortune_paper.blank")
					.method_27695(class_124.field_1080, class_124.field_1056));
			return;
		}
		tooltip.accept(class_2561.method_43470("“").method_10852(fortune.text()).method_27693("”")
				.method_27695(class_124.field_1065, class_124.field_1056));
		tooltip.accept(class_2561.method_43469("item.minigamesarcade.fortune_paper.lucky", fortune.numbersText())
				.method_27692(class_124.field_1061));
	}

	/** Right-click a written paper to show its fortune to the player. */
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		// A null result means a blank paper, and the block below is skipped.
		Fortune fortune = player.method_5998(hand).method_57824(ModPrizes.FORTUNE);
		// Messaging, sound and cooldown happen only on the server level and only for a paper that
		// carries a fortune.
		if (fortune != null && level instanceof class_3218 server) {
			// The true flag sends the quoted fortune as an overlay message instead of a chat line.
			player.method_7353(
					class_2561.method_43470("“").method_10852(fortune.text()).method_27693("”")
							.method_27695(class_124.field_1065, class_124.field_1056),
					true);
			// A null player argument plays the sound for every nearby listener, including the
			// user.
			server.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
					class_3417.field_17481, class_3419.field_15248, 0.8F, 1.3F);
			// A 20-tick cooldown on the item stops the message and sound from being repeated on
			// every click.
			player.method_7357().method_7906(player.method_5998(hand).method_7909(), 20);
		}
		// Returns the held stack unchanged with the same result whether or not the fortune was
		// shown.
		return Interact.holder(class_1269.field_5812, player.method_5998(hand));
	}
}
