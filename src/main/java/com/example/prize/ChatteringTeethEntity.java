package com.example.prize;

import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;

/**
 * The wind-up chattering teeth: dropped teeth jump on the spot and snap.
 *
 * <p>Each click re-winds the teeth for {@link #WIND_TICKS} (~30s), during which they chatter in
 * place (hopping, snapping sounds, nibbling certain blocks underfoot). When the wind runs out
 * they flop over and go still.
 *
 * <p>A player can hit them to reclaim the prize item.
 */
public class ChatteringTeethEntity extends class_1297 {

    /** Ticks of momentum each wind is refreshed to — about 30 seconds. */
    public static final int WIND_TICKS = 600;

    /**
     * Both values are synced tracked data so the client can render the chatter and the tipped
     * pose.
     */
    public static final class_2940<Integer> WIND = class_2945.method_12791(
            ChatteringTeethEntity.class, class_2943.field_13327);
    public static final class_2940<Boolean> TIPPED = class_2945.method_12791(
            ChatteringTeethEntity.class, class_2943.field_13323);

    public ChatteringTeethEntity(class_1299<? extends ChatteringTeethEntity> type, class_1937 level) {
        super(type, level);
    }

    /** Winds the teeth back up to a full 30s and brings them back upright if tipped. */
    public void windUp() {
        this.field_6011.method_12778(WIND, WIND_TICKS);
        this.field_6011.method_12778(TIPPED, false);
    }

    /** Whether the teeth still have wind and will keep chattering. */
    public boolean chattering() {
        return this.field_6011.method_12789(WIND) > 0;
    }

    /** Whether the teeth have run out of wind and flopped over. */
    public boolean tipped() {
        return this.field_6011.method_12789(TIPPED);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(WIND, 0);
        builder.method_56912(TIPPED, false);
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // Gravity of 0.04 per tick; when on the ground, horizontal drift is cut to 55% so hops die
        // out quickly.
        class_243 v = this.method_18798().method_1031(0.0, -0.04, 0.0);
        if (this.method_24828()) {
            v = v.method_18805(0.55, 1.0, 0.55);
        }
        this.method_5784(class_1313.field_6308, v);
        // 2% air drag every tick, applied on both sides so client motion tracks the server.
        this.method_18799(v.method_1021(0.98));

        // Motion runs everywhere; wind, sounds and block nibbling run only on the server.
        if (!(this.method_37908() instanceof class_3218 level)) {
            return;
        }

        int wind = this.field_6011.method_12789(WIND);
        if (wind <= 0) {
            return; // still and wound down
        }

        // Counts down one per tick, so a full wind of 600 lasts about 30 seconds.
        wind--;
        this.field_6011.method_12778(WIND, wind);

        // A sharp clatter every few ticks while they still have momentum.
        if (wind % 3 == 0) {
            level.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_14699, class_3419.field_15254, 0.35f, 1.7f + level.method_8409().method_43057() * 0.3f);
        }

        // A hop now and then as they grind about on the spot.
        if (this.method_24828() && wind % 8 == 0) {
            // Turns up to 45 degrees either way, then jumps 0.22 up and 0.12 along the new
            // heading.
            float yaw = this.method_36454() + (level.method_8409().method_43057() - 0.5f) * 90.0f;
            this.method_36456(yaw);
            double rad = Math.toRadians(yaw);
            this.method_18800(-Math.sin(rad) * 0.12, 0.22, Math.cos(rad) * 0.12);
        }

        // Nibble certain blocks underfoot; tagged ones only now and then.
        class_2338 below = this.method_24515();
        class_2680 under = level.method_8320(below);
        // The two listed blocks are always eaten; blocks in the tag are eaten with a 1 in 4 chance
        // per tick.
        if (under.method_27852(class_2246.field_10479) || under.method_27852(class_2246.field_10112)
                || (under.method_26164(class_3481.field_15480) && level.method_8409().method_43048(4) == 0)) {
            // False means the broken block drops nothing.
            level.method_22352(below, false);
            level.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_20614, class_3419.field_15254, 0.5f, 1.6f);
        }

        // Reached only on the tick wind goes from 1 to 0, so the flop sound plays once.
        if (wind == 0) {
            this.field_6011.method_12778(TIPPED, true);
            level.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_14808, class_3419.field_15254, 0.5f, 1.4f);
        }
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (this.method_37908() instanceof class_3218 level) {
            // Re-winding while already chattering just resets the count to 600.
            windUp();
            // Burst of small clacks then they begin to chatter in earnest.
            for (int i = 0; i < 3; i++) {
                // A local copy for the lambda; the pitch rises 0.6, 0.7, 0.8 over clacks at 0, 3
                // and 6 ticks.
                int d = i;
                PrizeTicks.later(level, 3 * i, () -> level.method_43128(null,
                        this.method_23317(), this.method_23318(), this.method_23321(),
                        class_3417.field_14699, class_3419.field_15254, 0.5f, 0.6f + d * 0.1f));
            }
        }
        return class_1269.field_5812;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (!(this.method_37908() instanceof class_3218 level)) {
            return false;
        }
        // Only direct player hits reclaim the teeth; mob or environmental damage is ignored.
        if (!(source.method_5529() instanceof class_1657) || !this.method_5805()) {
            return false;
        }
        // Drops a fresh item, so anything only on this entity, such as its wind, is not kept.
        this.method_5775(new class_1799(ModPrizes.CHATTERING_TEETH));
        this.method_31472();
        return true;
    }

    @Override
    public boolean method_5863() {
        return true; // can be hit
    }

    @Override
    public boolean method_30948() {
        return false; // not solid
    }

    @Override
    protected void method_5749(class_2487 compatTag) {
        // Missing keys load as zero wind and upright, which means still but not tipped.
        ValueInput input = new ValueInput(compatTag, method_56673());
        this.field_6011.method_12778(WIND, input.getIntOr("wind", 0));
        this.field_6011.method_12778(TIPPED, input.getBooleanOr("tipped", false));
    }

    @Override
    protected void method_5652(class_2487 compatTag) {
        ValueOutput output = new ValueOutput(compatTag, method_56673());
        output.putInt("wind", this.field_6011.method_12789(WIND));
        output.putBoolean("tipped", this.field_6011.method_12789(TIPPED));
    }
}
