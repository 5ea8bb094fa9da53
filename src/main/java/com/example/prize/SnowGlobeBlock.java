/*
 * A horizontally facing block with a base-and-dome outline. Using it runs SnowGlobeItem's shared
 * shake show centred just above the block. On display ticks it now and then spawns a slowly
 * falling snowflake near its top. At placement the facing is set opposite to the placer's facing,
 * and rotation and mirroring remap that facing. The outline shapes are built once for each
 * horizontal direction and looked up by the state's facing.
 */
package com.example.prize;

import com.example.compat.ShapeCompat;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2415;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * The placed snow globe, with snowflakes drifting inside. Right-clicking it plays the same shake show as the
 * handheld one.
 */
public class SnowGlobeBlock extends class_2248 {
    public static final MapCodec<SnowGlobeBlock> CODEC = method_54094(SnowGlobeBlock::new);
    public static final class_2754<class_2350> FACING = class_2383.field_11177;

    /**
     * Box coordinates are in sixteenths of a block. The base is 10 by 2.5 by 10 and the dome is 8
     * by 8.5 by 8, so the whole shape reaches 11/16 of a block high. The union is rotated per
     * horizontal direction, and every FACING value needs an entry because the outline is fetched
     * straight from this map.
     */
    private static final Map<class_2350, class_265> SHAPES = ShapeCompat.rotateHorizontal(class_259.method_1084(
            class_2248.method_9541(3.0, 0.0, 3.0, 13.0, 2.5, 13.0),   // base
            class_2248.method_9541(4.0, 2.5, 4.0, 12.0, 11.0, 12.0))); // dome

    public SnowGlobeBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state faces north, so a state made without placement context still has a
        // valid facing.
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    }

    protected MapCodec<SnowGlobeBlock> method_53969() {
        return CODEC;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        // Taking the opposite of the placer's facing turns the globe's front back toward the
        // player who placed it.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring is turned into the rotation that matches the current facing, and then that
        // rotation is applied to the whole state.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPES.get(state.method_11654(FACING));
    }

    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
            class_3965 hit) {
        if (level instanceof class_3218 server) {
            // The radius is 0.6 against the handheld item's 1.1, so the swirl stays close around
            // the block. Only the server runs the show, but both sides return success.
            SnowGlobeItem.shakeShow(server, class_243.method_24955(pos).method_1031(0, 0.35, 0), 0.6);
        }
        return class_1269.field_5812;
    }

    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // An occasional snowflake drifting down inside the dome.
        if (random.method_43048(6) == 0) {
            level.method_8406(class_2398.field_28013, pos.method_10263() + 0.3 + random.method_43058() * 0.4,
                    pos.method_10264() + 0.75, pos.method_10260() + 0.3 + random.method_43058() * 0.4, 0, -0.01,
                    0);
        }
    }
}
