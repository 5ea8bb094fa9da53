/*
 * Runs a race on the server as a cycle held in phase: 0 idle, 1 taking entries, 2 countdown and
 * race, 3 results. use puts a player into a random empty lane, or with Shift while idle cycles the
 * stake; tick advances phases by world time elapsed since phaseStart; start fills empty lanes with
 * house racers and draws the finishing order and seed; finish pays out and announces. Each change
 * ends in sync, which marks the entity changed and sends a block update. Lanes, phase and seed go
 * out in the update tag, while saveAdditional adds only the stake.
 */
package com.example.hamster;

import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.MachineOwners;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.network.ArcadeNetworking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7225;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * A track takes one hamster per lane, and runs as a small phase machine on the
 * server; the block entity carries everything the client needs to describe what
 * it is currently doing.
 */
public class HamsterRaceBlockEntity extends CompatBlockEntity {

    /** What one lane carries; empty while nobody has been put in it. */
    public static final class Lane {
        /**
         * name doubles as the occupancy flag: empty() tests it, and clip never returns an empty
         * string, so a filled lane always has a name.
         */
        public String name = "";
        public String backer = "";
        /**
         * A packed HamsterLook; recordWin compares it as an int to find the winning item.
         */
        public int look;
        public int wins;
        /**
         * Finishing position from start, 0-based: 0 wins, 1 is second.
         */
        public int place;

        /** The player who entered this lane, if any. */
        @Nullable UUID player;
        /**
         * Set when method_56992 held on entry, in which case no items were taken.
         */
        boolean free;
        /** Whether {@link #look} is one of their own hamsters, which carry its wins. */
        boolean own;
        /** Whether the hamster item carried a custom name (raced as-is) or was auto-named. */
        boolean named;

        public boolean empty() {
            return name.isEmpty();
        }
    }

    /** Picks lanes, house racers, the finishing order, the race seed and sound pitches. */
    private final Random random = new Random();

    /**
     * One lane per track cell.
     */
    private final Lane[] lanes = new Lane[HamsterRaceBlock.PARTS];
    private int phase = 0;
    /**
     * Always one of HamsterRace.STAKES: use cycles through that array and loadAdditional falls
     * back to its first entry.
     */
    private int stake = HamsterRace.STAKES[0];
    /**
     * World time when the current phase began; every delay in tick is measured from it.
     */
    private long phaseStart;
    private long seed;

    public HamsterRaceBlockEntity(class_2338 pos, class_2680 state) {
        super(ModHamsters.RACE_TRACK_ENTITY, pos, state);
        for (int i = 0; i < lanes.length; i++) {
            lanes[i] = new Lane();
        }
    }

    public Lane lane(int i) {
        return lanes[i];
    }

    public int phase() {
        return phase;
    }

    public int stake() {
        return stake;
    }

    public long phaseStart() {
        return phaseStart;
    }

    /** The seed the current race is rolled from; clients get it with the update tag. */
    public long seed() {
        return seed;
    }

