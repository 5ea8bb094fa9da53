package com.example.network;

import com.example.ModItems;
import com.example.arcade.ArcadeEconomy;
import com.example.block.TicketMuncherBlock;
import com.example.item.TicketVoucherItem;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Server half of the arcade's counters. The ticket muncher swallows the player's loose prize
 * tickets and prints one voucher worth all of them: using it opens the muncher screen
 * ({@link OpenMuncherPayload}), which asks for the munch. Each outcome goes to the player as a
 * {@link ShopResultPayload}, which an open shop screen shows.
 */
public final class ShopNetworking {
    private ShopNetworking() {
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minigamesarcade", path);
    }

    public static void register() {
        // The payload types are registered before the receiver, which needs MunchPayload's type
        // known.
        PayloadTypeRegistry.playS2C().register(ShopResultPayload.TYPE, ShopResultPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenMuncherPayload.TYPE, OpenMuncherPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MunchPayload.TYPE, MunchPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(MunchPayload.TYPE, (payload, context) -> {
            // The player is taken from the context before the task is queued.
            class_3222 player = context.player();
            // The munch runs as a server task, so it touches the world and inventory on the server
            // thread.
            context.server().execute(() -> handleMunch(player, payload.pos()));
        });
    }

    /** The muncher at {@code pos} was used: its screen opens on the player's client. */
    public static void openMuncher(class_3222 player, class_2338 pos) {
        // The client screen must send back this pos for the munch to pass the checks.
        ServerPlayNetworking.send(player, new OpenMuncherPayload(pos));
    }

    /**
     * A munch asked for by the client. The position comes from the client, so it must be loaded,
     * hold a ticket muncher and be within reach.
     */
    private static void handleMunch(class_3222 player, class_2338 pos) {
        class_3218 level = player.method_51469();
        // The load check comes first, so the block lookup runs only on a loaded position.
        if (!level.method_8477(pos) || !(level.method_8320(pos).method_26204() instanceof TicketMuncherBlock)
                || !ArcadeNetworking.inReach(player, pos)) {
            // A rejected request gets no message and no reply.
            return;
        }
        munch(player, pos);
    }

    /** Takes every loose prize ticket the player carries and hands back one voucher of that value. */
    private static void munch(class_3222 player, class_2338 pos) {
        // Every loose prize ticket is counted, so a munch always takes them all.
        int tickets = ArcadeNetworking.countItems(player, ArcadeEconomy.prizeItem());
        if (tickets <= 0) {
            player.method_7353(class_2561.method_43471("minigamesarcade.muncher.empty")
                    .method_27692(class_124.field_1061), true);
            // The empty case still replies, with ok false and 0 tickets, so an open screen can
            // show it.
            reply(player, new ShopResultPayload(pos, false, "minigamesarcade.muncher.empty", 0));
            return;
        }
        // The tickets are taken before the voucher is given, so a failed take gives nothing.
        if (!ArcadeNetworking.takeItems(player, ArcadeEconomy.prizeItem(), tickets)) {
            // A failed take ends silently, with no voucher, message or reply.
            return;
        }
        // The voucher's worth is the exact count taken, so 37 tickets give one voucher of 37.
        ArcadeNetworking.giveStack(player, TicketVoucherItem.of(ModItems.TICKET_VOUCHER, tickets));
        // A null player here means every nearby player hears the sound, including this one.
        player.method_37908().method_8396(null, pos, class_3417.field_24061, class_3419.field_15245, 0.7F, 1.3F);
        player.method_7353(class_2561.method_43469("minigamesarcade.muncher.munched", tickets)
                .method_27692(class_124.field_1065), true);
        reply(player, new ShopResultPayload(pos, true, "minigamesarcade.muncher.munched", tickets));
    }

    private static void reply(class_3222 player, ShopResultPayload result) {
        // Clients without a shop screen are skipped; the action-bar message has told them.
        if (ServerPlayNetworking.canSend(player, ShopResultPayload.TYPE)) {
            // Sent only to clients that registered a receiver for this payload.
            ServerPlayNetworking.send(player, result);
        }
    }

    /** S2C: open the muncher screen for the muncher at {@code pos}. */
    public record OpenMuncherPayload(class_2338 pos) implements class_8710 {
        /**
         * The same id must be registered on the client for the payload to be read.
         */
        public static final class_8710.class_9154<OpenMuncherPayload> TYPE = new class_8710.class_9154<>(id("open_muncher"));

        public static final class_9139<class_9129, OpenMuncherPayload> CODEC = class_9139.method_56434(
                class_2338.field_48404, OpenMuncherPayload::pos, OpenMuncherPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** C2S: feed the muncher at {@code pos}. */
    public record MunchPayload(class_2338 pos) implements class_8710 {
        public static final class_8710.class_9154<MunchPayload> TYPE = new class_8710.class_9154<>(id("munch"));

        public static final class_9139<class_9129, MunchPayload> CODEC = class_9139.method_56434(
                class_2338.field_48404, MunchPayload::pos, MunchPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * S2C: the outcome of a counter action at {@code pos}: whether it went through, the message key
     * to show, and the tickets involved.
     */
    public record ShopResultPayload(class_2338 pos, boolean ok, String message, int tickets) implements class_8710 {
        public static final class_8710.class_9154<ShopResultPayload> TYPE = new class_8710.class_9154<>(id("shop_result"));

        /**
         * Wire order is pos, ok, message, tickets. The message is capped at 96 characters, so a
         * longer key cannot be sent.
         */
        public static final class_9139<class_9129, ShopResultPayload> CODEC = class_9139.method_56905(
                class_2338.field_48404, ShopResultPayload::pos, class_9135.field_48547, ShopResultPayload::ok,
                class_9135.method_56364(96), ShopResultPayload::message, class_9135.field_48550, ShopResultPayload::tickets,
                ShopResultPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
