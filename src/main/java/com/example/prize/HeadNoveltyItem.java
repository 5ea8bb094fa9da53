package com.example.prize;

import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_5151;

/**
 * A novelty item that can be worn in the head slot.
 */
public class HeadNoveltyItem extends NoveltyItem implements class_5151 {
	public HeadNoveltyItem(class_1792.class_1793 properties) {
		super(properties);
	}

	/**
	 * Lets the item go into the head equipment slot.
	 */
	public class_1304 method_7685() {
		return class_1304.field_6169;
	}
}
