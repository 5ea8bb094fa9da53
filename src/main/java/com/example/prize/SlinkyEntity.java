package com.example.prize;

import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.network.ArcadeNetworking;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4844;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * A placed slinky that walks one block at a time in a straight line, stepping down onto each lower surface.
 * It stops at anything level or higher and at drops that are too deep; hitting it as a player picks it up
 * again, returning it to its owner when nearby.
 *
 * The movement between two blocks is interpolated on the client from the FROM/TO/STEP_START synced fields;
 * the server only moves the entity onto the next block.
 */
public class SlinkyEntity extends class_1297 {
    /**
     * One step takes this many ticks on the client; the server waits two more before the next
     * step, so the animation has ended before FROM and TO change again.
     */
    public static final int STEP_TICKS = 12;

    public static final class_2940<Vector3f> FROM = class_2945.method_12791(SlinkyEntity.class,
            class_2943.field_42237);
    public static final class_2940<Vector3f> TO = class_2945.method_12791(SlinkyEntity.class,
            class_2943.field_42237);
    public static final class_2940<Long> STEP_START = class_2945.method_12791(SlinkyEntity.class,
            class_2943.field_39965);

    private class_2350 dir = class_2350.field_11043;
    @Nullable
    private UUID owner;
    private long nextStep;

    public SlinkyEntity(class_1299<? extends SlinkyEntity> type, class_1937 level) {
        super(type, level);
        this.field_5960 = true; // position is driven by step() only
    }

