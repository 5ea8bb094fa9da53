package com.example.client;

import com.example.ModItems;
import com.example.arcade.ArcadeEconomy;
import com.example.item.TicketVoucherItem;
import com.example.network.ArcadeNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * What the arcade screens know about the client player: the wallet and ticket readouts, read
 * from the player's own inventory as the server counts them, and the cabinet news the server
 * sends ahead of any screen (the daily challenge, the jackpot pot).
 */
@Environment(EnvType.CLIENT)
public final class ClientArcadeState {
    /** The latest daily challenge; the server sends it just before it opens a cabinet. */
    private static ArcadeNetworking.@Nullable DailyPayload daily;
    /** Set when the latest daily payload says it was just beaten, cleared once shown. */
    private static boolean dailyBeaten;
    /** The jackpot pot as of the last cabinet payload. */
    private static int pot;

    private ClientArcadeState() {
    }

    /** Whether the client player plays for free: the server's test is creative mode. */
    public static boolean freePlay() {
        class_746 player = class_310.method_1551().field_1724;
        return player != null && player.method_56992();
    }

    /** Play tokens the client player carries. */
    public static int wallet() {
        return count(ArcadeEconomy.playItem());
    }

    /** How many of {@code item} the client player carries, 0 with no player. */
    public static int count(class_1792 item) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return 0;
        class_1661 inventory = player.method_31548();
        int have = 0;
        // Every slot is counted, summing the counts of all matching stacks.
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(item)) have += stack.method_7947();
        }
        return have;
    }

    /** Loose prize tickets the client player carries. */
    public static int looseTickets() {
        return count(ArcadeEconomy.prizeItem());
    }

    /**
     * The tickets held in the client player's vouchers. With {@link #looseTickets()} it makes the
     * server's {@code ArcadeNetworking.ticketBalance}; summed in a long and capped, as there.
     */
    public static int voucherTotal() {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return 0;
        class_1661 inventory = player.method_31548();
        long total = 0L;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(ModItems.TICKET_VOUCHER)) {
                // Multiplied in a long so a large amount times the stack count cannot overflow an
                // int.
                total += (long) TicketVoucherItem.amount(stack) * stack.method_7947();
            }
        }
        // Capped at Integer.MAX_VALUE so the cast back cannot wrap.
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    /** Keeps a daily challenge payload; one that says it was just beaten is shown once. */
    public static void setDaily(ArcadeNetworking.DailyPayload payload) {
        daily = payload;
        // A later payload not just beaten clears a flag that was never taken.
        dailyBeaten = payload.justCompleted();
    }

    /** The latest daily challenge, or null before the server sent one. */
    public static ArcadeNetworking.@Nullable DailyPayload daily() {
        return daily;
    }

    /** True once after a daily payload that says the challenge was just beaten. */
    public static boolean takeDailyBeaten() {
        boolean beaten = dailyBeaten;
        // Cleared so the same win is reported only once.
        dailyBeaten = false;
        return beaten;
    }

    /**
     * Replaces the pot; nothing is added up here.
     */
    public static void setPot(int amount) {
        pot = amount;
    }

    /** The jackpot pot as of the last cabinet payload. */
    public static int pot() {
        return pot;
    }
}
