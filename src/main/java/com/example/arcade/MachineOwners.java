/*
 * Lets players claim arcade machines with an owner key and books the markup that other players pay
 * on an owned machine into that machine's till. Claims live in a saved map keyed by dimension plus
 * primary position. onUse records in LAST_USED the last owned machine each player used. price,
 * tooDear, onSpent and refund each resolve that machine through current; onSpent leaves a Charge
 * in LAST_CHARGE that refund can undo. Panel actions arrive through act, which rechecks reach and
 * management rights first, and the break events guard owned machines and drop their till when one
 * is broken.
 */
package com.example.arcade;

import com.example.ModBlocks;
import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.example.hamster.ModHamsters;
import com.example.item.OwnerKeyItem;
import com.example.network.ArcadeNetworking;
import com.example.network.OwnerNetworking;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4284;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Machine ownership and the cut it pays.
 *
 * <p>The Owner's Key claims an arcade machine. Other players using an owned machine pay the base
 * price times the owner's multiplier, and the charge is credited to the machine's till, which the
 * owner collects. Ownership is keyed to the machine's primary block and dimension.
 *
 * <p>The till caps at 9,999 tokens; a broken machine drops whatever is left in its till.
 */
public final class MachineOwners {
    private MachineOwners() {
    }

    /** Milliseconds after using a machine during which a price charge counts as "you just played". */
    private static final long USE_MS = 900_000L;
    /**
     * Compared as a square against the player's distance to the block centre, so the limit is 144
     * in squared units.
     */
    private static final double USE_RANGE = 12.0;

