/*
 * Registers a server-to-client payload that carries an entity id and a colour. blowBubble sends it
 * to each player tracking the entity and, separately, to an optional extra player.
 */
package com.example.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.Nullable;

/**
 * Relays gumball bubbles to the clients that should see them.
 */
public final class GumballNetworking {

    /** A bubble on the given entity, in the given colour. */
    public record BubblePayload(int entityId, int rgb) implements class_8710 {
        public static final class_8710.class_9154<BubblePayload> TYPE =
                new class_8710.class_9154(class_2960.method_60655("minigamesarcade", "gum_bubble"));
        /**
         * Encodes the entity id and the colour with two different int codecs, in that order.
         */
        public static final class_9139<class_9129, BubblePayload> CODEC = class_9139.method_56435(
                class_9135.field_48550, BubblePayload::entityId,
                class_9135.field_49675, BubblePayload::rgb,
                BubblePayload::new
        );

        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    private GumballNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(BubblePayload.TYPE, BubblePayload.CODEC);
    }

    /** Send the bubble to every player tracking the entity, plus the given player if any. */
    public static void blowBubble(class_1309 entity, int rgb, @org.jetbrains.annotations.Nullable class_3222 self) {
        // Builds one payload and reuses it for every recipient.
        BubblePayload payload = new BubblePayload(entity.method_5628(), rgb);
        for (class_3222 p : PlayerLookup.tracking(entity)) {
            ServerPlayNetworking.send(p, payload);
        }
        // self is sent to on its own. If self is also tracking the entity, it gets the payload
        // twice.
        if (self != null) {
            ServerPlayNetworking.send(self, payload);
        }
    }

}
