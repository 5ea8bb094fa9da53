/*
 * Runs a three-reel slot machine block on the server. A player interaction either cycles the bet
 * or charges coins, rolls all three landing positions at once and starts a timed spin. Each server
 * tick then lands reels as the elapsed ticks reach their per-reel stop times, and the last landing
 * triggers scoring. Scoring checks each active payline, pays tickets and any jackpot to the
 * operator, and sets up a paced run of payout clink sounds that later idle ticks play out. use,
 * quickStop and finish share these fields and end with sync, so clients get them through the tag
 * built in method_16887.
 */
package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeJackpotSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.GambaCompat;
import com.example.arcade.MachineOwners;
import com.example.arcade.SlotReels;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.network.ArcadeNetworking;

import java.util.Random;
import java.util.UUID;

import net.minecraft.class_124;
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

import org.jetbrains.annotations.Nullable;

public class SlotMachineBlockEntity extends CompatBlockEntity {
    private final Random random = new Random();

    private int bet = 1;
    /**
     * Landing position of each reel, 0–23 after a spin or a load; from keeps the previous landing
     * as the start point of the spin.
     */
    private final int[] stops = new int[3];
    private final int[] from = new int[3];
    /**
     * The -100_000 default puts the start far in the past, so a fresh machine shows no running
     * spin.
     */
    private long spinStart = -100_000L;
    /**
     * Ticks after spinStart at which each reel lands. Each spin resets it from SLOT_STOP_TICKS; a
     * tease can lengthen it and quickStop can shorten it.
     */
    private final int[] stopAt = new int[3];
    private boolean spinning;
    private int lastWin;
    private int lastKind;
    /**
     * Same far-past default as spinStart, so the 8-tick cooldown in use never blocks the first
     * spin.
     */
    private long resultTick = -100_000L;
    /**
     * Win kind of every payline from the last result, four bits per line as filled by finish and
     * read by lineWin.
     */
    private int lineWins;

    /**
     * Player who paid for the current spin; only this player can quickStop, and finish pays them
     * by looking this id up.
     */
    @Nullable
    private UUID operator;
    private boolean free;
    /**
     * Bet captured when the spin starts; finish counts paylines from this value, not from bet.
     */
    private int spinBet = 1;
    private int reelsStopped;

    /**
     * clinks is the coin count for the last payout, clinksLeft how many are still to sound, and
     * clinkGap the ticks between them.
     */
    private int clinksLeft;
    private int clinks;
    private int clinkGap = 2;

