package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

/**
 * Each player's Garden Defense campaign: the highest level unlocked and which levels are beaten.
 */
public final class GardenProgressSavedData extends CompatSavedData {
    /**
     * A save without "players" loads with no campaigns.
     */
    public static final Codec<GardenProgressSavedData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Progress.CODEC).optionalFieldOf("players", Map.of()).forGetter(d -> d.players)
    ).apply(i, GardenProgressSavedData::new));
    public static final SavedDataType<GardenProgressSavedData> TYPE = new SavedDataType<>(
            class_2960.method_60655("minigamesarcade", "garden_progress"),
            GardenProgressSavedData::new, CODEC, class_4284.field_45083);

    /** One player's campaign. {@code beaten} has bit n set once level n is beaten. */
    public static final class Progress {
        /**
         * A missing field loads as 0.
         */
        static final Codec<Progress> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("unlocked", 0).forGetter(p -> p.unlocked),
                Codec.INT.optionalFieldOf("beaten", 0).forGetter(p -> p.beaten)
        ).apply(i, Progress::new));

        /**
         * An int has 32 bits, so only levels 0 to 31 can be marked beaten.
         */
        public int unlocked;
        public int beaten;

        Progress(int unlocked, int beaten) {
            this.unlocked = unlocked;
            this.beaten = beaten;
        }
    }

    /** Keyed by the player's UUID as a string. */
    private final Map<String, Progress> players;

    public GardenProgressSavedData() {
        this(Map.of());
    }

    public GardenProgressSavedData(Map<String, Progress> players) {
        // Copied into a HashMap because the decoded map may be immutable, and of() adds entries to
        // it.
        this.players = new HashMap<>(players);
    }

    public static GardenProgressSavedData get(MinecraftServer server) {
        // Always the same world's storage, whichever world the player is in.
        return CompatSavedData.get(server.method_30002().method_17983(), TYPE);
    }

    /** The player's campaign; a player who never played has nothing unlocked or beaten. */
    public Progress of(UUID player) {
        // The new entry stays in the map, so changes to the returned Progress are kept.
        return players.computeIfAbsent(player.toString(), k -> new Progress(0, 0));
    }
}
