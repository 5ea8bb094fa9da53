package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * The daily challenge: one game and target score per calendar day for the whole server. A player
 * beats it once a day for a prize-ticket bonus that grows with their streak of consecutive days.
 */
public final class ArcadeDailySavedData extends CompatSavedData {
    /**
     * Only the per-player entries are saved. The day's challenge is worked out from the date and
     * never stored.
     */
    public static final Codec<ArcadeDailySavedData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Entry.CODEC).optionalFieldOf("players", Map.of()).forGetter(d -> d.players)
    ).apply(i, ArcadeDailySavedData::new));
    public static final SavedDataType<ArcadeDailySavedData> TYPE = new SavedDataType<>(
            class_2960.method_60655("minigamesarcade", "arcade_daily"),
            ArcadeDailySavedData::new, CODEC, class_4284.field_45083);

    /** The day's game and the score that beats it. */
    public record Challenge(ArcadeGame game, int target) {
    }

    /** A player's view of today's challenge: done today, streak, and the bonus it pays (or paid). */
    public record Status(Challenge challenge, boolean done, int streak, int bonus) {
    }

    /** The day a player last beat the challenge (epoch day) and the streak it made. */
    private record Entry(int day, int streak) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("day").forGetter(Entry::day),
                Codec.INT.fieldOf("streak").forGetter(Entry::streak)
        ).apply(i, Entry::new));
    }

    /** Keyed by the player's UUID as a string. */
    private final Map<String, Entry> players;

    public ArcadeDailySavedData() {
        this(Map.of());
    }

    public ArcadeDailySavedData(Map<String, Entry> players) {
        this.players = new HashMap<>(players);
    }

    public static ArcadeDailySavedData get(MinecraftServer server) {
        return CompatSavedData.get(server.method_30002().method_17983(), TYPE);
    }

    /**
     * This is the server machine's local calendar date, so the challenge and streaks turn over at
     * its local midnight.
     */
    private static int today() {
        return (int) LocalDate.now().toEpochDay();
    }

    /** Today's challenge: the games take turns day by day. */
    public static Challenge challenge(MinecraftServer server) {
        ArcadeGame[] games = ArcadeGame.values();
        // floorMod of the epoch day over the game count: with four games, each comes round every
        // fourth day. Reordering ArcadeGame changes today's game.
        ArcadeGame game = games[Math.floorMod(today(), games.length)];
        return new Challenge(game, game.dailyTarget());
    }

    /** Bonus tickets for beating the challenge on day {@code streak} of a streak: 10, rising by 5 a day up to a week. */
    private static int bonus(int streak) {
        // Worked: streak 1 pays 10, streak 3 pays 20, and streak 7 or more pays 40. A streak below
        // 1 pays like 1.
        return 10 + 5 * (Math.min(7, Math.max(1, streak)) - 1);
    }

    /** The player's streak as it stands today: it survives until the end of the day after the last win. */
    public int currentStreak(UUID player) {
        Entry e = players.get(player.toString());
        // A win on day 100 keeps the streak alive through day 101. On day 102 it reads 0.
        return e != null && e.day() >= today() - 1 ? e.streak() : 0;
    }

    public Status status(MinecraftServer server, UUID player) {
        Entry e = players.get(player.toString());
        boolean done = e != null && e.day() == today();
        int streak = currentStreak(player);
        // Not done yet, the status shows the streak and bonus that beating it today would bring.
        int next = done ? streak : streak + 1;
        return new Status(challenge(server), done, streak, bonus(next));
    }

    /** Marks today's challenge beaten. Null when the player already beat it today. */
    public @Nullable Status complete(MinecraftServer server, UUID player) {
        Entry e = players.get(player.toString());
        int day = today();
        // One completion per calendar day; a second call on the same day changes nothing.
        if (e != null && e.day() == day) {
            return null;
        }
        // A lapsed streak reads 0 here, so the new one restarts at 1.
        int streak = currentStreak(player) + 1;
        players.put(player.toString(), new Entry(day, streak));
        method_80();
        return new Status(challenge(server), true, streak, bonus(streak));
    }
}