    /** Enters a lane, or with Shift changes the stake while the track is idle. */
    public void use(class_3222 player) {
        // Only on a server level, and only if some cell of the track is in reach.
        if (!(field_11863 instanceof class_3218 world) || !inReach(player)) {
            return;
        }
        // Entries and stake changes are refused while a race runs or its results show.
        if (phase == 2 || phase == 3) {
            player.method_7353(class_2561.method_43471("minigamesarcade.hamster_race.running")
                .method_27692(class_124.field_1054), true);
            return;
        }

        if (phase == 0 && player.method_5715()) {
            // Finds the index of the current stake (0 if none matches) and moves to the next,
            // wrapping at the end; pitch rises with the old index, for example index 1 gives
            // STAKES[2] at pitch 1.2.
            int at = 0;
            for (int i = 0; i < HamsterRace.STAKES.length; i++) {
                if (HamsterRace.STAKES[i] == stake) {
                    at = i;
                }
            }
            stake = HamsterRace.STAKES[(at + 1) % HamsterRace.STAKES.length];
            world.method_8396(null, field_11867, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.5f, 1f + at * 0.2f);
            player.method_7353(class_2561.method_43469("minigamesarcade.hamster_race.stake", stake)
                .method_27692(class_124.field_1065), true);
            sync();
            return;
        }

        // Collects empty lanes and turns away a player whose UUID already holds a lane, so one
        // player has at most one lane through this path.
        List<Integer> open = new ArrayList<>();
        for (int i = 0; i < lanes.length; i++) {
            if (player.method_5667().equals(lanes[i].player)) {
                player.method_7353(class_2561.method_43471("minigamesarcade.hamster_race.already")
                    .method_27692(class_124.field_1054), true);
                return;
            }
            if (lanes[i].empty()) {
                open.add(i);
            }
        }
        if (open.isEmpty()) {
            return; // a full gate; nothing to say
        }

        // With method_56992 true nothing is taken; otherwise takeItems must remove stake play
        // items, or the player sees the price from MachineOwners and the entry stops.
        boolean freeEntry = player.method_56992();
        if (!freeEntry && !ArcadeNetworking.takeItems(player, ArcadeEconomy.playItem(), stake)) {
            player.method_7353(class_2561.method_43469("minigamesarcade.coin.need", MachineOwners.price(player, stake))
                .method_27692(class_124.field_1061), true);
            world.method_8396(null, field_11867, class_3417.field_14624.comp_349(), class_3419.field_15245, 0.4f, 0.6f);
            return;
        }

        // The lane is drawn at random among the open ones.
        Lane lane = lanes[open.get(random.nextInt(open.size()))];
        class_1799 held = player.method_6047();
        // A HamsterItem in the main hand races as the player's own hamster, with its look, wins
        // and custom name, or the player's name plus 's, clipped to 14 characters; anything else
        // backs a random house racer under a house name.
        lane.own = held.method_7909() instanceof HamsterItem;
        if (lane.own) {
            lane.look = HamsterItem.look(held, world.method_8409()).pack();
            lane.wins = held.method_57825(ModHamsters.WINS, 0);
            class_2561 custom = held.method_57824(class_9334.field_49631);
            lane.named = custom != null;
            lane.name = custom != null ? clip(custom.getString()) : clip(player.method_5477().getString() + "'s");
        } else {
            lane.look = HamsterLook.randomRacer(random).pack();
            lane.name = houseName();
        }
        lane.backer = player.method_5477().getString();
        lane.player = player.method_5667();
        lane.free = freeEntry;

        // Only the first entry moves an idle track to phase 1 and starts the 100-tick window;
        // later entries in phase 1 leave phaseStart alone.
        if (phase == 0) {
            phase = 1;
            phaseStart = world.method_8510();
        }

        ArcadeProgress.award(player, "hamster_race", "played");
        world.method_8396(null, field_11867, class_3417.field_14693, class_3419.field_15245, 0.8f, 1.7f);
        world.method_8396(null, field_11867, class_3417.field_14725.comp_349(), class_3419.field_15245, 0.5f, 1.2f);
        player.method_7353(class_2561.method_43469(lane.own
            ? "minigamesarcade.hamster_race.entered" : "minigamesarcade.hamster_race.backed", lane.name)
            .method_27692(class_124.field_1060), true);
        sync();
    }

    /** Whether the player can reach any cell of the track. */
    private boolean inReach(class_3222 player) {
        class_2680 state = method_11010();
        if (!(state.method_26204() instanceof HamsterRaceBlock)) {
            return false;
        }
        // Tests each of the four cells, offset from field_11867 along the track; this entity
        // exists only on part zero, so field_11867 is the first cell.
        for (int part = 0; part < HamsterRaceBlock.PARTS; part++) {
            if (ArcadeNetworking.inReach(player, field_11867.method_10079(HamsterRaceBlock.along(state), part))) {
                return true;
            }
        }
        return false;
    }

