/*
 * Keeps an optional name for a placed pet rock and carries it between forms. It reads the name
 * from the field_49631 component when components are applied and writes it back when they are
 * collected. It also saves and loads it under the key "name" with class_8824.field_46597.
 * PetRockBlock reads the name through name().
 */
package com.example.prize;

import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_8824;
import net.minecraft.class_9323;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/** Holds a pet rock's custom name. */
public class PetRockBlockEntity extends CompatBlockEntity {

	@Nullable
	private class_2561 name;

	public PetRockBlockEntity(class_2338 pos, class_2680 state) {
		super(ModPrizes.PET_ROCK_BLOCK_ENTITY, pos, state);
	}

	@Nullable
	public class_2561 name() {
		return name;
	}

	@Override
	protected void method_57568(class_2586.class_9473 components) {
		super.method_57568(components);
		// Replaces any earlier name with what the component source gives for field_49631.
		name = components.method_58694(class_9334.field_49631);
	}

	@Override
	protected void method_57567(class_9323.class_9324 components) {
		super.method_57567(components);
		components.method_57840(class_9334.field_49631, name);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// An absent "name" entry leaves the field null, so the rock falls back to its default
		// name.
		name = input.read("name", class_8824.field_46597).orElse(null);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		// Called with a possibly null name; storeNullable takes that null.
		output.storeNullable("name", class_8824.field_46597, name);
	}
}
