/*
 * Gives single-block machines a horizontal FACING property, set from the placer, and an outline
 * looked up per facing. Using the block on the server hands the player and position to the
 * subclass's open method. Subclasses pass a north-facing shape and implement open.
 */
package com.example.block;

import com.example.compat.ShapeCompat;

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
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Base for single-block machines. The machine faces the player who places it,
 * and using it opens the machine at its own position.
 */
public abstract class ArcadeMachineBlock extends class_2248 {
    public static final class_2754<class_2350> FACING = class_2383.field_11177;

    /**
     * One outline per horizontal facing, built in the constructor from the north shape.
     */
    private final Map<class_2350, class_265> shapes;

    /** The shape is authored facing north (front at low z) and rotated for the other facings. */
    protected ArcadeMachineBlock(class_4970.class_2251 settings, class_265 northShape) {
        super(settings);
        this.shapes = ShapeCompat.rotateHorizontal(northShape);
        // The default state faces north, matching the authored shape; subclasses with extra
        // properties set their default again after this.
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    }

    /** Opens the machine for the player. Only called on the server. */
    protected abstract void open(class_3222 player, class_2338 pos);

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return shapes.get(state.method_11654(FACING));
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        // method_10153 turns the player's horizontal facing around, so a player looking south
        // places a block facing north, front toward them.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                      class_3965 hitResult) {
        // Only a server player triggers open; the client returns the same result without opening
        // anything.
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // The position is copied with method_10062 before it is handed to open.
            open(serverPlayer, pos.method_10062());
        }
        return class_1269.field_5812;
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // The stored facing is mapped through the rotation, so north under a clockwise quarter
        // turn becomes east.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Subclasses call super first, so FACING is registered alongside their own properties.
        builder.method_11667(FACING);
    }
}
