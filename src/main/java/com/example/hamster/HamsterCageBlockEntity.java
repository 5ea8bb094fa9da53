package com.example.hamster;

import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7225;
import net.minecraft.class_9334;

/**
 * State for a hamster cage.
 * Holds at most one hamster: its appearance, total wins and its name as plain
 * text. The hamster item is consumed when it moves in and handed back to the
 * player when taken out. Break the cage and the hamster drops with it.
 */
public class HamsterCageBlockEntity extends CompatBlockEntity {
    /**
     * When false, look, wins and name may hold stale values; toStack is only called while
     * occupied.
     */
    private boolean occupied;
    /**
     * Packed HamsterLook value, decoded on read via unpack, which also clamps out-of-range
     * indices.
     */
    private int look;
    private int wins;
    /** Plain string: empty means unnamed. */
    private String name = "";

    public HamsterCageBlockEntity(class_2338 pos, class_2680 state) {
        super(ModHamsters.CAGE_ENTITY, pos, state);
    }

    public boolean occupied() {
        return occupied;
    }

    public HamsterLook look() {
        return HamsterLook.unpack(look);
    }

    public int wins() {
        return wins;
    }

    public String name() {
        return name;
    }

    /** The item that a hamster in this cage will be handed back as. */
    private class_1799 toStack() {
        // An empty stored name becomes null so the handed-back item carries no custom name
        // component.
        return HamsterItem.stack(HamsterLook.unpack(look), name.isEmpty() ? null : class_2561.method_43470(name), wins);
    }

    /** Holding a hamster: put it in. Empty-handed: take it back out. */
    public void use(class_3222 player) {
        // Sounds and block updates need the server level; on the client this is a no-op.
        if (!(this.field_11863 instanceof class_3218 server)) return;

        class_1799 held = player.method_6047();
        if (!occupied) {
            if (!(held.method_7909() instanceof HamsterItem)) {
                player.method_7353(class_2561.method_43471("minigamesarcade.hamster_cage.empty").method_27692(class_124.field_1080), true);
                return;
            }

            // A hamster item with no look yet gets a random one rolled here, so the caged hamster
            // always has a fixed appearance.
            this.look = HamsterItem.look(held, server.method_8409()).pack();
            this.wins = held.method_57825(ModHamsters.WINS, 0);
            class_2561 custom = held.method_57824(class_9334.field_49631);
            this.name = custom == null ? "" : custom.getString();
            this.occupied = true;
            // The item is shrunk only after every field is copied, since the stack may be empty
            // afterward.
            held.method_7934(1);
            server.method_8396(null, this.field_11867, class_3417.field_14693, class_3419.field_15245, 0.8F, 1.8F);
            server.method_8396(null, this.field_11867, class_3417.field_15131, class_3419.field_15245, 0.4F, 1.6F);
        } else {
            // Requires an empty main hand so setting the hamster stack into it cannot overwrite an
            // item.
            if (!held.method_7960()) {
                player.method_7353(class_2561.method_43471("minigamesarcade.hamster_cage.full").method_27692(class_124.field_1080), true);
                return;
            }

            player.method_6122(class_1268.field_5808, toStack());
            // Wins and look are not reset; they are overwritten on the next move-in.
            this.occupied = false;
            this.name = "";
            server.method_8396(null, this.field_11867, class_3417.field_15082, class_3419.field_15245, 0.4F, 1.6F);
        }
        // Marks the entity for saving, then sends a block update (flag 2) so clients get the new
        // description data.
        this.method_5431();
        server.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 2);
    }

    /** Never let a hamster be destroyed — it gets popped out of the cage like an item stack. */
    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        // Clearing occupied after dropping keeps a second removal call from dropping another copy.
        if (occupied && this.field_11863 != null && !this.field_11863.method_8608()) {
            class_2248.method_9577(this.field_11863, pos, toStack());
            this.occupied = false;
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.occupied = input.getBooleanOr("occupied", false);
        this.look = input.getIntOr("look", 0);
        this.wins = input.getIntOr("wins", 0);
        this.name = input.getStringOr("name", "");
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("occupied", this.occupied);
        output.putInt("look", this.look);
        output.putInt("wins", this.wins);
        output.putString("name", this.name);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        // Sends the full update tag to clients so they can render the caged hamster and its name.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return this.method_58692(registries);
    }
}