    /** Puts the win on the hamster that won, if it is still in the player's inventory. */
    private static void recordWin(class_3222 player, Lane lane) {
        // Scans every slot for a HamsterItem whose peeked look packs to lane.look and whose name
        // fits: a stack without a custom name only if the lane was auto-named, a named one only if
        // its clipped name equals lane.name. Only the first match gets one more WINS; with no
        // match nothing changes.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            HamsterLook look = stack.method_7909() instanceof HamsterItem ? HamsterItem.peek(stack) : null;
            if (look != null && look.pack() == lane.look) {
                class_2561 custom = stack.method_57824(class_9334.field_49631);
                if (custom == null ? !lane.named : clip(custom.getString()).equals(lane.name)) {
                    stack.method_57379(ModHamsters.WINS, stack.method_57825(ModHamsters.WINS, 0) + 1);
                    return;
                }
            }
        }
    }

    private static String clip(String name) {
        String s = name.strip();
        // Blank names become "Hamster" and longer ones are cut to 14 characters, for example "
        // Nibbles the Great  " gives "Nibbles the Gr".
        return s.isEmpty() ? "Hamster" : s.length() > 14 ? s.substring(0, 14) : s;
    }

    /** Auto-named racers avoid reusing each other's names while sharing a race. */
    private String houseName() {
        // Works on a copy of HOUSE_NAMES, removing one occurrence for each lane's name; names not
        // in the list are ignored.
        List<String> names = new ArrayList<>(List.of(HamsterRace.HOUSE_NAMES));
        for (Lane l : lanes) {
            names.remove(l.name);
        }
        return names.get(random.nextInt(names.size()));
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, HamsterRaceBlockEntity be) {
        if (level instanceof class_3218 world) {
            be.tick(world);
        }
    }

    private void tick(class_3218 world) {
        // Elapsed ticks in the current phase.
        long t = world.method_8510() - phaseStart;
        class_2338 at = field_11867;

        switch (phase) {
            case 1 -> {
                boolean full = true;
                for (Lane l : lanes) {
                    full &= !l.empty();
                }
                // Entries close when all four lanes are filled or 100 ticks after the first entry.
                if (full || t >= 100) {
                    start(world);
                }
            }
            case 2 -> {
                // A countdown comes before the hamsters are let go
                long run = t - 30;
                if (run < 0) {
                    if (t % 10 == 0) {
                        world.method_8396(null, at, class_3417.field_18311.comp_349(), class_3419.field_15245, 0.7f, 0.8f);
                    }
                    return;
                } else if (run == 0) {
                    world.method_8396(null, at, class_3417.field_18311.comp_349(), class_3419.field_15245, 0.9f, 1.6f);
                    world.method_8396(null, at, class_3417.field_14932, class_3419.field_15245, 0.7f, 1.3f);
                    // Footstep sound every third tick until raceTicks is reached.
                    return;
                } else if (run % 3 == 0 && run < HamsterRace.raceTicks(seed)) {
                    // The scurry of little feet while the race runs
                    world.method_8396(null, at, class_3417.field_15181, class_3419.field_15245,
                        0.35f, 1.7f + random.nextFloat() * 0.3f);
                }
                // Over the last 35% before finishTick(seed, 0), a sound plays every second tick
                // with rising pitch; for home = 100 that is run 66 to 98, and at run 80 the pitch
                // is 0.9 + 15/35 ≈ 1.33.
                int home = HamsterRace.finishTick(seed, 0);
                if (run > home * 0.65 && run < home && run % 2 == 0) {
                    world.method_8396(null, at, class_3417.field_15204.comp_349(), class_3419.field_15245,
                        0.35f, 0.9f + (run - home * 0.65f) / (home * 0.35f));
                }
                // At finishTick(seed, 0) the win sounds play and particles burst above the main
                // cell.
                if (run == HamsterRace.finishTick(seed, 0)) {
                    world.method_8396(null, at, class_3417.field_14793.comp_349(), class_3419.field_15245, 1f, 1.4f);
                    world.method_8396(null, at, class_3417.field_14709, class_3419.field_15245, 0.5f, 1.5f);
                    world.method_8396(null, at, class_3417.field_14800, class_3419.field_15245, 0.7f, 1.2f);
                    world.method_8396(null, at, class_3417.field_19152, class_3419.field_15245, 0.6f, 1.3f);
                    world.method_14199(class_2398.field_29642, at.method_10263() + 0.5, at.method_10264() + 1, at.method_10260() + 0.5,
                        14, 0.7, 0.2, 0.7, 0.0);
                }
                // The race ends 6 ticks after raceTicks.
                if (run >= HamsterRace.raceTicks(seed) + 6) {
                    finish(world);
                }
            }
            case 3 -> {
                // After 150 ticks of results, each lane is replaced with a new empty Lane,
                // clearing player, free, own and named too, and the track goes idle; the stake is
                // kept.
                if (t >= 150) {
                    for (int i = 0; i < lanes.length; i++) {
                        lanes[i] = new Lane();
                    }
                    phase = 0;
                    phaseStart = world.method_8510();
                    sync();
                }
            }
            default -> {
            }
        }
    }

    private void start(class_3218 world) {
        List<Integer> order = new ArrayList<>();
        // Each empty lane gets a house racer, so all four lanes run; houseName is called inside
        // the loop, so each new name avoids those already given, including ones from earlier in
        // this loop.
        for (int i = 0; i < lanes.length; i++) {
            Lane l = lanes[i];
            if (l.empty()) {
                l.look = HamsterLook.randomRacer(random).pack();
                l.name = houseName();
            }
            order.add(i);
        }
        // Shuffling the lane indices and using each one's position as its place gives every lane a
        // distinct place 0 to 3, fixed before the race is shown; seed is drawn after it.
        Collections.shuffle(order, random);
        for (int place = 0; place < order.size(); place++) {
            lanes[order.get(place)].place = place;
        }
        seed = random.nextLong();
        phase = 2;
        phaseStart = world.method_8510();
        sync();
    }

    private void finish(class_3218 world) {
        String winner = "";
        // winner is read before the online check, so a house racer or offline player's name is
        // still announced.
        for (Lane l : lanes) {
            if (l.place == 0) {
                winner = l.name;
            }
            class_3222 player = l.player == null ? null
                : world.method_8503().method_3760().method_14602(l.player);
            if (player == null) {
                continue; // not online any more
            }
            // Place 0 earns three times the stake and place 1 the stake itself; for a stake of 5
            // that is 15 and 5 tickets.
            int tickets = l.place == 0 ? stake * 3
                : l.place == 1 ? stake : 0;
            if (l.free) {
            }
            if (tickets > 0) {
                ArcadeNetworking.giveTickets(player, tickets);
            }
            // The winner gets the progress award, and the win is written to the hamster item only
            // when it was their own.
            if (l.place == 0) {
                ArcadeProgress.award(player, "hamster_champion", "won");
                if (l.own) {
                    recordWin(player, l);
                }
                world.method_8396(null, player.method_24515(), class_3417.field_14709,
                    class_3419.field_15248, 0.7f, 1.4f);
            }
            if (tickets > 0) {
                world.method_8396(null, player.method_24515(), class_3417.field_14627,
                    class_3419.field_15248, 0.6f, 1.2f);
            }
            // The message key ends in the place number, 0 to 3.
            player.method_7353(class_2561.method_43469(
                "minigamesarcade.hamster_race.place." + l.place, l.name, tickets)
                .method_27692(l.place == 0 ? class_124.field_1065
                    : l.place == 1 ? class_124.field_1060 : class_124.field_1080), true);
        }
        class_2561 call = class_2561.method_43469("minigamesarcade.hamster_race.winner", winner)
            .method_27692(class_124.field_1054);
        // The winner is announced to players who hold no lane and whose method_5649 value to the
        // cell centre is below 100.
        for (class_3222 near : world.method_18456()) {
            boolean racing = false;
            for (Lane l : lanes) {
                racing |= near.method_5667().equals(l.player);
            }
            if (!racing && near.method_5649(field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5,
                field_11867.method_10260() + 0.5) < 100) {
                near.method_7353(call, true);
            }
        }
        phase = 3;
        phaseStart = world.method_8510();
        sync();
    }

    private void sync() {
        // method_5431 marks the entity changed; on the server method_8413 also runs with the
        // unchanged state and flag 2.
        method_5431();
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A saved stake missing from STAKES falls back to STAKES[0].
        int saved = input.getIntOr("stake", HamsterRace.STAKES[0]);
        stake = HamsterRace.STAKES[0];
        for (int s : HamsterRace.STAKES) {
            if (s == saved) {
                stake = s;
            }
        }
        // Keys match method_16887; a missing lane key falls back to its default, so a lane left
        // out of the tag loads as empty.
        phase = input.getIntOr("phase", 0);
        phaseStart = input.getLongOr("start", 0);
        seed = input.getLongOr("seed", 0);
        for (int i = 0; i < lanes.length; i++) {
            Lane l = lanes[i];
            l.name = input.getStringOr("n" + i, "");
            l.backer = input.getStringOr("b" + i, "");
            l.look = input.getIntOr("l" + i, 0);
            l.wins = input.getIntOr("v" + i, 0);
            l.place = input.getIntOr("p" + i, 0);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("stake", stake); // the race itself only goes out to clients, in the update tag
    }

    @Override
    public class_2596<class_2602> method_38235() {
        // The update packet is built from this entity.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        // Adds phase, start and seed, then the fields of non-empty lanes only; player, free, own
        // and named are not written.
        class_2487 tag = method_58692(registries);
        tag.method_10569("phase", phase);
        tag.method_10544("start", phaseStart);
        tag.method_10544("seed", seed);
        for (int i = 0; i < lanes.length; i++) {
            Lane l = lanes[i];
            if (l.empty()) {
                continue;
            }
            tag.method_10582("n" + i, l.name);
            tag.method_10582("b" + i, l.backer);
            tag.method_10569("l" + i, l.look);
            tag.method_10569("v" + i, l.wins);
            tag.method_10569("p" + i, l.place);
        }
        return tag;
    }
}