    public SlotMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.SLOT_MACHINE, pos, state);
        // Starts the reels at 3, 8 and 13 so they rest on different positions before any spin.
        for (int i = 0; i < 3; i++) {
            stops[i] = from[i] = i * 5 + 3;
            stopAt[i] = ArcadeEconomy.SLOT_STOP_TICKS[i];
        }
    }

    public int bet() {
        return bet;
    }

    public int stop(int reel) {
        return stops[reel];
    }

    public int from(int reel) {
        return from[reel];
    }

    public long spinStart() {
        return spinStart;
    }

    public int stopAt(int reel) {
        return stopAt[reel];
    }

    public boolean spinning() {
        return spinning;
    }

    public int lastWin() {
        return lastWin;
    }

    public int lastKind() {
        return lastKind;
    }

    public long resultTick() {
        return resultTick;
    }

    /** Win kind landed on the given payline, packed four bits per line. */
    public int lineWin(int line) {
        return (lineWins >> (line * 4)) & 0xF;
    }

    public void use(class_3222 player, boolean base) {
        // Only runs on the server side and for a player in reach of this block.
        if (!(this.field_11863 instanceof class_3218 server) || !ArcadeNetworking.inReach(player, field_11867)) {
            return;
        }
        long now = server.method_8510();
        if (spinning) {
            // Pressing again while the reels roll stops them early; only the operator can do that.
            if (player.method_5667().equals(operator)) {
                quickStop(server, now);
            }
            return;
        }
        if (base) {
            // Change the bet.
            bet = bet % 3 + 1;
            server.method_8396(null, field_11867, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.5F, 0.9F + bet * 0.2F);
            player.method_7353(
                    class_2561.method_43469("minigamesarcade.slot.bet." + bet, SlotReels.lines(bet)).method_27692(class_124.field_1065), true);
            sync();
            return;
        }
        // Blocks a new spin for 8 ticks after the last result.
        if (now - resultTick < 8L) {
            return;
        }
        // A free spin skips the coin charge, does not feed the jackpot and can never claim it.
        free = player.method_56992();
        int cost = SlotReels.lines(bet);
        // If takeItems fails, the spin is refused before any state changes.
        if (!free && !ArcadeNetworking.takeItems(player, ArcadeEconomy.playItem(), cost)) {
            player.method_7353(
                    class_2561.method_43469("minigamesarcade.coin.need", MachineOwners.price(player, cost)).method_27692(class_124.field_1061), true);
            server.method_8396(null, field_11867, class_3417.field_14624.comp_349(), class_3419.field_15245, 0.4F, 0.6F);
            return;
        }
        // Every landing position is rolled here, before the reels visibly move; ticks and
        // quickStop only decide when each reel shows it.
        operator = player.method_5667();
        spinBet = bet;
        for (int i = 0; i < 3; i++) {
            from[i] = stops[i];
            stops[i] = random.nextInt(24);
            stopAt[i] = ArcadeEconomy.SLOT_STOP_TICKS[i];
        }
        // A near miss on the first two reels holds the third one longer.
        if (SlotReels.tease(stops[0], stops[1])) {
            // Delays only the third reel by 24 ticks; tick raises the buzz pitch over this
            // stretch.
            stopAt[2] += 24;
        }
        spinning = true;
        spinStart = now;
        // Clears the previous result so clients do not show the old win while the reels turn, and
        // cuts off any clinks still playing.
        reelsStopped = 0;
        lastWin = 0;
        lastKind = 0;
        lineWins = 0;
        clinksLeft = 0;
        // Paid spins feed the jackpot.
        if (!free) {
            // Adds twice the spin's cost to the shared jackpot.
            ArcadeJackpotSavedData.get(server.method_8503()).add(cost * 2);
        }
        ArcadeProgress.onSlotSpin(player, cost, free);
        server.method_8396(null, field_11867.method_10084(), class_3417.field_14962, class_3419.field_15245, 0.7F, 0.7F);
        server.method_8396(null, field_11867.method_10084(), class_3417.field_24063, class_3419.field_15245, 0.5F, 0.8F);
        sync();
    }

    /**
     * Stops the reels early: the next reel to land stops a few ticks from now, and the later
     * reels move up by the same amount. The result was already rolled in {@link #use}, so this
     * only shortens the wait.
     */
    private void quickStop(class_3218 server, long now) {
        // All three reels have landed and finish is about to run or has run.
        if (reelsStopped >= 3) {
            return;
        }
        // Targets the next reel to land, five ticks past the current elapsed time; after 10
        // elapsed ticks, soon is 15.
        int soon = (int) (now - spinStart) + 5;
        int r = reelsStopped;
        // Never moves a reel later, and a reel already within five ticks is left alone.
        if (stopAt[r] <= soon) {
            // This reel lands soon anyway.
            return;
        }
        // With soon 15 and this reel due at 40, saved is 25; it and every later reel move up by
        // 25, so a reel due at 50 now lands at 25.
        int saved = stopAt[r] - soon;
        for (int i = r; i < 3; i++) {
            stopAt[i] -= saved;
        }
        server.method_8396(null, field_11867.method_10084(), class_3417.field_15015.comp_349(), class_3419.field_15245, 0.4F, 1.6F);
        sync();
    }

    /**
     * Static tick hook; only a server level does any work, so clients never advance reels or pay
     * out.
     */
    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, SlotMachineBlockEntity be) {
        if (level instanceof class_3218 server) {
            be.tick(server);
        }
    }

    private void tick(class_3218 server) {
        if (!spinning) {
            // While idle, a clink sounds on ticks whose distance from resultTick is a multiple of
            // clinkGap, until clinksLeft reaches zero.
            if (clinksLeft > 0 && (server.method_8510() - resultTick) % clinkGap == 0L) {
                // Payout coins rise in pitch as they are counted out.
                int done = clinks - clinksLeft;
                // Pitch climbs from 0.9 toward 2.0 over the run; with 10 clinks the sixth (done 5)
                // plays at 1.45 and the last at 1.99.
                float pitch = Math.min(2.0F, 0.9F + done * (1.1F / Math.max(1, clinks)));
                server.method_8396(null, field_11867, class_3417.field_24061, class_3419.field_15245, 0.45F, pitch);
                server.method_8396(null, field_11867, class_3417.field_18311.comp_349(), class_3419.field_15245, 0.3F, pitch);
                clinksLeft--;
            }
            return;
        }
        // Elapsed ticks since the spin started, compared directly with stopAt.
        long t = server.method_8510() - spinStart;
        class_2338 at = field_11867.method_10084();
        // Reels buzz while they turn; during a tease the pitch climbs until the third reel lands.
        if (t % 3L == 0L) {
            // With two reels down on a tease, pitch starts at 1.2 and gains 0.03 per tick past the
            // second landing, e.g. 1.5 after 10 ticks, topping out at 2.0.
            boolean tease = reelsStopped == 2 && SlotReels.tease(stops[0], stops[1]);
            float pitch = tease
                    ? 1.2F + Math.min(0.8F, (t - stopAt[1]) * 0.03F)
                    : 1.0F + reelsStopped * 0.15F;
            server.method_8396(null, at, class_3417.field_15204.comp_349(), class_3419.field_15245, 0.25F, pitch);
        }
        // A while loop, not an if, so several reels whose times have passed (after a quickStop or
        // a load) all land in the same tick, in order.
        while (reelsStopped < 3 && t >= stopAt[reelsStopped]) {
            server.method_8396(null, at, class_3417.field_26963, class_3419.field_15245, 0.7F, 0.7F + reelsStopped * 0.12F);
            server.method_8396(null, at, class_3417.field_14624.comp_349(), class_3419.field_15245, 0.5F, 0.8F + reelsStopped * 0.2F);
            reelsStopped++;
        }
        // finish clears spinning, so it runs only once per spin.
        if (reelsStopped >= 3) {
            finish(server);
        }
    }

    private void finish(class_3218 server) {
        spinning = false;
        // Marks the result time used by the cooldown in use and by the clink spacing in tick.
        resultTick = server.method_8510();
        int kind = 0;
        int tickets = 0;
        lineWins = 0;
        // Checks only the paylines the spin's bet covers, packing each line's kind into lineWins
        // and keeping the highest kind overall.
        for (int line = 0; line < SlotReels.lines(spinBet); line++) {
            int won = SlotReels.winOnLine(stops[0], stops[1], stops[2], line);
            lineWins |= won << (line * 4);
            tickets += SlotReels.pays(won);
            kind = Math.max(kind, won);
        }
        // Null when there is no operator or that player is not online; then no tickets are given
        // and no messages are sent, but the result is still shown.
        class_3222 op = operator == null ? null : server.method_8503().method_3760().method_14602(operator);

        if (free) {}
        boolean pays = true;
        class_2338 at = field_11867.method_10084();
        double x = field_11867.method_10263() + 0.5;
        double y = field_11867.method_10264() + 1.3;
        double z = field_11867.method_10260() + 0.5;

        // The jackpot is only claimed on a sevens win at the full bet of a paid spin.
        int jackpot = 0;
        // The jackpot is added on top of the line tickets, and onSlotPaid sees the combined
        // amount.
        if (op != null && tickets > 0 && pays) {
            ArcadeNetworking.giveTickets(op, tickets);
            if (kind == 8) {
                if (spinBet >= 3 && !free) {
                    jackpot = ArcadeNetworking.claimJackpot(op, "slot_machine",
                            "block.minigamesarcade.slot_machine");
                }
                GambaCompat.bonus(op, GambaCompat.Occasion.JACKPOT, free,
                        class_2561.method_43471("block.minigamesarcade.slot_machine"));
            }
            ArcadeProgress.onSlotPaid(op, tickets + jackpot, kind);
        }
        lastKind = kind;
        // lastWin is what the client and the chat message report, jackpot included.
        lastWin = pays ? tickets + jackpot : 0;
        // The number of payout coins depends on the win; they are spread over the payout time.
        clinks = lastWin > 0 ? ArcadeEconomy.slotCoins(lastWin) : 0;
        clinksLeft = clinks;
        clinkGap = Math.max(1, ArcadeEconomy.slotPayoutTicks(lastWin) / Math.max(1, clinks));

        if (kind == 0) {
            // A thud, not a failure sting.
            server.method_8396(null, at, class_3417.field_14624.comp_349(), class_3419.field_15245, 0.3F, 0.5F);
        } else if (kind <= 2) {
            // Small wins get a small sound.
            server.method_8396(null, at, class_3417.field_14725.comp_349(), class_3419.field_15245, 0.6F, 1.2F);
            server.method_8396(null, at, class_3417.field_14627, class_3419.field_15245, 0.4F, 1.3F);
        } else {
            // Kinds 3–5 play three rising notes, kind 6 four and kinds 7–8 five.
            int notes = kind >= 7 ? 5 : kind >= 6 ? 4 : 3;
            for (int i = 0; i < notes; i++) {
                server.method_8396(null, at, class_3417.field_14622.comp_349(), class_3419.field_15245, 0.7F, 0.8F + i * 0.2F);
            }
            server.method_8396(null, at, class_3417.field_14709, class_3419.field_15245, 0.6F,
                    kind >= 6 ? 1.0F : 1.4F);
            // More particles for bigger wins.
            server.method_14199(class_2398.field_29642, x, y, z, 10 + kind * 4, 0.35, 0.3, 0.35, 0.0);
            if (kind >= 7) {
                server.method_8396(null, at, class_3417.field_14800, class_3419.field_15245, 0.9F, 1.0F);
                server.method_14199(class_2398.field_11207, x, y + 0.4, z, 30, 0.4, 0.4, 0.4, 0.05);
            }
            if (kind == 8) {
                server.method_8396(null, at, class_3417.field_15195, class_3419.field_15245, 1.0F, 1.0F);
            }
        }

        // Kind 8 is announced to the whole server; otherwise only a line total of 60 or more is
        // announced, and only nearby.
        if (op != null && lastWin > 0) {
            op.method_7353(
                    class_2561.method_43469("minigamesarcade.slot.won", lastWin).method_27692(class_124.field_1065), true);
            if (kind == 8) {
                server.method_8503().method_3760().method_43514(
                        class_2561.method_43469("minigamesarcade.slot.sevens_broadcast",
                                        class_2561.method_43470(op.method_5477().getString()).method_27692(class_124.field_1075), lastWin)
                                .method_27692(class_124.field_1065),
                        false);
            } else if (tickets >= 60) {
                // Big wins are announced to players within 24 blocks.
                class_2561 msg = class_2561.method_43469("minigamesarcade.slot.big_win",
                                class_2561.method_43470(op.method_5477().getString()).method_27692(class_124.field_1075), tickets)
                        .method_27692(class_124.field_1054);
                for (class_3222 near : server.method_18456()) {
                    // Compares squared distances, so 24 blocks becomes 576 and no square root is
                    // needed.
                    if (near.method_5649(x, y, z) < 24.0 * 24.0) {
                        near.method_43496(msg);
                    }
                }
            }
        }
        sync();
    }

    /**
     * Marks the entity as changed, then on a level where method_8608 is false sends a block update
     * with flag 2 so clients receive the new state.
     */
    private void sync() {
        method_5431();
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clamps bet to 1–3 so the cycle in use and the payline count stay in range.
        bet = Math.max(1, Math.min(3, input.getIntOr("bet", 1)));
        for (int i = 0; i < 3; i++) {
            // floorMod keeps positions in 0–23, e.g. a stored -1 becomes 23; a missing from falls
            // back to the landing position.
            stops[i] = Math.floorMod(input.getIntOr("stop" + i, i * 5 + 3), 24);
            from[i] = Math.floorMod(input.getIntOr("from" + i, stops[i]), 24);
            stopAt[i] = Math.max(1, input.getIntOr("at" + i, ArcadeEconomy.SLOT_STOP_TICKS[i]));
        }
        // Reads the spin and result keys that method_16887 writes, using the same far-past
        // defaults as the field initialisers.
        spinStart = input.getLongOr("start", -100_000L);
        spinning = input.getBooleanOr("spinning", false);
        lastWin = input.getIntOr("win", 0);
        lastKind = input.getIntOr("kind", 0);
        lineWins = input.getIntOr("lines", 0);
        resultTick = input.getLongOr("result", -100_000L);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Writes the bet and the three landing positions.
        output.putInt("bet", bet);
        for (int i = 0; i < 3; i++) {
            output.putInt("stop" + i, stops[i]);
        }
    }

    /**
     * Builds the block-entity update packet from this entity, which draws its data from
     * method_16887.
     */
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /**
     * Starts from the tag method_58692 returns and adds the spin timing and result fields under
     * the keys loadAdditional reads.
     */
    public class_2487 method_16887(class_7225.class_7874 registries) {
        class_2487 tag = method_58692(registries);
        for (int i = 0; i < 3; i++) {
            tag.method_10569("from" + i, from[i]);
            tag.method_10569("at" + i, stopAt[i]);
        }
        tag.method_10544("start", spinStart);
        tag.method_10556("spinning", spinning);
        tag.method_10569("win", lastWin);
        tag.method_10569("kind", lastKind);
        tag.method_10569("lines", lineWins);
        tag.method_10544("result", resultTick);
        return tag;
    }
}