    public static SlinkyEntity place(class_3218 level, class_243 at, class_2350 dir, @Nullable class_1657 owner) {
        SlinkyEntity s = new SlinkyEntity(ModPrizes.SLINKY_ENTITY, level);
        s.method_33574(at);
        s.dir = dir;
        s.method_36456(dir.method_10144());
        s.owner = owner == null ? null : owner.method_5667();
        Vector3f p = new Vector3f((float) at.field_1352, (float) at.field_1351, (float) at.field_1350);
        s.field_6011.method_12778(FROM, p);
        s.field_6011.method_12778(TO, p);
        // Waits ten ticks after placing before the first step.
        s.nextStep = level.method_8510() + 10;
        return s;
    }

    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(FROM, new Vector3f());
        builder.method_56912(TO, new Vector3f());
        builder.method_56912(STEP_START, -1L);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Steps run on the server only, so the clients see each step once through the synced
        // fields.
        if (!(method_37908() instanceof class_3218 level) || level.method_8510() < nextStep) {
            return;
        }
        step(level);
    }

    /** Top of the first solid shape in a column near the given Y, NaN if it's above that Y, or -inf if empty. */
    private double surface(class_3218 level, int x, int z, double fromY) {
        // Scan from just under one block above the current height down to two blocks below it.
        for (int y = (int) Math.floor(fromY + 0.9); y >= (int) Math.floor(fromY - 2.0); y--) {
            class_2338 p = new class_2338(x, y, z);
            class_2680 st = level.method_8320(p);
            class_265 shape = st.method_26220(level, p);
            if (!shape.method_1110()) {
                double top = y + shape.method_1105(class_2350.class_2351.field_11052);
                // Anything rising above the current height blocks the way.
                if (top > fromY + 0.05) {
                    return Double.NaN;
                }
                return top;
            }
        }
        return Double.NEGATIVE_INFINITY;
    }

    private void step(class_3218 level) {
        class_243 cur = method_19538();
        // The next column is found from the block the entity stands in, so the walk stays on block
        // centres after the first step.
        int nx = (int) Math.floor(cur.field_1352) + dir.method_10148();
        int nz = (int) Math.floor(cur.field_1350) + dir.method_10165();
        double top = surface(level, nx, nz, cur.field_1351);
        // With top at -inf, drop is +inf and fails the too-deep check; a NaN top is checked on its
        // own, because a NaN drop fails both range checks.
        double drop = cur.field_1351 - top;
        // A step must go down between 0.2 and 1.6 blocks; flat ground or a rise of 0.05 or less
        // gives a drop under 0.2 and stops the walk.
        if (Double.isNaN(top) || drop < 0.2 /* not a step down */ || drop > 1.6 /* floor's out */) {
            finish(level);
            return;
        }
        // This lands on the centre of the next block at the height of its surface, e.g. from y
        // 64.0 onto a slab top at 63.5.
        class_243 next = new class_243(nx + 0.5, top, nz + 0.5);
        field_6011.method_12778(FROM, new Vector3f((float) cur.field_1352, (float) cur.field_1351, (float) cur.field_1350));
        field_6011.method_12778(TO, new Vector3f((float) next.field_1352, (float) next.field_1351, (float) next.field_1350));
        // STEP_START is set last, so a client reading it also finds the FROM and TO of this same
        // step.
        field_6011.method_12778(STEP_START, level.method_8510());
        method_33574(next);
        nextStep = level.method_8510() + STEP_TICKS + 2;
        // The plastic coils clacking down.
        level.method_43128(null, next.field_1352, next.field_1351, next.field_1350, class_3417.field_24062,
                class_3419.field_15254, 0.35f, 1.6f + level.method_8409().method_43057() * 0.3f);
        // The second clack plays two ticks before the step animation ends.
        PrizeTicks.later(level, STEP_TICKS - 2, () -> level.method_43128(null, next.field_1352, next.field_1351,
                next.field_1350, class_3417.field_24062, class_3419.field_15254, 0.3f, 1.9f));
    }

    private void finish(class_3218 level) {
        // This check stops a second hit or a late step from handing out a second item after the
        // entity is removed.
        if (!method_5805()) {
            return;
        }
        // Hand it back to the owner when close by, otherwise drop it as an item.
        class_1799 stack = new class_1799(ModPrizes.SLINKY);
        class_3222 p = owner == null ? null : level.method_8503().method_3760().method_14602(owner);
        // Compares squared distance, so the limit is 32 blocks; the owner must be online and in
        // this same level.
        if (p != null && p.method_37908() == level && p.method_5858(this) < 32 * 32) {
            ArcadeNetworking.giveStack(p, stack);
            level.method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                    class_3417.field_15197, class_3419.field_15248, 0.5f, 1.4f);
        } else {
            method_5775(stack);
        }
        level.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_24062,
                class_3419.field_15254, 0.4f, 2f);
        // Removal comes after the item is given or dropped, so the drop still has a position and a
        // level.
        method_31472();
    }

    /**
     * Any hit from a player ends the walk and returns the item; other damage does nothing, and the
     * entity never takes damage.
     */
    public boolean method_5643(class_1282 source, float amount) {
        if (!(method_37908() instanceof class_3218 level)) {
            return false;
        }
        if (source.method_5529() instanceof class_1657) {
            finish(level);
            return true;
        }
        // Only hits from players pick it up.
        return false;
    }

    @Override
    public boolean method_5863() {
        return true;
    }

    protected void method_5749(class_2487 tag) {
        ValueInput input = new ValueInput(tag, method_56673());
        // A missing "dir" falls back to index 2 of the horizontal directions; the index matches
        // the one written on save.
        dir = class_2350.method_10139(input.getIntOr("dir", 2));
        owner = input.read("owner", class_4844.field_25122).orElse(null);
        // After loading, FROM and TO both equal the loaded position, so no half-done step is
        // replayed.
        Vector3f p = new Vector3f((float) method_23317(), (float) method_23318(), (float) method_23321());
        field_6011.method_12778(FROM, p);
        field_6011.method_12778(TO, p);
    }

    protected void method_5652(class_2487 tag) {
        ValueOutput output = new ValueOutput(tag, method_56673());
        output.putInt("dir", dir.method_10161());
        // With no owner the key is left out, and loading then reads it back as null.
        if (owner != null) {
            output.store("owner", class_4844.field_25122, owner);
        }
    }
}
