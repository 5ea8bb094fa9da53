package com.example.block.decor;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * A decor block with a fixed shape and no facing (its shape is symmetric).
 */
public class ShapedDecorBlock extends class_2248 {
    /**
     * The codec rebuilds the block with this block's shape, which is not a property.
     */
    private final MapCodec<ShapedDecorBlock> codec;
    private final class_265 shape;

    public ShapedDecorBlock(class_4970.class_2251 properties, class_265 shape) {
        super(properties);
        // The lambda captures shape, so a block rebuilt by the codec keeps the same shape.
        this.codec = method_54094(p -> new ShapedDecorBlock(p, shape));
        this.shape = shape;
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return codec;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // The same shape is returned for every state, since the block has no properties.
        return shape;
    }
}
