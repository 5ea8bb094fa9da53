/*
 * Keeps the client's view of a laser tag match and draws it. Server payloads (state snapshot,
 * rosters, beams, events, entity flashes, lobby) are queued onto the client thread and written
 * into static fields. The per-tick handler advances a client tick counter, cools or vents gun heat
 * and steps the beams. The gun item's client hooks use that heat and the snapshot to decide
 * whether a shot may fire and to draw a predicted beam at once. The HUD reads the same fields,
 * ageing tick counts by wall-clock time since the last snapshot. register() must run once before
 * any of this works, and reset() clears the per-connection state on join and disconnect.
 */
package com.example.client.lasertag;

import com.example.ModLaserTag;
import com.example.arcade.ArcadeEconomy;
import com.example.client.ArcadeFrame;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.HudElementRegistry;
import com.example.lasertag.LaserGunItem;
import com.example.network.LaserTagNetworking;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2LongOpenHashMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_9779;

import org.jetbrains.annotations.Nullable;

/**
 * Client side of laser tag: the last received state snapshot, event overlays and sounds,
 * the locally predicted shot, and the hit flash on entities.
 */
@Environment(EnvType.CLIENT)
public final class ClientLaserTag {

    /**
     * All state is static; the private constructor only prevents instances.
     */
    private ClientLaserTag() {
    }

    /* --------------------------- server snapshot --------------------------- */

    private static int phase;
    /**
     * Free-for-all: predicted shots skip no teammates, and the top panel shows one alive count
     * taken from aliveA.
     */
    private static boolean ffa;
    private static boolean practice;
    /**
     * Local player's team index; 0 is treated as no team, so the teammate skip in predictShot
     * never applies to it.
     */
    private static int team;
    /**
     * Lives left, drawn as cells by drawLives; event 1 overwrites it and event 5 sets it to 0.
     */
    private static int lives;
    private static int maxLives;
    /**
     * Set by the snapshot or by event 5; blocks firing in a match and shows the OUT overlay.
     */
    private static boolean out;
    private static int disabledTicks;     // ticks, as of stateAtMs
    private static int shieldTicks;       // ticks, as of stateAtMs
    private static int remainingTicks;    // match clock snapshot
    private static int countdownTicks;
    private static int tags;
    /**
     * In free-for-all this is the only alive count shown; otherwise it is the red side's count.
     */
    private static int aliveA;
    private static int aliveB;
    /**
     * Block the direction arrow points to while disabled; only read when hasBase is true.
     */
    private static class_2338 base = class_2338.field_10980;
    private static boolean hasBase;
    /**
     * Wall-clock ms that disabledTicks, shieldTicks and remainingTicks are aged from, at 50 ms per
     * tick; both the snapshot and events 1 and 5 reset it.
     */
    private static long stateAtMs;

    // Event overlays (client wall-clock).
    private static long hitAtMs;
    /**
     * Name inserted into the out and return texts.
     */
    private static String hitBy = "";
    private static long tagAtMs;
    private static String tagName = "";
    private static int tagDist;
    private static long rechargedAtMs;
    private static long goAtMs;
    /**
     * Countdown digit from event 8; shown for one second after countAtMs.
     */
    private static int countShown;
    private static long countAtMs;
    private static long endAtMs;
    /**
     * drawEnd reads 1 as a win, 0 as a loss and any other value as a draw.
     */
    private static int endResult;
    private static int endTickets;
    private static String endLabel = "";
    private static long deniedAtMs;
    /**
     * 1 selects the wait-for-go text, 2 the out text, anything else the offline text.
     */
    private static int deniedKind;
    private static long leftAtMs;

    // Heat, predicted on the client; overheat end in client ticks.
    private static float heat;
    /**
     * Tick the heat value was last brought up to date for; passed back to laserTagCool with
     * lastShotTick on the next cooling step.
     */
    private static long heatTick;
    /**
     * 0 means not venting; any other value is the client tick the vent ends, compared against
     * clientTicks.
     */
    private static long overheatUntilTick;
    /**
     * Starts a quarter of Long.MIN_VALUE in the past, so a difference such as clientTicks minus it
     * stays inside long range, which Long.MIN_VALUE itself would not.
     */
    private static long lastShotTick = Long.MIN_VALUE / 4;
    /**
     * Incremented on every end-of-tick, also without a world, and used for heat, venting and hit
     * stamps.
     */
    private static long clientTicks;

    // Roster: team, status flags and the tick an entity was last seen going out or down.
    private static final Map<class_2338, int[][]> ROSTERS = new HashMap<>();
    /**
     * eid → team index merged from all rosters; when an eid appears in two rosters, the one the
     * HashMap visits last wins.
     */
    private static final Int2IntOpenHashMap TEAM_OF = new Int2IntOpenHashMap();
    /** eid → status flag bits from the roster. */
    private static final Int2IntOpenHashMap FLAGS_OF = new Int2IntOpenHashMap();
    /** eid → client tick when it was last seen going out or down. */
    private static final Int2IntOpenHashMap HIT_TICK = new Int2IntOpenHashMap();
    /**
     * Wall-clock start of each entity's flash; FLASH_COLOR and FLASH_MS share its keys, and
     * hitFlash removes all three together once the flash ends.
     */
    private static final Int2LongOpenHashMap FLASH_AT = new Int2LongOpenHashMap();
    private static final Int2IntOpenHashMap FLASH_COLOR = new Int2IntOpenHashMap();
    private static final Int2IntOpenHashMap FLASH_MS = new Int2IntOpenHashMap();

