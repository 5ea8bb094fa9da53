package com.example.arcade;

import com.example.network.ArcadeNetworking;

import net.minecraft.class_3222;

/**
 * Play sessions run outside a cabinet, such as a laser tag match.
 */
public final class ArcadeSessions {
    private ArcadeSessions() {
    }

    /**
     * Gives back play tokens for a session that ended before it started, through the machine owner
     * like any refund. Returns how many were given back.
     */
    public static int refund(class_3222 player, int tokens) {
        // The count returned comes from refundTokens, not from the requested tokens.
        return ArcadeNetworking.refundTokens(player, tokens);
    }
}