    /** One claimed machine. till = uncollected credit, earned = lifetime credit. */
    public static final class Machine {
        /**
         * Owner is stored as a string and parsed back in the constructor; every other field is
         * optional, so a record holding only an owner decodes with mult 1 and zeros.
         */
        static final Codec<Machine> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("owner").forGetter(m -> m.owner.toString()),
                Codec.STRING.optionalFieldOf("name", "").forGetter(m -> m.name),
                Codec.INT.optionalFieldOf("mult", 1).forGetter(m -> m.mult),
                Codec.INT.optionalFieldOf("till", 0).forGetter(m -> m.till),
                Codec.INT.optionalFieldOf("earned", 0).forGetter(m -> m.earned),
                Codec.INT.optionalFieldOf("plays", 0).forGetter(m -> m.plays)
        ).apply(i, Machine::new));

        public final UUID owner;
        /**
         * Shown in other players' messages; it is refreshed only when the owner uses the key
         * again.
         */
        public String name;
        /**
         * Markup factor applied to non-owners' prices, kept in 1..5 by both the constructor and
         * the price action.
         */
        public int mult;
        public int till;
        public int earned;
        public int plays;

        /**
         * Decoding and new claims both pass through here, so clamping applies to saved data too: a
         * stored mult of 9 loads as 5, 0 loads as 1, and a negative till loads as 0.
         */
        Machine(String owner, String name, int mult, int till, int earned, int plays) {
            UUID id;
            try {
                id = UUID.fromString(owner);
            } catch (IllegalArgumentException e) {
                // A malformed owner string doesn't abort decoding of the whole map.
                id = new UUID(0, 0);
            }
            this.owner = id;
            this.name = name;
            this.mult = Math.max(1, Math.min(5, mult));
            // Only the lower bound is enforced here; the 9,999 cap is applied when credit is added
            // in onSpent.
            this.till = Math.max(0, till);
            this.earned = Math.max(0, earned);
            this.plays = Math.max(0, plays);
        }
    }

    /** Overworld saved data for every claim. */
    public static final class Data extends CompatSavedData {
        /**
         * The map keys are the strings built by key(), so changing that format orphans existing
         * claims.
         */
        public static final Codec<Data> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.unboundedMap(Codec.STRING, Machine.CODEC).optionalFieldOf("machines", Map.of()).forGetter(d -> d.machines)
        ).apply(i, Data::new));
        public static final SavedDataType<Data> TYPE = new SavedDataType<>(
                class_2960.method_60655("minigamesarcade", "arcade_machine_owners"),
                Data::new, CODEC, class_4284.field_45083);

        final Map<String, Machine> machines;

        public Data() {
            this(Map.of());
        }

        public Data(Map<String, Machine> machines) {
            // Copied into a HashMap so machines can be added and removed even when the source is
            // the immutable Map.of().
            this.machines = new HashMap<>(machines);
        }

        static Data get(MinecraftServer server) {
            return CompatSavedData.get(server.method_30002().method_17983(), TYPE);
        }
    }

    /** The machine a player last used — the one a play charge is booked against. */
    private record Used(String key, class_5321<class_1937> dimension, class_2338 pos, long ms) {
    }

    /** What the last charge was taken for, so a refund can find and undo it. */
    private record Charge(String key, int base, int total, int credit) {
    }

    /**
     * Per-player runtime state, never saved; entries are cleared on disconnect and whenever
     * current finds them stale.
     */
    private static final Map<UUID, Used> LAST_USED = new HashMap<>();
    /**
     * Holds at most one charge per player, replaced by each onSpent and consumed by a matching
     * refund.
     */
    private static final Map<UUID, Charge> LAST_CHARGE = new HashMap<>();

    /** Lazily built set of claimable machine blocks. */
    private static @Nullable Map<class_2248, Boolean> ownable;

    public static void register() {
        UseBlockCallback.EVENT.register(MachineOwners::onUse);

        // Only the owner or a manager may break an owned machine.
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) -> {
            // Client-side levels, non-server players and non-machine blocks are never blocked.
            if (!(level instanceof class_3218 server) || !(player instanceof class_3222 sp)
                    || !ownable(state)) {
                return true;
            }
            // Breaking any part of a multi-block machine resolves to the primary position the
            // claim is keyed by.
            Machine owned = machine(server, AmbientMusic.primary(state, pos));
            if (owned != null && !canManage(sp, owned)) {
                sp.method_7353(class_2561.method_43469(
                        "minigamesarcade.owner.protected", owned.name).method_27692(class_124.field_1061), true);
                // Returning false cancels the break, so the claim and its till stay intact.
                return false;
            }
            return true;
        });
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            // Runs for unclaimed machines too; removed simply returns when no claim exists.
            if (level instanceof class_3218 server && ownable(state)) {
                removed(server, AmbientMusic.primary(state, pos));
            }
        });
        // Queued through server.execute so the removal runs as a server task like the other
        // accesses to these maps.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                server.execute(() -> {
                    LAST_USED.remove(handler.field_14140.method_5667());
                    LAST_CHARGE.remove(handler.field_14140.method_5667());
                }));
    }

    /**
     * Built on the first call rather than at class load, so the ModBlocks and ModHamsters fields
     * are read only then.
     */
    public static boolean ownable(class_2680 state) {
        Map<class_2248, Boolean> set = ownable;
        if (set == null) {
            set = new IdentityHashMap<>();
            // Twenty-three blocks in total; a new machine block must be added here to become
            // claimable, breakable-protected and chargeable.
            for (class_2248 block : new class_2248[]{
                    ModBlocks.ARCADE_CABINET, ModBlocks.GOLDEN_CABINET, ModBlocks.BLOCK_SLAYER_CABINET,
                    ModBlocks.BEAR_SNIP_MACHINE, ModBlocks.BEELINE_CABINET, ModBlocks.CLAW_MACHINE,
                    ModBlocks.SKEE_BALL, ModBlocks.PINBALL_MACHINE, ModBlocks.GARDEN_DEFENSE,
                    ModBlocks.PLINKO_MACHINE, ModBlocks.COIN_PUSHER, ModBlocks.SLOT_MACHINE,
                    ModBlocks.ROULETTE_TABLE, ModBlocks.BLACKJACK_TABLE, ModHamsters.RACE_TRACK,
                    ModBlocks.STACKER_MACHINE, ModBlocks.PHOTO_BOOTH, ModBlocks.HOOP_SHOT,
                    ModBlocks.BOWLING_ALLEY, ModBlocks.DANCE_DASH, ModBlocks.AIR_HOCKEY,
                    ModBlocks.WHACK_MACHINE, ModBlocks.RACE_CABINET}) {
                set.put(block, Boolean.TRUE);
            }
            ownable = set;
        }
        // Identity lookup on the state's block, so every state of a listed block counts.
        return set.containsKey(state.method_26204());
    }

    /**
     * Joins the dimension's method_29177 value and the position's method_10063 value with a bar,
     * so the same position in two dimensions yields two separate claims.
     */
    private static String key(class_5321<class_1937> dimension, class_2338 primary) {
        return dimension.method_29177() + "|" + primary.method_10063();
    }

    /**
     * The claim on one machine, or null. A claim whose block is loaded but no longer an ownable
     * machine is dropped on sight.
     */
    public static @Nullable Machine machine(class_3218 level, class_2338 primary) {
        Data data = Data.get(level.method_8503());
        String machineKey = key(level.method_27983(), primary);
        Machine m = data.machines.get(machineKey);
        // A lookup can therefore mutate and persist the saved data as a side effect.
        if (m != null && level.method_8477(primary) && !ownable(level.method_8320(primary))) {
            data.machines.remove(machineKey);
            data.method_80();
            return null;
        }
        return m;
    }

    /**
     * True for the owner and for any player for whom method_56992 holds, even if they don't own
     * the machine.
     */
    private static boolean canManage(class_3222 player, Machine m) {
        return m.owner.equals(player.method_5667()) || player.method_56992();
    }

    /**
     * Runs on both sides for every hand; except when the owner key is used, it returns field_5811
     * on every path.
     */
    private static class_1269 onUse(class_1657 player, class_1937 level,
                                    class_1268 hand, class_3965 hit) {
        if (player.method_7325()) {
            return class_1269.field_5811;
        }
        class_2338 clicked = hit.method_17777();
        class_2680 state = level.method_8320(clicked);
        boolean key = player.method_5998(hand).method_7909() instanceof OwnerKeyItem;
        // Non-machine blocks never create or check a claim.
        if (!ownable(state)) {
            // Using any other arcade block ends the charge against the previously used machine.
            if (player instanceof class_3222 && hand == class_1268.field_5808
                    && "minigamesarcade".equals(
                    class_7923.field_41175.method_10221(state.method_26204()).method_12836())) {
                // Otherwise, a later charge from a different arcade game could be booked to an
                // owned machine the player touched earlier.
                LAST_USED.remove(player.method_5667());
            }
            return class_1269.field_5811;
        }
        // Client side only reports whether the key was used; all claim logic runs on the server.
        if (!(level instanceof class_3218 server) || !(player instanceof class_3222 sp)) {
            return key ? class_1269.field_5812 : class_1269.field_5811;
        }
        // All clicks on a multi-block machine map to the same primary position and so to the same
        // claim.
        class_2338 primary = AmbientMusic.primary(state, clicked).method_10062();
        Machine m = machine(server, primary);
        if (key) {
            useKey(sp, server, primary, state, m);
            return class_1269.field_5812;
        }
        // Limited to one hand so a second hand's event doesn't rewrite or clear the record.
        if (hand == class_1268.field_5808) {
            if (m == null) {
                // Using an unclaimed machine forgets the previous owned one, so its charges cost
                // the plain base price.
                LAST_USED.remove(sp.method_5667());
            } else {
                LAST_USED.put(sp.method_5667(), new Used(
                        key(server.method_27983(), primary), server.method_27983(), primary, System.currentTimeMillis()));
                // Owners never see the note, and neither does anyone when the multiplier is 1.
                if (m.mult > 1 && !m.owner.equals(sp.method_5667())) {
                    sp.method_7353(class_2561.method_43469(
                            "minigamesarcade.owner.price_note", m.name, m.mult).method_27692(class_124.field_1065), true);
                }
            }
        }
        return class_1269.field_5811;
    }

    /**
     * m is the current claim or null; a null claim means the key makes a new claim, otherwise it
     * opens the panel for a manager.
     */
    private static void useKey(class_3222 player, class_3218 level, class_2338 primary,
                               class_2680 state, @Nullable Machine m) {
        if (m == null) {
            Data data = Data.get(level.method_8503());
            // Players passing method_56992 skip the limit; others are capped at 64 claims, counted
            // by scanning every claim in every dimension.
            if (!player.method_56992()) {
                int owned = 0;
                for (Machine other : data.machines.values()) {
                    if (other.owner.equals(player.method_5667())) {
                        owned++;
                    }
                }
                if (owned >= 64) {
                    player.method_7353(class_2561.method_43469(
                            "minigamesarcade.owner.too_many", 64)
                            .method_27692(class_124.field_1061), true);
                    return;
                }
            }
            // New claims start at multiplier 1 with an empty till, so nobody pays extra until the
            // owner raises the price.
            m = new Machine(player.method_5667().toString(), player.method_5477().getString(), 1, 0, 0, 0);
            data.machines.put(key(level.method_27983(), primary), m);
            data.method_80();
            level.method_8396(null, primary, class_3417.field_14819, class_3419.field_15245, 0.7F, 1.5F);
            level.method_8396(null, primary, class_3417.field_14627, class_3419.field_15245, 0.5F, 1.2F);
            level.method_14199(class_2398.field_29642,
                    primary.method_10263() + 0.5, primary.method_10264() + 1.0, primary.method_10260() + 0.5,
                    16, 0.45, 0.7, 0.45, 0.0);
            player.method_43496(class_2561.method_43469("minigamesarcade.owner.claimed",
                    state.method_26204().method_9518()).method_27692(class_124.field_1065));
            return;
        }
        if (!canManage(player, m)) {
            player.method_7353(class_2561.method_43469("minigamesarcade.owner.owned_by", m.name)
                    .method_27692(class_124.field_1054), true);
            return;
        }
        // A non-owner manager leaves the stored name unchanged.
        if (m.owner.equals(player.method_5667())) {
            m.name = player.method_5477().getString();
        }
        OwnerNetworking.sendPanel(player, primary, state, m);
    }

    /** Every panel action funnels through here — the SERVER decides whether the player owns the machine. */
    public static boolean act(class_3222 player, class_2338 primary, int action, int value) {
        class_3218 level = (class_3218) player.method_37908();
        // The position and reach are rechecked on the server because the action values come from a
        // client packet.
        if (!level.method_8477(primary) || !ArcadeNetworking.inReach(player, primary)) {
            return false;
        }
        class_2680 state = level.method_8320(primary);
        // If the block there is no longer a machine, the action is rejected without touching data.
        Machine m = ownable(state) ? machine(level, primary) : null;
        if (m == null || !canManage(player, m)) {
            return false;
        }
        Data data = Data.get(level.method_8503());
        switch (action) {
            case OwnerNetworking.ACTION_PRICE -> {
                // The client value is clamped again, e.g. 7 becomes 5 and 0 becomes 1.
                m.mult = Math.max(1, Math.min(5, value));
                data.method_80();
            }
            case OwnerNetworking.ACTION_COLLECT -> collect(player, level, primary, m);
            case OwnerNetworking.ACTION_RELEASE -> {
                // Collecting before removal hands the till to the releasing player instead of
                // deleting it with the claim.
                collect(player, level, primary, m);
                data.machines.remove(key(level.method_27983(), primary));
                data.method_80();
                level.method_8396(null, primary, class_3417.field_14567, class_3419.field_15245, 0.7F, 0.9F);
                player.method_43496(class_2561.method_43469("minigamesarcade.owner.released",
                        state.method_26204().method_9518()).method_27692(class_124.field_1080));
                // Returns false and sends no panel, since the machine is no longer claimed.
                return false;
            }
            // Unknown actions change nothing but still resend the panel and return true.
            default -> {
            }
        }
        OwnerNetworking.sendPanel(player, primary, state, m);
        return true;
    }

    /**
     * Does nothing when the till is empty, so no sounds play and no award is given.
     */
    private static void collect(class_3222 player, class_3218 level, class_2338 primary, Machine m) {
        if (m.till <= 0) {
            return;
        }
        int tokens = m.till;
        // The till is zeroed and saved before the items are given.
        m.till = 0;
        Data.get(level.method_8503()).method_80();
        ArcadeNetworking.giveItems(player, ArcadeEconomy.playItem(), tokens);
        level.method_8396(null, primary, class_3417.field_24061, class_3419.field_15245, 0.7F, 1.3F);
        level.method_8396(null, primary, class_3417.field_14627, class_3419.field_15245, 0.6F, 1.0F);
        // A manager who isn't the owner still receives the tokens but not the award.
        if (m.owner.equals(player.method_5667())) {
            ArcadeProgress.award(player, "arcade_tycoon", "collected");
        }
    }

    /**
     * An owned machine block was broken. The claim goes with it and the till drops as play items.
     */
    private static void removed(class_3218 level, class_2338 primary) {
        Data data = Data.get(level.method_8503());
        Machine m = data.machines.remove(key(level.method_27983(), primary));
        if (m == null) {
            return;
        }
        data.method_80();
        // Dropped in stacks of at most 64; a till of 150 drops 64, 64 and 22.
        int left = m.till;
        while (left > 0) {
            int n = Math.min(64, left);
            left -= n;
            class_2248.method_9577(level, primary, new class_1799(ArcadeEconomy.playItem(), n));
        }
    }

    /** Tells the player how many machines they own, with their tills and earnings. */
    public static int summary(class_3222 player) {
        int count = 0;
        int till = 0;
        int earned = 0;
        // Totals span every dimension; the returned count is the number of this player's claims.
        for (Machine m : Data.get(player.method_37908().method_8503()).machines.values()) {
            if (m.owner.equals(player.method_5667())) {
                count++;
                till += m.till;
                earned += m.earned;
            }
        }
        player.method_43496(class_2561.method_43469(
                count == 0 ? "minigamesarcade.owner.summary_none" : "minigamesarcade.owner.summary",
                count, till, earned).method_27692(class_124.field_1065));
        return count;
    }

    /** The machine this player last used, while it's recent and near enough to charge against. */
    private static @Nullable Machine current(class_3222 player) {
        Used used = LAST_USED.get(player.method_5667());
        if (used == null) {
            return null;
        }
        class_3218 level = (class_3218) player.method_37908();
        // Dropped when the player changed dimension, when 900,000 ms have passed since the use, or
        // when the player is more than 12 blocks from the block centre.
        if (level.method_27983() != used.dimension()
                || System.currentTimeMillis() - used.ms() > USE_MS
                || player.method_5649(used.pos().method_10263() + 0.5,
                used.pos().method_10264() + 0.5, used.pos().method_10260() + 0.5) > USE_RANGE * USE_RANGE) {
            LAST_USED.remove(player.method_5667());
            return null;
        }
        // The claim may have been released or its block replaced since the use, in which case the
        // record is cleared too.
        Machine m = machine(level, used.pos());
        if (m == null) {
            LAST_USED.remove(player.method_5667());
        }
        return m;
    }

    /** The total to charge for a listed cost, ownership markup included. */
    public static int price(class_3222 player, int base) {
        Machine m = current(player);
        // Owners and unowned machines cost base; base 3 at multiplier 4 costs 12 for anyone else.
        return m == null || m.owner.equals(player.method_5667()) ? base : base * m.mult;
    }

    /** The player can't afford even the marked-up total. */
    public static void tooDear(class_3222 player, int total) {
        Machine m = current(player);
        // Says nothing when no machine is current, so only the game's own message shows.
        if (m != null) {
            player.method_43496(class_2561.method_43469(
                    "minigamesarcade.owner.too_dear", m.name, total).method_27692(class_124.field_1061));
        }
    }

    /** The total WAS charged — book it to the till and remember what to refund. */
    public static void onSpent(class_3222 player, int base, int total) {
        Machine m = current(player);
        // Clearing here stops a later refund from matching a charge made at an earlier machine.
        if (m == null || m.owner.equals(player.method_5667())) {
            LAST_CHARGE.remove(player.method_5667());
            return;
        }
        // Credit is the charged total but never beyond the 9,999 cap: with till 9,990 and total
        // 12, credit is 9, and a full till yields 0.
        int credit = Math.min(9999 - m.till, total * 100 / 100);
        credit = Math.max(0, credit);
        m.till += credit;
        m.earned += credit;
        m.plays++;
        Data.get(player.method_37908().method_8503()).method_80();
        // current has just validated this entry, so its key names the machine that got the credit.
        Used used = LAST_USED.get(player.method_5667());
        LAST_CHARGE.put(player.method_5667(),
                new Charge(used == null ? "" : used.key(), base, total, credit));
    }

    /**
     * Undoes a charge. Matches the last {@link #onSpent} by BASE price (what the game knows), takes
     * its credit back out of the till and returns what to give back to the player.
     */
    public static int refund(class_3222 player, int base) {
        Charge charge = LAST_CHARGE.get(player.method_5667());
        // A charge is matched by base alone, and only once because the entry is removed.
        if (charge != null && charge.base() == base) {
            LAST_CHARGE.remove(player.method_5667());
            Data data = Data.get(player.method_37908().method_8503());
            // Looked up by the stored key rather than through current, so the refund works after
            // the player has moved away.
            Machine m = data.machines.get(charge.key());
            if (m != null) {
                // Removes no more than is left: a credit of 9 against a till the owner already
                // collected down to 4 takes back 4.
                int back = Math.min(m.till, charge.credit());
                m.till -= back;
                m.earned = Math.max(0, m.earned - back);
                m.plays = Math.max(0, m.plays - 1);
                data.method_80();
            }
            // The player gets the full marked-up total back, not just the base.
            return charge.total();
        }
        // No matching charge: take the base back out of the current machine's till.
        Machine at = current(player);
        // This path neither decrements plays nor consults LAST_CHARGE, and owners and unowned
        // machines are left unchanged.
        if (at != null && !at.owner.equals(player.method_5667())) {
            int back = Math.min(at.till, base * 100 / 100);
            at.till -= back;
            at.earned = Math.max(0, at.earned - back);
            Data.get(player.method_37908().method_8503()).method_80();
        }
        // Always the base here, whatever markup was paid.
        return base;
    }
}
