/*
 * Implements the tameable hamster mob, keeping its packed appearance and race wins in two synced
 * integers so changes made on the server reach the client. HamsterLook packs and unpacks the
 * appearance. HamsterItem.stack turns look, custom name and wins into an item, which is how a
 * sneaking owner picks the hamster up. The interaction handler checks owner actions in a fixed
 * order: brush or treat first, then accessory, undress item or empty hand. Anything else goes to
 * the parent class. Saved data mirrors both synced values under the keys Look and Wins.
 */
package com.example.hamster;

import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1321;
import net.minecraft.class_1347;
import net.minecraft.class_1350;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1386;
import net.minecraft.class_1394;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import org.jetbrains.annotations.Nullable;

/**
 * The hamster. A little tameable animal.
 *
 * Its owner can feed it treats, brush its fur, dress it up, and pick it up
 * as an item by sneaking with an empty hand.
 */
public class HamsterEntity extends class_1321 {
    /** The appearance indices. Packed so it fits in a single synced int. */
    public static final class_2940<Integer> LOOK = class_2945.method_12791(HamsterEntity.class, class_2943.field_13327);

    /** How many hamster races this one has won; kept on the item. */
    public static final class_2940<Integer> WINS = class_2945.method_12791(HamsterEntity.class, class_2943.field_13327);

    public HamsterEntity(class_1299<? extends HamsterEntity> type, class_1937 level) {
        super(type, level);
    }

    /**
     * Starts from the shared mob attribute builder, sets two attributes to 8 and 0.3, and returns
     * the builder unbuilt.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 8)
                .method_26868(class_5134.field_23719, 0.3);
    }

    @Override
    protected void method_5959() {
        // Goals with lower numbers take precedence when several compete, so priority 0 is
        // considered first and priority 5 last.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1386(this));
        this.field_6201.method_6277(2, new class_1350(this, 1.25, 5.0F, 2.0F));
        this.field_6201.method_6277(3, new class_1394(this, 1));
        this.field_6201.method_6277(4, new class_1361(this, class_1657.class, 6.0F));
        this.field_6201.method_6277(5, new class_1376(this));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Both values start at 0, which unpacks to HamsterLook.PLAIN: fur 0 with no hat and no
        // outfit.
        builder.method_56912(LOOK, 0);
        builder.method_56912(WINS, 0);
    }

    public int wins() {
        return this.field_6011.method_12789(WINS);
    }

    public void setWins(int wins) {
        // Negative counts are clamped, so a stored -3 reads back as 0.
        this.field_6011.method_12778(WINS, Math.max(0, wins));
    }

    /** Everything a hamster likes eating. */
    public static boolean isTreat(class_1799 stack) {
        return stack.method_31574(class_1802.field_8317) || stack.method_31574(class_1802.field_46249) || stack.method_31574(class_1802.field_46250) || stack.method_31574(class_1802.field_17525);
    }

    @Override
    protected @Nullable class_3414 method_5994() {
        return class_3417.field_14693;
    }

    @Override
    protected @Nullable class_3414 method_6011(class_1282 source) {
        return class_3417.field_15164;
    }

    @Override
    public float method_6017() {
        // method_43057 yields a float in [0, 1), so the result runs from 1.75 up to just under
        // 2.0.
        return 1.75F + this.field_5974.method_43057() * 0.25F;
    }

    @Override
    public int method_5970() {
        return 260;
    }

    public HamsterLook look() {
        return HamsterLook.unpack(this.field_6011.method_12789(LOOK));
    }

    public void setLook(HamsterLook look) {
        // Stores the packed int; for example, fur 3, hat 2 and outfit 1 pack to 3 + (2 << 8) + (1
        // << 16) = 66051.
        this.field_6011.method_12778(LOOK, look.pack());
    }

    @Override
    public void method_5652(class_2487 compatTag) {
        // The wrapper is built over the same tag the parent writes into, so the two keys added
        // after super sit beside the parent's data.
        ValueOutput output = new ValueOutput(compatTag, this.method_56673());
        super.method_5652(compatTag);
        output.putInt("Look", this.field_6011.method_12789(LOOK));
        output.putInt("Wins", this.wins());
    }

    @Override
    public void method_5749(class_2487 compatTag) {
        ValueInput input = new ValueInput(compatTag, this.method_56673());
        super.method_5749(compatTag);
        // Unpacking and repacking normalises stored data: a hat byte of 20 is out of range and
        // becomes 0, and fur wraps modulo the eight furs.
        this.field_6011.method_12778(LOOK, HamsterLook.unpack(input.getIntOr("Look", 0)).pack());
        this.setWins(input.getIntOr("Wins", 0));
    }

