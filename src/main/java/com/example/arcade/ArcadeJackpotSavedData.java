package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

/**
 * The progressive jackpot, one pot for the whole server. Paid plays feed it; a winner claims all of
 * it and it starts again from nothing.
 */
public final class ArcadeJackpotSavedData extends CompatSavedData {
    /**
     * Missing fields load as an empty pot with no last winner.
     */
    public static final Codec<ArcadeJackpotSavedData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("pot", 0).forGetter(d -> d.pot),
            Codec.STRING.optionalFieldOf("last_winner", "").forGetter(d -> d.lastWinner),
            Codec.INT.optionalFieldOf("last_amount", 0).forGetter(d -> d.lastAmount)
    ).apply(i, ArcadeJackpotSavedData::new));
    public static final SavedDataType<ArcadeJackpotSavedData> TYPE = new SavedDataType<>(
            class_2960.method_60655("minigamesarcade", "arcade_jackpot"),
            ArcadeJackpotSavedData::new, CODEC, class_4284.field_45083);

    private int pot;
    /** Who claimed the pot last, and how much it held. */
    private String lastWinner;
    private int lastAmount;

    public ArcadeJackpotSavedData() {
        this(0, "", 0);
    }

    public ArcadeJackpotSavedData(int pot, String lastWinner, int lastAmount) {
        // A negative saved pot loads as 0.
        this.pot = Math.max(0, pot);
        this.lastWinner = lastWinner;
        this.lastAmount = lastAmount;
    }

    public static ArcadeJackpotSavedData get(MinecraftServer server) {
        return CompatSavedData.get(server.method_30002().method_17983(), TYPE);
    }

    /** Prize tickets in the pot. */
    public int pot() {
        return pot;
    }

    public void add(int tickets) {
        // Zero and negative amounts are ignored.
        if (tickets > 0) {
            pot += tickets;
            method_80();
        }
    }

    /** Empties the pot for the winner and returns what it held, 0 when it was empty. */
    public int claim(String winnerName) {
        // Claiming an empty pot still records the winner, with an amount of 0.
        int won = pot;
        pot = 0;
        lastWinner = winnerName;
        lastAmount = won;
        method_80();
        return won;
    }
}
