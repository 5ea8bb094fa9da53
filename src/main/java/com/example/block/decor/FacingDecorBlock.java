package com.example.block.decor;

import com.example.compat.ShapeCompat;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A decor block that faces the player who places it. Its shape is authored
 * facing north (front at low z) and rotated for the other facings.
 */
public class FacingDecorBlock extends class_2383 {
    /**
     * The codec rebuilds the block with this block's shape, which is not a property.
     */
    private final MapCodec<FacingDecorBlock> codec;
    private final Map<class_2350, class_265> shapes;

    public FacingDecorBlock(class_4970.class_2251 properties, class_265 northShape) {
        super(properties);
        // The lambda captures northShape, so a block rebuilt by the codec keeps the same shape.
        // This is why the codec is held per instance rather than static.
        this.codec = method_54094(p -> new FacingDecorBlock(p, northShape));
        this.shapes = ShapeCompat.rotateHorizontal(northShape);
        // The default faces north, the facing the shape is authored in, so the default state uses
        // the shape unrotated.
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    /**
     * Subclasses return their own static codec, so a rebuilt block is the subclass rather than a
     * plain FacingDecorBlock.
     */
    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return codec;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Every state maps to a shape, because field_11177 takes only horizontal facings and the
        // map holds one for each.
        return shapes.get(state.method_11654(field_11177));
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // The front turns toward the player who places it.
        return method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Only the facing changes; the matching shape then follows from the map.
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }
}
