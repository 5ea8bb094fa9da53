/*
 * Block entity attached to each laser tag base block. It is built with ModLaserTag.BASE_BE and
 * stores no data of its own.
 */
package com.example.lasertag;

import com.example.ModLaserTag;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class LaserTagBaseBlockEntity extends class_2586 {
	public LaserTagBaseBlockEntity(class_2338 pos, class_2680 state) {
		super(ModLaserTag.BASE_BE, pos, state);
	}
}
