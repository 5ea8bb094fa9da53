package com.example.item;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

/**
 * A ticket voucher: one item worth any number of prize tickets, so a big win fits in one slot. The
 * value is kept on the stack; vouchers pay like loose tickets wherever tickets are spent.
 */
public class TicketVoucherItem extends class_1792 {
    /** The voucher's value in prize tickets. */
    public static final class_9331<Integer> VALUE = class_2378.method_10230(
            class_7923.field_49658, class_2960.method_60655("minigamesarcade", "voucher_value"),
            class_9331.<Integer>method_57873()
                    .method_57881(Codec.INT)
                    .method_57882(class_9135.field_48550)
                    .method_57880());

    public TicketVoucherItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** One voucher of {@code item} worth {@code amount} tickets. */
    public static class_1799 of(class_1792 item, int amount) {
        // The voucher is a single item.
        class_1799 stack = new class_1799(item);
        // The amount is stored as given. Zero and negative values are not checked here.
        stack.method_57379(VALUE, amount);
        return stack;
    }

    /** The tickets one voucher of this stack is worth; 0 for a stack without a value. */
    public static int amount(class_1799 stack) {
        // A stack without a value is worth 0, so it pays nothing.
        return stack.method_57825(VALUE, 0);
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 type) {
        Consumer<class_2561> tooltip = compatTooltip::add;
        // Shows the worth of one voucher, not of the whole stack.
        tooltip.accept(class_2561.method_43469("item.minigamesarcade.ticket_voucher.value", amount(stack))
                .method_27692(class_124.field_1065));
    }
}