    /**
     * Each receiver hands its payload to the client's executor, so the static fields are written
     * on the client thread, not the network thread.
     */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(LaserTagNetworking.StatePayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> onState(payload)));
        ClientPlayNetworking.registerGlobalReceiver(LaserTagNetworking.RosterPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> onRoster(payload)));
        ClientPlayNetworking.registerGlobalReceiver(LaserTagNetworking.BeamPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> onBeam(payload)));
        ClientPlayNetworking.registerGlobalReceiver(LaserTagNetworking.EventPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> onEvent(payload)));
        ClientPlayNetworking.registerGlobalReceiver(LaserTagNetworking.FlashPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> {
                    // Color is cut to RGB and the length turns ticks into ms with at least one
                    // tick, e.g. 16 ticks → 800 ms, 0 ticks → 50 ms.
                    FLASH_AT.put(payload.entityId(), System.currentTimeMillis());
                    FLASH_COLOR.put(payload.entityId(), payload.color() & 0xFFFFFF);
                    FLASH_MS.put(payload.entityId(), Math.max(1, payload.ticks()) * 50);
                }));
        // Opens the lobby screen, or updates an already open one for the same position.
        ClientPlayNetworking.registerGlobalReceiver(LaserTagNetworking.LobbyPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> {
                    // An open request always replaces the current screen; any other lobby payload
                    // only updates a LaserTagScreen whose position matches and is ignored
                    // otherwise.
                    if (payload.open()) {
                        ctx.client().method_1507(new LaserTagScreen(payload));
                    } else if (ctx.client().field_1755 instanceof LaserTagScreen lt
                            && lt.pos().equals(payload.pos())) {
                        lt.update(payload);
                    }
                }));

        // Both join and disconnect reset, so rosters, flashes, heat and beams from one server
        // never carry over to the next.
        ClientTickEvents.END_CLIENT_TICK.register(ClientLaserTag::tick);
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> c.execute(ClientLaserTag::reset));
        ClientPlayConnectionEvents.JOIN.register((h, s, c) -> c.execute(ClientLaserTag::reset));

        HudElementRegistry.addLast(class_2960.method_60655("minigamesarcade", "laser_tag_hud"),
                ClientLaserTag::hud);

        // Client-side hooks for the gun item.
        LaserGunItem.CLIENT_CAN_FIRE = ClientLaserTag::canFire;
        // The gun item calls these on the client: canFire gates the shot and predictShot gives
        // immediate heat, beam and sound feedback.
        LaserGunItem.CLIENT_FIRE = ClientLaserTag::predictShot;

        LaserBeams.register();
        LaserHeatProperty.register();
        LaserTagHitLayer.register();
    }

    /**
     * Snapshot fields other than phase are kept; with phase 0 inMatch() is false, which hides the
     * match-only HUD parts until a new snapshot arrives.
     */
    public static void reset() {
        phase = 0;
        ROSTERS.clear();
        // Rebuilding from the now-empty ROSTERS empties TEAM_OF and FLAGS_OF.
        rebuildRoster();
        HIT_TICK.clear();
        FLASH_AT.clear();
        FLASH_COLOR.clear();
        FLASH_MS.clear();
        heat = 0;
        overheatUntilTick = 0;
        lastShotTick = Long.MIN_VALUE / 4;
        // An end time of 0 puts the end banner's seven-second window long past.
        endAtMs = 0;
        LaserBeams.clear();
    }

    /** @return true during the countdown or the running match. */
    public static boolean inMatch() {
        // Phase 2 is the countdown (firing is blocked and the 3-2-1 digit shows) and phase 3 the
        // running match.
        return phase == 2 || phase == 3;
    }

    /* --------------------------- rosters --------------------------- */

    private static void onRoster(LaserTagNetworking.RosterPayload p) {
        // An empty roster removes that game's entry; rosters are keyed by the game's block
        // position.
        if (p.entityIds().length == 0) {
            ROSTERS.remove(p.pos());
        } else {
            // Stores the three parallel arrays; rebuildRoster indexes teams and flags by the eid
            // array's length, so all three must be at least that long.
            ROSTERS.put(p.pos(), new int[][]{p.entityIds(), p.teams(), p.flags()});
        }
        rebuildRoster();
    }

    /** Merges every game's {@code [eids, teams, flags]} into the per-eid maps, stamping
     *  a fresh hit tick when a player just went out or down. */
    private static void rebuildRoster() {
        // Copy of the previous flags taken before clearing, so transitions can be found: flags 0 →
        // 1 stamps a hit tick, 1 → 2 does not, and 2 → 0 → 1 stamps again.
        Int2IntOpenHashMap oldFlags = new Int2IntOpenHashMap(FLAGS_OF);
        TEAM_OF.clear();
        FLAGS_OF.clear();
        for (int[][] r : ROSTERS.values()) {
            for (int i = 0; i < r[0].length; i++) {
                TEAM_OF.put(r[0][i], r[1][i]);
                FLAGS_OF.put(r[0][i], r[2][i]);
                boolean wasOff = (oldFlags.getOrDefault(r[0][i], 0)
                        & 3) != 0;
                // The stamp fires when either of the two low bits turns on while neither was set
                // before, so a player who stays out or down is not stamped again on a rebuild.
                boolean nowOff = (r[2][i] & 3) != 0;
                if (nowOff && !wasOff) {
                    HIT_TICK.put(r[0][i], (int) clientTicks);
                }
            }
        }
    }

    /** @return the team index for an in-match entity, or {@code 0}. */
    public static int teamOf(int entityId) {
        // Entities in no roster, and entities on team 0, both return 0.
        return TEAM_OF.getOrDefault(entityId, 0);
    }

    /** @return the server status flags bits for an in-match entity, or {@code 0}. */
    public static int flagsOf(int entityId) {
        return FLAGS_OF.getOrDefault(entityId, 0);
    }

    /** Ticks since this entity last went out or down, or a huge number. */
    public static float sinceHit(int entityId, float partial) {
        // An entity never stamped reports a very large age, so it reads as hit long ago.
        if (!HIT_TICK.containsKey(entityId)) {
            return 1_000_000f;
        }
        // The stamp holds clientTicks cast to int; e.g. clientTicks 120, stamp 100, partial 0.5 →
        // 20.5.
        return (clientTicks - HIT_TICK.get(entityId)) + partial;
    }

    /** @return the flash color while the entity's hit flash runs, otherwise {@code 0}. */
    public static int outlineColor(int entityId) {
        // Checking flashing first also clears an expired entry before the color is read.
        return flashing(entityId) ? FLASH_COLOR.get(entityId) : 0;
    }

    /** Whether the entity's hit flash is running. */
    public static boolean isHitFlashActive(class_1297 entity) {
        return entity != null && flashing(entity.method_5628());
    }

    /** @return flash progress in {@code [0,1]} (0 = just hit), or negative if none/expired. */
    public static float hitFlash(int entityId) {
        // No entry means no flash; the caller gets -1.
        if (!FLASH_AT.containsKey(entityId)) {
            return -1f;
        }
        long dt = System.currentTimeMillis() - FLASH_AT.get(entityId);
        // Entries without a stored length last 800 ms.
        int len = FLASH_MS.getOrDefault(entityId, 800);
        // A finished flash, or a clock that moved backwards, removes the entity's entries from all
        // three maps, so this read also cleans up.
        if (dt < 0 || dt >= len) {
            FLASH_AT.remove(entityId);
            FLASH_COLOR.remove(entityId);
            FLASH_MS.remove(entityId);
            return -1f;
        }
        // Progress is elapsed over length, e.g. 200 ms into an 800 ms flash → 0.25.
        return dt / (float) len;
    }

    public static boolean flashing(int entityId) {
        // The isEmpty check skips the map lookup on the usual frame with no flashes at all.
        return !FLASH_AT.isEmpty() && hitFlash(entityId) >= 0f;
    }

    /**
     * Hit flash tint: strobes and fades while blending from white into the flash color.
     *
     * @return an ARGB color, or {@code 0} if idle.
     */
    public static int hitFlashTint(int entityId) {
        // Same empty-map shortcut as flashing.
        if (FLASH_AT.isEmpty()) {
            return 0;
        }
        float p = hitFlash(entityId);
        if (p < 0) {
            return 0;
        }
        // White turns into the flash color over the first quarter of the flash.
        int c = ArcadeFrame.lerpColor(0xFFFFFFFF, 0xFF000000 | FLASH_COLOR.get(entityId),
                class_3532.method_15363(p / 0.25f, 0f, 1f)) & 0xFFFFFF;
        // Strobe swings between 0.6 and 1.0; cos(p·8π) runs four full cycles over the flash.
        float strobe = 0.8f + 0.2f * class_3532.method_15362(p * 3.1415927f * 8f);
        // Alpha falls with 1−p², e.g. p = 0.5 gives 0.75 · 1.0 · 0.85 ≈ 0.64, which becomes 162 of
        // 255.
        float a = (1f - p * p) * strobe * 0.85f;
        // The clamped alpha goes into the top byte over the RGB.
        return ((int) (class_3532.method_15363(a, 0f, 1f) * 255f)) << 24 | c;
    }

    /* --------------------------- snapshot + events --------------------------- */

    private static void onState(LaserTagNetworking.StatePayload p) {
        // Each snapshot overwrites every field; none are merged with earlier values.
        phase = p.phase();
        ffa = p.ffa();
        practice = p.practice();
        team = p.team();
        lives = p.lives();
        maxLives = p.maxLives();
        out = p.out();
        disabledTicks = p.disabledTicks();
        shieldTicks = p.shieldTicks();
        remainingTicks = p.remainingTicks();
        countdownTicks = p.countdownTicks();
        tags = p.tags();
        aliveA = p.aliveA();
        aliveB = p.aliveB();
        base = p.base();
        hasBase = p.hasBase();
        // Arrival time, used to age the tick counts until the next snapshot.
        stateAtMs = System.currentTimeMillis();
    }

    private static void onEvent(LaserTagNetworking.EventPayload e) {
        class_310 mc = class_310.method_1551();
        long now = System.currentTimeMillis();
        // Event kinds are matched by number; each case only touches the fields its overlay or the
        // heat logic reads.
        switch (e.kind()) {
            // Disabling hit: value is the lives left, value2 the disabled ticks. Re-stamping
            // stateAtMs makes disabledNow count from now, and it also restarts the ageing of
            // remainingTicks and shieldTicks from their last snapshot values.
            case 1 -> {
                hitAtMs = now;
                hitBy = e.text();
                disabledTicks = e.value2();
                lives = e.value();
                stateAtMs = now;
                // Random view kick.
                if (mc.field_1724 != null) {
                    // With a random fraction r the argument is (r−0.5)·120, between −60 and 60;
                    // without a world it is 0.
                    mc.field_1724.method_5879(mc.field_1687 == null
                            ? 0f : (mc.field_1687.method_8409().method_43057() - 0.5f) * 120f);
                }
            }
            // The local player tagged someone: value holds the distance for the tagged text, and
            // the TAGGED sound plays.
            case 2 -> {
                tagAtMs = now;
                tagName = e.text();
                tagDist = e.value();
                mc.method_1483().method_4873(class_1109.method_4757(ModLaserTag.TAGGED, 1.0F, 0.9F));
            }
            // Knocked out: out is forced and lives set to 0 without waiting for the next snapshot;
            // the view kick matches case 1.
            case 5 -> {
                hitAtMs = now;
                hitBy = e.text();
                out = true;
                lives = 0;
                stateAtMs = now;
                if (mc.field_1724 != null) {
                    mc.field_1724.method_5879(mc.field_1687 == null
                            ? 0f : (mc.field_1687.method_8409().method_43057() - 0.5f) * 120f);
                }
            }
            // Back online: clearing disabledTicks ends the hit overlay and the firing block at
            // once.
            case 3 -> {
                rechargedAtMs = now;
                disabledTicks = 0;
            }
            // Forced overheat: heat goes to full, and value ticks of venting start only if no vent
            // is already running, so a running vent keeps its end.
            case 4 -> {
                heat = 100f;
                if (overheatUntilTick <= clientTicks) {
                    overheatUntilTick = clientTicks + e.value();
                }
            }
            case 6 -> {
                deniedAtMs = now;
                deniedKind = e.value();
            }
            // Clearing disabledTicks stops the hit overlay so it doesn't cover the end banner.
            case 7 -> {
                endAtMs = now;
                endResult = e.value();
                endTickets = e.value2();
                endLabel = e.text();
                disabledTicks = 0;
            }
            case 8 -> {
                countShown = e.value();
                countAtMs = now;
            }
            // The GO flare starts, and heat restarts from zero for the match.
            case 9 -> {
                goAtMs = now;
                heat = 0;
            }
            case 10 -> leftAtMs = now;
            // Unknown kinds are ignored.
            default -> {
            }
        }
    }

    /* --------------------------- tick: heat + hud --------------------------- */

    private static void tick(class_310 mc) {
        // Counted before the world check, so the tick counter keeps running while no world is
        // loaded.
        clientTicks++;
        if (mc.field_1687 == null) {
            return;
        }
        // Venting holds heat at full until it ends; otherwise heat cools down.
        if (overheatUntilTick != 0) {
            // Steam spawns on even ticks only, i.e. every other tick while venting.
            if (overheatUntilTick > clientTicks) {
                heat = 100f;
                if (mc.field_1724 != null && (clientTicks & 1) == 0) {
                    steam(mc, mc.field_1724);
                }
            } else {
                // Setting overheatUntilTick to 0 takes this branch out of play, so the recharge
                // sound plays once per vent.
                overheatUntilTick = 0;
                heat = 0;
                mc.method_1483().method_4873(class_1109
                        .method_4757(ModLaserTag.RECHARGE, 1.8F, 0.35F));
            }
        } else {
            if (heat > 0) {
                // Cooling only runs when heat is above zero and no vent is pending.
                heat = ArcadeEconomy.laserTagCool(heat, heatTick, lastShotTick, clientTicks);
            }
        }
        // Updated every tick with a world, so the next cooling step starts from this tick.
        heatTick = clientTicks;
        LaserBeams.tick();
    }

    /** A steam wisp at the muzzle while the gun vents. */
    private static void steam(class_310 mc, class_1657 player) {
        // Muzzle position is recomputed for the current frame on every call.
        class_243 m = localMuzzle(player, 1.0f);
        class_243 look = player.method_5828(1.0f);
        // In first person the wisp sits 0.12 in front of the muzzle, otherwise 0.15 behind it.
        class_243 at = mc.field_1690.method_31044().method_31034()
                ? m.method_1019(look.method_1021(0.12)) : m.method_1020(look.method_1021(0.15));
        class_5819 r = mc.field_1687.method_8409();
        // Up to ±0.04 sideways jitter, a slight horizontal drift and an upward speed of 0.025 to
        // 0.045.
        mc.field_1687.method_8406(class_2398.field_46911, at.field_1352 + (r.method_43058() - 0.5) * 0.08,
                at.field_1351, at.field_1350 + (r.method_43058() - 0.5) * 0.08,
                (r.method_43058() - 0.5) * 0.01, 0.025 + r.method_43058() * 0.02,
                (r.method_43058() - 0.5) * 0.01);
    }

    private static int disabledNow() {
        // Ticks elapsed since the snapshot at 50 ms each; e.g. 60 disabled ticks after 1.2 s → 24
        // elapsed → 36 left, never below 0.
        long dt = (System.currentTimeMillis() - stateAtMs) / 50L;
        return (int) Math.max(0, disabledTicks - dt);
    }

    /* --------------------------- firing (client half of the seam) --------------------------- */

    /** Heat as a fraction of full, 1 while venting. */
    public static float heatFraction() {
        // During a vent the gauge reads full whatever heat holds.
        return overheatUntilTick > clientTicks ? 1f : class_3532.method_15363(heat / 100f, 0f, 1f);
    }

    public static boolean overheated() {
        return overheatUntilTick > clientTicks;
    }

    /**
     * A vent blocks firing everywhere; in a match the countdown, being out or being disabled also
     * block it, while outside a match only the vent does.
     */
    private static boolean canFire(class_1657 player) {
        if (overheatUntilTick > clientTicks) {
            return false;
        }
        if (inMatch() && (phase == 2 || out || disabledNow() > 0)) {
            return false;
        }
        return true;
    }

    /**
     * Where the beam leaves the held gun, in world coordinates. The local player's
     * first-person view uses a tighter offset than the third-person one.
     */
    public static class_243 localMuzzle(class_1657 player, float f) {
        // Builds a view basis from the look vector: right = look × world up, up = right × look.
        class_310 mc = class_310.method_1551();
        class_243 eye = player.method_5836(f);
        class_243 look = player.method_5828(f);
        class_243 right = look.method_1036(new class_243(0, 1, 0));
        // Looking straight up or down makes the cross product almost zero (squared length under
        // 1e-4), so the world x axis stands in as right.
        if (right.method_1027() < 1.0e-4) {
            right = new class_243(1, 0, 0);
        }
        right = right.method_1029();
        class_243 up = right.method_1036(look).method_1029();
        // Left-handed players get the sideways offset mirrored.
        boolean leftHanded = player.method_6068() == class_1306.field_6182;
        // The first-person offset applies only to the local player; other players always use the
        // third-person offsets.
        if (mc.field_1690.method_31044().method_31034() && player == mc.field_1724) {
            // First person: forward, toward the gun hand, slightly down in view space.
            return eye.method_1019(look.method_1021(0.55))
                    .method_1019(right.method_1021(leftHanded ? -0.21 : 0.21))
                    .method_1019(up.method_1021(-0.15));
        }
        // Third person: forward, toward the gun hand, and down in world space.
        return eye.method_1019(look.method_1021(0.6))
                .method_1019(right.method_1021(leftHanded ? -0.32 : 0.32))
                .method_1031(0.0, -0.28, 0.0);
    }

    /** Predicted local firing: heat up, fire the visible bolt, play the shot locally. */
    private static void predictShot(class_1657 player) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) {
            return;
        }
        // Heat is cooled up to now, then each shot adds 28. Without cooling between shots, 28, 56,
        // 84, 112 → the fourth shot clamps to 100 and starts a vent, matching drawHeat's four
        // pips.
        heat = ArcadeEconomy.laserTagCool(heat, heatTick, lastShotTick, clientTicks)
                + 28f;
        heatTick = clientTicks;
        lastShotTick = clientTicks;
        if (heat >= 100f) {
            heat = 100f;
            // A vent lasts 55 ticks; drawHeat divides by the same 55 for its bar.
            overheatUntilTick = clientTicks + 55L;
            mc.method_1483().method_4873(class_1109.method_4757(
                    class_3417.field_15102, 1.5F, 0.35F));
            // Four wisps at once as a burst when the vent starts.
            for (int i = 0; i < 4; i++) {
                steam(mc, player);
            }
        }

        class_243 eye = player.method_33571();
        class_243 look = player.method_5828(1.0f);
        // Predicted beams reach at most 48 blocks from the eye.
        class_243 end = eye.method_1019(look.method_1021(48.0));
        class_3965 block = mc.field_1687.method_17742(new class_3959(eye, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // When the block trace reports result type field_1333 the full-length end is kept,
        // otherwise the trace's hit position.
        class_243 stop = block.method_17783() == class_239.class_240.field_1333 ? end : block.method_17784();
        boolean hit = false;
        // Squared distance of the nearest stop so far; entity hits must come closer than the block
        // to replace it.
        double best = eye.method_1025(stop);
        // Candidates are entities, other than the shooter, in the beam's bounding box grown by one
        // block, filtered by the shown predicate.
        for (class_1297 e : mc.field_1687.method_8333(player,
                new class_238(eye, stop).method_1014(1.0),
                candidate -> candidate instanceof class_1309 && candidate.method_5805()
                        && !candidate.method_7325() && candidate.method_5863())) {
            // In team mode, players on the shooter's team are skipped; team 0 skips nobody.
            if (inMatch() && !ffa && e instanceof class_1657
                    && teamOf(e.method_5628()) == team && team != 0) {
                continue;
            }
            // Player boxes are widened by 0.3 and other entities by 0.1 before the segment test.
            double inflate = e instanceof class_1657 ? 0.3 : 0.1;
            Optional<class_243> at = e.method_5829().method_1014(inflate).method_992(eye, stop);
            // Only the nearest intersection is kept, and it shortens the beam to that point.
            if (at.isPresent() && eye.method_1025(at.get()) < best) {
                best = eye.method_1025(at.get());
                stop = at.get();
                hit = true;
            }
        }
        // Team color in a match, a fixed cyan otherwise.
        int color = inMatch() ? ArcadeEconomy.laserTeamColor(team) : 0xFF3BF0FF;
        // The beam starts at the muzzle, not the eye; the final true marks a locally predicted
        // beam, while onBeam passes false.
        LaserBeams.add(player.method_5628(), localMuzzle(player, 1.0f), stop, color, hit, true);
        // The first float is randomized between 0.95 and 1.05 for each shot.
        mc.method_1483().method_4873(class_1109.method_4757(ModLaserTag.SHOT,
                0.95F + mc.field_1687.method_8409().method_43057() * 0.1F, 0.55F));
    }

    private static void onBeam(LaserTagNetworking.BeamPayload p) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) {
            return;
        }
        // Start at the shooter's gun when the shooter is known on this client,
        // otherwise at the position the server sent.
        class_243 from;
        // When the shooter id resolves to a player in this world, the beam starts at that player's
        // drawn gun, so it lines up with the model.
        if (mc.field_1687.method_8469(p.shooter()) instanceof class_1657 shooter) {
            from = localMuzzle(shooter, 1.0f);
        } else {
            from = new class_243(p.fx(), p.fy(), p.fz());
        }
        LaserBeams.add(p.shooter(), from,
                new class_243(p.tx(), p.ty(), p.tz()), p.color(), p.hit(), false);
    }

    /** Client particle burst at a hit point. */
    static void impact(class_243 at, boolean hit) {
        // Package-private; needs a loaded world and does nothing without one.
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) {
            return;
        }
        // A hit sprays 8 particles, a miss 3, each with a random speed of up to ±0.1 per axis.
        int n = hit ? 8 : 3;
        for (int i = 0; i < n; i++) {
            double dx = (mc.field_1687.method_8409().method_43058() - 0.5) * 0.2;
            double dy = (mc.field_1687.method_8409().method_43058() - 0.5) * 0.2;
            double dz = (mc.field_1687.method_8409().method_43058() - 0.5) * 0.2;
            mc.field_1687.method_8406(class_2398.field_29644, at.field_1352, at.field_1351, at.field_1350,
                    dx, dy, dz);
        }
    }

    /* --------------------------- hud --------------------------- */

    private static boolean holdingGun(class_310 mc) {
        // Either hand counts.
        return mc.field_1724 != null && (mc.field_1724.method_6047().method_31574(ModLaserTag.LASER_GUN)
                || mc.field_1724.method_6079().method_31574(ModLaserTag.LASER_GUN));
    }

    /**
     * Layers draw in code order, so later ones (end banner, heat bar) appear over earlier ones.
     */
    private static void hud(GuiGraphicsExtractor g, class_9779 delta) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            return;
        }
        long now = System.currentTimeMillis();
        class_327 font = mc.field_1772;
        int w = g.guiWidth();
        int h = g.guiHeight();

        // The end banner stays for seven seconds after event 7.
        boolean showEnd = now - endAtMs < 7000;
        int myColor = ArcadeEconomy.laserTeamColor(team);

        // While disabled in a match the full hit overlay shows; otherwise a short
        // edge flash follows a hit.
        int off = disabledNow();
        // The full overlay needs a match, not being out and a disable still running; otherwise a
        // hit gives a 600 ms edge flash, e.g. 300 ms after the hit at strength 0.5.
        if (inMatch() && !out && off > 0) {
            drawHitOverlay(g, mc, font, now, myColor, off, w, h);
        } else if (now - hitAtMs < 600) {
            drawVignette(g, w, h, myColor, 1f - (now - hitAtMs) / 600f);
        }
        // Back-online flash after the reboot.
        if (now - rechargedAtMs < 700) {
            // The vignette fades over 700 ms at half strength; the text alpha is min(1, 2f), full
            // for the first 350 ms and then fading.
            float f = 1f - (now - rechargedAtMs) / 700f;
            drawVignette(g, w, h, 0xFFFFFF, f * 0.5f);
            ArcadeFrame.scaledText(g, font, class_2561.method_43471(
                            "minigamesarcade.laser_tag.hud.online").getString(),
                    w / 2f, h / 2f - 40, 1.6f,
                    ArcadeFrame.withAlpha((myColor & 0xFFFFFF),
                            (int) (255 * Math.min(1f, f * 2))), true);
        }

        // Top panel: clock, labels.
        if (inMatch() || phase == 4) {
            // Phase 4 also shows the panel and lives, with the clock drawn as dashes.
            drawTopPanel(g, font, now, w);
            drawLives(g, font, now, w, h, myColor);
        }

        // Countdown (3-2-1) and the GO flare.
        if (phase == 2 && now - countAtMs < 1000 && countShown > 0) {
            // The digit shrinks from scale 4 to 2.5 over its second on screen.
            float s = 4f - 1.5f * (now - countAtMs) / 1000f;
            ArcadeFrame.scaledText(g, font, String.valueOf(countShown), w / 2f, h / 2f - 30,
                    s, myColor, true);
        }
        if (now - goAtMs < 900) {
            // GO grows from scale 3 to 4.5 while its alpha fades to 0 over 900 ms.
            float s = 3f + (now - goAtMs) / 600f;
            int a = (int) (255 * (1f - (now - goAtMs) / 900f));
            ArcadeFrame.scaledText(g, font, class_2561.method_43471(
                            "minigamesarcade.laser_tag.hud.go").getString(), w / 2f, h / 2f - 30,
                    s, ArcadeFrame.withAlpha(0x39FF6A, a), true);
        }

        // OUT overlay.
        if (out && inMatch()) {
            // Dims the whole screen under the OUT text.
            g.fill(0, 0, w, h, 0x30000000);
            ArcadeFrame.scaledText(g, font, class_2561.method_43471(
                            "minigamesarcade.laser_tag.hud.out").getString(), w / 2f, h / 2f - 46,
                    2.0f, 0xFFB0B0B0, true);
            g.centeredText(font, class_2561.method_43469(
                            "minigamesarcade.laser_tag.hud.out_sub", hitBy).getString(), w / 2, h / 2 - 22, 0xFFCCCCCC);
        }

        // Tag feedback: a brief crosshair X.
        if (now - tagAtMs < 1100) {
            // The X has four diagonal arms of 2×2 squares at offsets 3 to 6 from the center,
            // fading over 1.1 s.
            float f = 1f - (now - tagAtMs) / 1100f;
            int c = ArcadeFrame.withAlpha(0xFFFFFF, (int) (255 * f));
            int cx = w / 2;
            int cy = h / 2;
            for (int i = 3; i < 7; i++) {
                g.fill(cx - i - 1, cy - i - 1, cx - i + 1, cy - i + 1, c);
                g.fill(cx + i - 1, cy - i - 1, cx + i + 1, cy - i + 1, c);
                g.fill(cx - i - 1, cy + i - 1, cx - i + 1, cy + i + 1, c);
                g.fill(cx + i - 1, cy + i - 1, cx + i + 1, cy + i + 1, c);
            }
            String t = class_2561.method_43469(
                    "minigamesarcade.laser_tag.hud.tagged", tagName, tagDist).getString();
            ArcadeFrame.scaledText(g, font, t, w / 2f, h / 2f + 14, 1f,
                    ArcadeFrame.withAlpha(myColor & 0xFFFFFF, (int) (255 * f)), true);
        }

        // Shot denied feedback.
        if (now - deniedAtMs < 900 && off <= 0) {
            // While disabled the hit overlay covers this, so the denied text shows only once off
            // is 0.
            String key = deniedKind == 1 ? "minigamesarcade.laser_tag.hud.wait_go"
                    : deniedKind == 2 ? "minigamesarcade.laser_tag.hud.out_short"
                    : "minigamesarcade.laser_tag.hud.offline";
            g.centeredText(font, class_2561.method_43471(
                    key).getString(), w / 2, h / 2 + 26, 0xFFFF7070);
        }
        // The left-match notice stays for three seconds.
        if (now - leftAtMs < 3000) {
            g.centeredText(font, class_2561.method_43471(
                    "minigamesarcade.laser_tag.hud.left").getString(), w / 2, h / 2 - 50, 0xFFFFB74D);
        }

        // End banner.
        if (showEnd) {
            drawEnd(g, font, now, w, h);
        }

        // Heat bar near the crosshair — only holding the gun.
        if (holdingGun(mc)) {
            // The heat gauge shows only while the local player holds the gun in either hand.
            drawHeat(g, font, w, h, now);
        }
    }

    /** Inset edge gradient. */
    private static void drawVignette(GuiGraphicsExtractor g, int w, int h, int rgb, float strength) {
        // Ten rings from the edge inward: the ring width is min(w, h)/7 but at least 4 px, and
        // alpha is strength·0x90·t² with t going from 1 to 0.1, so the outer edge is strongest.
        if (strength <= 0) {
            return;
        }
        int steps = 10;
        int band = Math.max(4, Math.min(w, h) / 7);
        for (int i = 0; i < steps; i++) {
            float t = 1f - i / (float) steps;
            int a = (int) (strength * 0x90 * t * t);
            int c = ArcadeFrame.withAlpha(rgb & 0xFFFFFF, a);
            // Ring edges in px; e.g. w 480, h 270 → band 38, ring 0 spans rows 0–3.
            int d = i * band / steps;
            int d2 = (i + 1) * band / steps;
            // Top and bottom strips span the full width, while the side strips run from d2 to
            // h−d2, so a ring's corners aren't painted twice.
            g.fill(0, d, w, d2, c);
            g.fill(0, h - d2, w, h - d, c);
            g.fill(d, d2, d2, h - d2, c);
            g.fill(w - d2, d2, w - d, h - d2, c);
        }
    }

    /**
     * Overlay while disabled: a pulsing vignette, scanlines, glitch slivers, a white
     * flash right after the hit, the reboot timer and an arrow back to the base.
     */
    private static void drawHitOverlay(GuiGraphicsExtractor g, class_310 mc, class_327 font,
                                       long now, int color, int off, int w, int h) {
        long since = now - hitAtMs;
        // A factor that falls from 1 to 0 over 350 ms after the hit.
        float flash = since < 350 ? 1f - since / 350f : 0f;
        // Pulse strength varies between 0.1 and 0.6 with a period of about 880 ms.
        float pulse = 0.35f + 0.25f * (float) Math.sin(now / 140.0);
        // Red while the hit flash lasts, then the team color.
        drawVignette(g, w, h, flash > 0f ? 0xFF2020 : color, Math.max(pulse, flash));

        // Scanlines and glitch slivers, both driven by the clock.
        int lineA = 0x18000000;
        // A dark line on every third row, offset 0, 1, 2 in turn every 40 ms so the lines crawl.
        for (int y = (int) ((now / 40) % 3); y < h; y += 3) {
            g.fill(0, y, w, y + 1, lineA);
        }
        long seed = now / 60L; // slivers jump ~16×/sec
        for (int i = 0; i < 40; i++) {
            // Seed and index are mixed, and the unsigned shift keeps r non-negative so the modulo
            // results are valid coordinates.
            long r = (seed * 6364136223846793005L + i * 1442695040888963407L) >>> 16;
            // x comes from r, y from r shifted by 20, length (4–27) from r shifted by 40 and shade
            // from the lowest bit; max(1, …) avoids a modulo by zero.
            int x = (int) (r % Math.max(1, w));
            int y = (int) ((r >>> 20) % Math.max(1, h));
            int len = 4 + (int) ((r >>> 40) % 24);
            g.fill(x, y, Math.min(w, x + len), y + 1, (r & 1) == 0 ? 0x40FFFFFF : 0x30000000);
        }

        // A white wash over the first 250 ms, alpha falling from 80 to 0.
        if (since < 250) {
            g.fill(0, 0, w, h, ArcadeFrame.withAlpha(0xFFFFFF, (int) (80 * (1f - since / 250f))));
        }

        // The alert alternates red and white every 260 ms.
        boolean blink = (now / 260) % 2 == 0;
        String alert = class_2561.method_43471(
                "minigamesarcade.laser_tag.hud.hit").getString();
        ArcadeFrame.scaledText(g, font, alert, w / 2f, h / 2f - 62, 2.2f,
                blink ? 0xFFFF3B3B : 0xFFFFFFFF, true);
        String sub = class_2561.method_43469(
                "minigamesarcade.laser_tag.hud.return", hitBy).getString();
        g.centeredText(font, sub, w / 2, h / 2 - 38, 0xFFFFFFFF);

        // Arrow to the base, relative to your yaw.
        if (hasBase && mc.field_1724 != null) {
            // Horizontal distance and heading from the player to the base; the vertical offset is
            // ignored.
            class_243 to = class_243.method_24953(base).method_1020(mc.field_1724.method_19538());
            double dist = Math.sqrt(to.field_1352 * to.field_1352 + to.field_1350 * to.field_1350);
            // Converts atan2(z, x) to degrees minus 90; a base straight along +z gives 0.
            float baseYaw = (float) (class_3532.method_15349(to.field_1350, to.field_1352) * 57.2957763671875) - 90f;
            // Wrapped difference from the player's yaw; 0 draws the arrow straight up the screen.
            float rel = class_3532.method_15393(baseYaw - mc.field_1724.method_36454());
            // Within 2 blocks the arrow turns green and the label switches to the on-base text.
            drawArrow(g, w / 2f, h / 2f + 44, rel, color, dist < 2.0);
            g.centeredText(font, dist < 2.0 ? class_2561.method_43471(
                            "minigamesarcade.laser_tag.hud.on_base").getString()
                    : String.format("%.0fm", dist), w / 2, h / 2 + 66, 0xFFFFFFFF);
        }

        // Remaining ticks as seconds with one decimal, e.g. 36 → "1.8".
        String reboot = class_2561.method_43469(
                "minigamesarcade.laser_tag.hud.reboot",
                String.format("%.1f", off / 20f)).getString();
        g.centeredText(font, reboot, w / 2, h / 2 + 78, 0xFFB0B0C0);
    }

    /** Rotated arrow (stem plus head, each with a shadow) pointing {@code relDeg} from forward. */
    private static void drawArrow(GuiGraphicsExtractor g, float cx, float cy,
                                  float relDeg, int color, boolean here) {
        // Push and pop keep the translate and rotate from affecting later HUD drawing.
        var pose = g.pose();
        pose.pushMatrix();
        pose.translate(cx, cy);
        pose.rotate((float) Math.toRadians(relDeg));
        // Green while on the base, else the team color forced opaque.
        int c = here ? 0xFF39FF6A : (color | 0xFF000000);
        int shadow = 0x90000000;
        // Stem.
        g.fill(-3, -2, 3, 14, shadow);
        g.fill(-2, -1, 2, 13, c);
        // Head: ten rows narrowing toward the tip.
        for (int i = 0; i < 10; i++) {
            int half = 10 - i;
            // Each shadow row is one px wider on every side than the colored row above it.
            g.fill(-half - 1, -12 + i - 1, half + 1, -12 + i + 1, shadow);
        }
        for (int i = 0; i < 10; i++) {
            int half = 9 - i;
            g.fill(-half, -12 + i, half, -12 + i + 1, c);
        }
        pose.popMatrix();
    }

    private static String clock(int ticksLeft) {
        // Rounds up to whole seconds and clamps at zero, e.g. 21 ticks → 2 s → "0:02".
        int s = Math.max(0, (ticksLeft + 19) / 20);
        return String.format("%d:%02d", s / 60, s % 60);
    }

    private static void drawTopPanel(GuiGraphicsExtractor g, class_327 font, long now, int w) {
        int pw = 170;
        int x0 = (w - pw) / 2;
        int y0 = 4;
        g.fill(x0, y0, x0 + pw, y0 + 26, 0xB0060410);
        g.outline(x0, y0, pw, 26,
                ArcadeFrame.withAlpha(ArcadeEconomy.laserTeamColor(team) & 0xFFFFFF, 0xC0));

        // The clock runs down from the snapshot at 50 ms per tick only in phase 3; other phases
        // show the snapshot value unchanged.
        int left = remainingTicks - (int) ((now - stateAtMs) / 50L);
        if (phase != 3) {
            left = remainingTicks;
        }
        String time = phase == 4 ? "--:--" : clock(left);
        // Under 400 ticks (20 s) the clock blinks red every 300 ms.
        boolean low = phase == 3 && left < 400;
        g.centeredText(font, time, w / 2, y0 + 4, low && (now / 300) % 2 == 0 ? 0xFFFF5252 : 0xFFFFFFFF);

        String title = practice
                ? class_2561.method_43471("minigamesarcade.laser_tag.hud.practice").getString()
                : class_2561.method_43471("minigamesarcade.laser_tag.hud.title").getString();
        g.text(font, title, x0 + 4, y0 + 4, ArcadeFrame.rainbow(now, 0f), true);

        // Free-for-all shows a single count; team mode shows red and blue with "vs" between.
        if (ffa) {
            String s = class_2561.method_43469(
                    "minigamesarcade.laser_tag.hud.left_ffa", aliveA).getString();
            g.centeredText(font, s, w / 2, y0 + 15, 0xFFE0E0E0);
        } else {
            String r = class_2561.method_43469(
                    "minigamesarcade.laser_tag.hud.red", aliveA).getString();
            String b = class_2561.method_43469(
                    "minigamesarcade.laser_tag.hud.blue", aliveB).getString();
            g.text(font, r, x0 + 6, y0 + 15, 0xFFFF3B3B, true);
            // The blue count is right-aligned using the font's measured width.
            g.text(font, b, x0 + pw - 6 - font.method_1727(b), y0 + 15, 0xFF3B8BFF, true);
            g.centeredText(font, "vs", w / 2, y0 + 15, 0xFF8A93A8);
        }

        String tg = class_2561.method_43469(
                "minigamesarcade.laser_tag.hud.tags", tags).getString();
        // Tag count is also right-aligned in the top row.
        g.text(font, tg, x0 + pw - 4 - font.method_1727(tg), y0 + 4, 0xFFFFD54F, true);
    }

    private static void drawLives(GuiGraphicsExtractor g, class_327 font, long now, int w, int h, int color) {
        // Bottom-left life cells; the one just lost blinks for 1.2s after a hit.
        int n = Math.max(1, maxLives);
        int size = 7;
        int gap = 3;
        int total = n * size + (n - 1) * gap;
        int x0 = 8;
        int y0 = h - 22;
        // The backdrop is at least 60 px wide so the label fits with few cells.
        g.fill(x0 - 4, y0 - 14, x0 + Math.max(total, 60) + 4, y0 + size + 4, 0xA0060410);
        g.text(font, class_2561.method_43471(
                "minigamesarcade.laser_tag.hud.lives").getString(), x0, y0 - 11, 0xFFE0E0E0, true);
        for (int i = 0; i < n; i++) {
            int x = x0 + i * (size + gap);
            // Cells below lives are filled, and the first empty one (index == lives) blinks; e.g.
            // 2 of 3 lives → cell 2 blinks white for 1.2 s after the hit.
            boolean have = i < lives;
            boolean blinking = !have && i == lives && now - hitAtMs < 1200
                    && (now / 120) % 2 == 0;
            int c = have ? (color | 0xFF000000)
                    : blinking ? 0xFFFFFFFF : 0xFF2A2A38;
            g.fill(x, y0, x + size, y0 + size, c);
            if (have) {
                // Tiny bright core so full cells read alive.
                g.fill(x + 1, y0 + 1, x + 3, y0 + 3, 0x80FFFFFF);
            }
        }
        // The shield label shows while fewer than shieldTicks ticks have passed since the
        // snapshot.
        if (shieldTicks > 0 && (System.currentTimeMillis() - stateAtMs) / 50L < shieldTicks) {
            g.text(font, class_2561.method_43471(
                            "minigamesarcade.laser_tag.hud.shield").getString(),
                    x0 + total + 8, y0, 0xFF9FE8FF, true);
        }
    }

    /** 4-pip heat gauge below the crosshair: each pip holds 28 heat, the last one the rest up to 100. */
    private static void drawHeat(GuiGraphicsExtractor g, class_327 font, int w, int h, long now) {
        // Hidden when the gun is nearly cold and not venting.
        boolean locked = overheatUntilTick > clientTicks;
        if (heat <= 0.5f && !locked) {
            return;
        }
        int pips = 4;
        float per = 28f;
        int pw = 11;
        int gap = 2;
        int ph = 4;
        int total = pips * pw + (pips - 1) * gap;
        int x0 = w / 2 - total / 2;
        int y0 = h / 2 + 10;
        // Shared 120 ms blink for the warning frame, vent color and text.
        boolean flash = (now / 120) % 2 == 0;
        // Armed: the last pip's frame flashes when the next shot would overheat the gun.
        boolean warn = !locked && heat + per >= 100f;
        // While venting, every pip shows the remaining vent time.
        float lockLeft = locked
                ? class_3532.method_15363((overheatUntilTick - clientTicks) / 55f, 0f, 1f)
                : 0f;
        for (int k = 0; k < pips; k++) {
            // Pips sit side by side, centered under the crosshair.
            int x = x0 + k * (pw + gap);
            // The last pip gets a red frame, the others a dark blue-gray one.
            boolean last = k == pips - 1;
            int frame = last ? (warn && flash ? 0xFFFFFFFF : 0xFFB02020) : 0xFF3A4458;
            // Rail + frame (contrast ring so a pip empty never vanishes black-on-black).
            g.fill(x - 1, y0 - 1, x + pw + 1, y0 + ph + 1, 0xA0000000);
            g.fill(x - 1, y0 + ph, x + pw + 1, y0 + ph + 1, frame);
            g.fill(x, y0, x + pw, y0 + ph, 0xFF161A24);
            // Fill fraction of this pip: full / partial / empty.
            float lo = k * per;
            // Pip ranges are 0–28, 28–56, 56–84 and 84–100; e.g. heat 70 fills pips 0 and 1, half
            // of pip 2 and none of pip 3.
            float hi = last ? 100f
                    : Math.min(100f, (k + 1) * per);
            // While venting every pip shows the same fraction of the 55-tick vent left.
            float f = locked ? lockLeft
                    : class_3532.method_15363((heat - lo) / Math.max(1f, hi - lo), 0f, 1f);
            // Green→orange for the first pips, red for the last one, flashing red while venting.
            int c;
            // During a vent every pip blinks between red and orange.
            if (locked) {
                c = flash ? 0xFFFF3030 : 0xFFFF7A20;
            } else if (last) {
                c = 0xFFFF3030;
            } else {
                // The first three pips blend green to orange by k/2: 0, 0.5 and 1.
                c = ArcadeFrame.lerpColor(0xFF39FF6A, 0xFFFFB020, k / (float) Math.max(1, pips - 2));
            }
            // Filled width is rounded, so fractions under 1/22 draw nothing.
            int fw = Math.round(pw * f);
            if (fw > 0) {
                g.fill(x, y0, x + fw, y0 + ph, c);
                // 1px top highlight for depth.
                g.fill(x, y0, x + fw, y0 + 1, 0x60FFFFFF);
            }
        }
        // Vent text in seconds with a dot as the decimal mark whatever the locale, e.g. 30 ticks →
        // " 1.5s".
        if (locked) {
            int c = flash ? 0xFFFF3030 : 0xFFFFA020;
            String secs = String.format(Locale.ROOT, " %.1fs",
                    (overheatUntilTick - clientTicks) / 20f);
            g.centeredText(font, class_2561.method_43471(
                    "minigamesarcade.laser_tag.hud.overheat").getString() + secs,
                    w / 2, y0 + ph + 4, c);
        }
    }

    private static void drawEnd(GuiGraphicsExtractor g, class_327 font, long now, int w, int h) {
        // 1 wins, 0 loses, any other result is a draw; a win gets the rainbow color.
        String key = endResult == 1 ? "minigamesarcade.laser_tag.hud.win"
                : endResult == 0 ? "minigamesarcade.laser_tag.hud.lose"
                : "minigamesarcade.laser_tag.hud.draw";
        int c = endResult == 1 ? ArcadeFrame.rainbow(now, 0f)
                : endResult == 0 ? 0xFFFF5252 : 0xFFE0E0E0;
        g.fill(0, h / 2 - 50, w, h / 2 - 4, 0x90000000);
        ArcadeFrame.scaledText(g, font, class_2561.method_43471(
                        key).getString(), w / 2f, h / 2f - 44, 2.4f, c, true);
        // Winner label and ticket count join with three spaces; if neither is present an empty
        // line is drawn.
        String sub = endLabel.isEmpty() ? ""
                : class_2561.method_43469("minigamesarcade.laser_tag.hud.winner", endLabel).getString();
        if (endTickets > 0) {
            sub += (sub.isEmpty() ? "" : "   ") + class_2561.method_43469(
                    "minigamesarcade.laser_tag.hud.tickets", endTickets).getString();
        }
        g.centeredText(font, sub, w / 2, h / 2 - 16, 0xFFFFD54F);
    }

    /** @return true when {@code e} holds a laser gun in either hand. */
    public static boolean holdsGun(@Nullable class_1297 e) {
        // A null or non-living entity fails the pattern match and yields false.
        return e instanceof class_1309 le && (le.method_6047().method_31574(ModLaserTag.LASER_GUN)
                || le.method_6079().method_31574(ModLaserTag.LASER_GUN));
    }
}
