package com.example.compat;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Block entity base in the shape of the newer API: subclasses override {@link #loadAdditional} and
 * {@link #saveAdditional}, which this class bridges from the 1.21.1 NBT read and write. Update tags
 * built with the componentless NBT go through the same write, so clients load them the same way.
 */
public abstract class CompatBlockEntity extends class_2586 {
    protected CompatBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    /**
     * super runs first so the base fields load before the subclass reads its own.
     */
    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        loadAdditional(new ValueInput(nbt, registries));
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        // The subclass writes into the same compound after the base fields.
        super.method_11007(nbt, registries);
        saveAdditional(new ValueOutput(nbt, registries));
    }

    protected void loadAdditional(ValueInput input) {
    }

    protected void saveAdditional(ValueOutput output) {
    }

    /**
     * Called by the block while the block entity is still in the world, just before the block is
     * replaced by a different one. Nothing to do by default.
     */
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
    }
}