    public class_1799 toStack() {
        // The custom name may be null, in which case HamsterItem.stack leaves the name off the
        // item.
        return HamsterItem.stack(this.look(), this.method_5797(), this.wins());
    }

    public class_1799 method_31480() {
        return this.toStack();
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 held = player.method_5998(hand);
        boolean dress = held.method_7909() instanceof HamsterAccessoryItem;
        boolean undress = held.method_31574(class_1802.field_8868);
        boolean bare = held.method_7960();
        boolean brush = held.method_31574(ModHamsters.BRUSH);
        boolean treat = isTreat(held);

        // Owner brushing or feeding.
        if (this.method_6171(player) && (brush || treat)) {
            // The client only reports success; the state changes happen on the server and reach
            // the client through the synced value.
            if (this.method_37908().method_8608()) return class_1269.field_5812;

            if (brush) {
                HamsterLook now = this.look();
                // Fur advances cyclically and the clothes are kept: from fur 7, the last of eight,
                // (7 + 1) % 8 wraps back to 0.
                this.setLook(new HamsterLook((now.fur() + 1) % HamsterLook.FURS.length, now.hat(), now.outfit()));
                this.method_5783(class_3417.field_43155, 0.8F, 1.4F);
                // look() is read again after setLook, so the message names the new fur.
                player.method_7353(class_2561.method_43469("item.minigamesarcade.hamster.fur",
                                class_2561.method_43471("minigamesarcade.hamster.fur." + HamsterLook.FURS[this.look().fur()])),
                        true);
            } else {
                held.method_57008(1, player);
                this.method_6025(4);
                this.method_37908().method_8421(this, (byte) 7); // taming hearts
                this.method_5783(class_3417.field_20614, 0.6F, 1.6F);
                this.method_5783(class_3417.field_14693, 0.9F, 1.9F);
            }

            return class_1269.field_5812;
        }

        if (this.method_6171(player) && (dress || undress || bare)) {
            if (this.method_37908().method_8608()) return class_1269.field_5812;
            HamsterLook look = this.look();

            if (dress) {
                HamsterAccessoryItem accessory = (HamsterAccessoryItem) held.method_7909();
                // The current slot index looks up the item being worn. For an empty slot this may
                // be null, and the give-back below then skips it.
                final class_1792 old = accessory.hat() ? ModHamsters.HATS[look.hat()] : ModHamsters.OUTFITS[look.outfit()];
                // The hamster already wears this exact piece, so nothing is consumed or swapped.
                if (old == accessory) return class_1269.field_21466;
                // withHat and withOutfit keep the fur and the other slot, so putting on a hat
                // never removes an outfit.
                this.setLook(accessory.hat() ? look.withHat(accessory.index()) : look.withOutfit(accessory.index()));
                held.method_57008(1, player);

                if (old != null) player.method_31548().method_7398(new class_1799(old));
                this.method_5783(class_3417.field_14581.comp_349(), 0.8F, 1.5F);
            } else if (undress) {
                // With nothing worn there is nothing to hand back, so the interaction ends with no
                // change.
                if (look.hat() == 0 && look.outfit() == 0) return class_1269.field_21466;
                if (look.hat() > 0) player.method_31548().method_7398(new class_1799(ModHamsters.HATS[look.hat()]));
                if (look.outfit() > 0) player.method_31548().method_7398(new class_1799(ModHamsters.OUTFITS[look.outfit()]));
                this.setLook(new HamsterLook(look.fur(), 0, 0));
                this.method_5783(class_3417.field_14975, 0.6F, 1.6F);
            } else if (player.method_5715()) {
                // The stack is built before the entity is removed, while look, name and wins can
                // still be read. It goes into the hand that was empty.
                player.method_6122(hand, this.toStack());
                this.method_5783(class_3417.field_15197, 0.6F, 1.4F);
                this.method_31472();
            } else {
                // A plain empty-handed click flips this boolean state and stops the current
                // navigation.
                this.method_24346(!this.method_24345());
                this.field_6282 = false;
                this.field_6189.method_6340();
            }

            return class_1269.field_5812;
        }

        // Every non-owner interaction, and any item not handled above, gets the parent class's
        // behaviour.
        return super.method_5992(player, hand);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // On the server, damage applies only when the source has the tag checked here and the
        // parent accepts it. On the client this always reports false.
        if (this.method_37908() instanceof class_3218 level) {
            return source.method_48789(class_8103.field_42242) && super.method_5643(source, amount);
        }
        return false;
    }

    @Override
    public boolean method_6481(class_1799 stack) {
        return false;
    }

    @Override
    public @Nullable class_1296 method_5613(class_3218 level, class_1296 partner) {
        return null;
    }

    public class_1924 method_48926() {
        return super.method_37908();
    }
}
