package com.example.client.disco;

import com.example.ModBlocks;
import com.example.block.decor.DiscoBallBlock;
import com.example.client.ArcadeClientConfig;
import com.example.client.ClientJukebox;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1144;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;

/**
 * Per-ball disco state: spin/sound evolution, the shared sampled wall map, and
 * the cheap per-frame spot layout.
 */
@Environment(EnvType.CLIENT)
final class DiscoBallFx {

  /** Ball centre within the block, radius and cull distance. */
  static final double CX = 0.5, CY = 0.34375, CZ = 0.5;
  static final float RADIUS = 0.3f;
  static final double CULL = 32.0;

  // ---- surface map sampling ----
  static final int SAMPLES = 48; // azimuth samples per latitude ring
  static final double RANGE = 20.0; // max ray length (blocks)
  /** Ball spin in radians per tick at full speed. */
  static final double SPIN_RATE = 0.0241660973353061;
  /** Ticks to spin up and to spin down. */
  static final int SPIN_UP_TICKS = 50;
  static final int SPIN_DOWN_TICKS = 70;
  static final float[] RING_ELEV = { -64f, -44f, -26f, -9f, 8f, 26f, 47f };
  static final int[] RING_SPOTS = { 6, 9, 11, 12, 11, 9, 6 };
  static final int RINGS = RING_ELEV.length;
  static final int MAX_SPOTS = 80;

  static final int[] PALETTE = { 0xFF3EC8, 0x3EF0FF, 0x39FF6A, 0xFFD54F, 0xB388FF, 0xFF8A3D };

  private static final int TICK_BUDGET = 96; // ray casts per tick, shared by all balls
  /**
   * 7 rings x 48 samples = 336 casts, so (336 + 19) / 20 = 17 per tick re-casts the whole map in
   * 20 ticks; the +19 rounds up.
   */
  private static final int REFRESH_PER_TICK = (RINGS * SAMPLES + 19) / 20; // full refresh ~1 s
  private static final double SOUND_RANGE = 18.0;

  /** Ray-cast budget shared by all balls each game tick. */
  private static int budget = TICK_BUDGET;

  final class_2338 pos;
  private final double wx, wy, wz;

  // spin + sound evolution (ticked client-side)
  private boolean started, wasLit;
  private boolean burstPending;
  /** 0..1 spin envelope; the spots fade out below 0.15. */
  private float ramp, prevRamp;
  private double angle, prevAngle;
  /** 0..1 blend toward party mode. */
  private float partyMix;
  private int age;
  private DiscoShimmer shimmer;

  // ---- spot layout and ray-cast cache ----
  private int quality = -1; // quality the layout was built at
  int spotCount;
  private final int[] spotRing = new int[MAX_SPOTS];
  private final float[] spotAz = new float[MAX_SPOTS]; // base azimuth (rad)
  private final float[] spotEl = new float[MAX_SPOTS]; // elevation (rad)
  private final float[] spotSize = new float[MAX_SPOTS];
  private final float[] spotPhase = new float[MAX_SPOTS]; // for a stable hue
  private final int[] spotSlot = new int[MAX_SPOTS]; // stable per-spot palette slot
  private final byte[] face = new byte[RINGS * SAMPLES]; // -1 none, else face id
  private final float[] plane = new float[RINGS * SAMPLES]; // hit face plane relative to the ball centre
  private boolean cacheValid;
  private int cursor;

  // ---- per-frame visible spot list (written by prepare()) ----
  int visible;
  final float[] px = new float[MAX_SPOTS];
  final float[] py = new float[MAX_SPOTS];
  final float[] pz = new float[MAX_SPOTS];
  final float[] dx = new float[MAX_SPOTS];
  final float[] dy = new float[MAX_SPOTS];
  final float[] dz = new float[MAX_SPOTS]; // outward direction incl. latitude
  final byte[] pface = new byte[MAX_SPOTS]; // wall face id the spot is on
  final float[] ux = new float[MAX_SPOTS];
  final float[] uy = new float[MAX_SPOTS];
  final float[] uz = new float[MAX_SPOTS]; // tangent "up" for the streak
  /** sizeU = along the streak, sizeV = across. */
  final float[] sizeU = new float[MAX_SPOTS];
  final float[] sizeV = new float[MAX_SPOTS];
  final float[] bright = new float[MAX_SPOTS];
  final int[] rgb = new int[MAX_SPOTS];
  final boolean[] beam = new boolean[MAX_SPOTS];

  // per-frame values computed by prepare()
  float frameAngle, frameSpin, frameFade, frameCamFade, frameEnv;
  int frameTint = 0xFFFFFF;

  private final class_2338.class_2339 probe = new class_2338.class_2339();

  DiscoBallFx(class_2338 pos) {
    // Stores an immutable copy of the position, so later changes to the caller's position cannot
    // move this ball.
    this.pos = pos.method_10062();
    this.wx = pos.method_10263() + CX;
    this.wy = pos.method_10264() + CY;
    this.wz = pos.method_10260() + CZ;
    // Every sample starts as no hit until the first full cast runs.
    Arrays.fill(face, (byte) -1);
  }

  /** Resets the shared ray-cast budget. */
  static void newTick() {
    budget = TICK_BUDGET;
  }

  private static float smooth(float t) {
    t = class_3532.method_15363(t, 0f, 1f);
    // Smoothstep 3t^2 - 2t^3; e.g. t = 0.5 gives 0.5 and t = 0.25 gives about 0.156.
    return t * t * (3f - 2f * t);
  }

  float speed(float pt) { return smooth(class_3532.method_16439(pt, prevRamp, ramp)); }

  /** Spot fade; reaches zero once the ramp drops below 0.15. */
  float fade(float pt) {
    final float r = class_3532.method_16439(pt, prevRamp, ramp);
    // Maps ramp 0.15..1 to 0..1 before smoothing; below 0.15 the clamp gives 0.
    return smooth((r - 0.15f) / 0.85f);
  }

  float angle(float pt) { return (float) class_3532.method_16436(pt, prevAngle, angle); }

  // ------------------- client tick ----------------------------------------

  void tick(class_1937 level, class_2680 state) {
    age++;
    final boolean lit = state.method_28498(DiscoBallBlock.LIT)
        && state.method_11654(DiscoBallBlock.LIT);
    if (!started) {
      started = true;
      // The first tick starts at the final ramp value, so a ball that is already lit when loaded
      // does not spin up.
      ramp = prevRamp = lit ? 1f : 0f;
      wasLit = lit;
      // Stable start angle hashed from the block position.
      angle = prevAngle = (pos.method_10063() * -7046029254386353131L >>> 40) / (double) (1 << 24) * Math.PI * 2.0;
    }
    // A burst fires once per off-to-on change, and only after the ramp has reached 1.
    if (lit && !wasLit) burstPending = true;
    wasLit = lit;

    prevRamp = ramp;
    ramp = lit ? Math.min(1f, ramp + 1f / SPIN_UP_TICKS)
              : Math.max(0f, ramp - 1f / SPIN_DOWN_TICKS);

    // Party music speeds the spin up a little.
    final boolean party = lit && ClientJukebox.partyBeats(pos) >= 0.0;
    // Moves 5% of the way each tick toward the target, so a beat start or stop blends over several
    // seconds.
    partyMix += ((party ? 1f : 0f) - partyMix) * 0.05f;
    prevAngle = angle;
    // At full party mix the spin is 1.35 times SPIN_RATE.
    angle += SPIN_RATE * smooth(ramp) * (1.0 + 0.35 * partyMix);
    // Both angles are shifted by the same amount so that interpolating between them across the
    // wrap still moves forward.
    if (angle > Math.PI * 2.0) { angle -= Math.PI * 2.0; prevAngle -= Math.PI * 2.0; }

    final class_310 mc = class_310.method_1551();
    final double dist = mc.field_1724 == null ? 1e9 : Math.sqrt(mc.field_1724.method_5649(wx, wy, wz));
    final class_5819 rnd = level.method_8409();

    if (dist < 48) {
      if (burstPending && ramp >= 1f) {
        burstPending = false;
        sparkle(level, rnd, 14);
      } else if (lit && ramp >= 1f && rnd.method_43048(110) == 0) {
        sparkle(level, rnd, 5);
      }
    }
    // Turning off before the ramp finishes cancels a pending burst.
    if (!lit) burstPending = false;

    sound(mc, dist, lit);

    // Amortized re-cast of the surface map.
    if (ArcadeClientConfig.discoQuality > 0 && ramp > 0f && dist < 36) {
      refresh(level);
    }
  }

  private void sparkle(class_1937 level, class_5819 rnd, int n) {
    for (int i = 0; i < n; i++) {
      final double a = rnd.method_43058() * Math.PI * 2.0;
      final double e = (rnd.method_43058() - 0.6) * 1.6;
      final double ox = Math.cos(a) * Math.cos(e);
      final double oy = Math.sin(e);
      final double oz = Math.sin(a) * Math.cos(e);
      final double sp = 0.06 + rnd.method_43058() * 0.1;
      level.method_8406(class_2398.field_11207,
          wx + ox * RADIUS, wy + oy * RADIUS, wz + oz * RADIUS,
          ox * sp, oy * sp - 0.01, oz * sp);
    }
  }

  private void sound(class_310 mc, double dist, boolean lit) {
    final class_1144 sounds = mc.method_1483();
    // Forget a finished or fading voice.
    if (shimmer != null && (shimmer.method_4793() || shimmer.dying)) shimmer = null;

    final boolean want = ramp > 0f && dist < SOUND_RANGE;
    if (!want) {
      // Marks the voice as fading and releases it; the sound itself handles the fade.
      if (shimmer != null) { shimmer.dying = true; shimmer = null; }
      return;
    }

    if (shimmer == null) {
      // New voice attempts happen only every 10 ticks, except on the first tick.
      if (age % 10 != 0 && age > 1) return; // throttle start attempts
      final DiscoShimmer s = new DiscoShimmer(ModBlocks.DISCO_SHIMMER, pos, mc.field_1687);
      sounds.method_4873(s);
      if (!sounds.method_4877(s)) return; // not started; retry next throttle window
      shimmer = s;
    }
    final float sp = smooth(ramp);
    // Party music slightly raises the volume.
    shimmer.target = 0.42f * sp * (1f + 0.15f * partyMix);
    shimmer.pitchTarget = 0.82f + 0.18f * sp;
    // Resets the sound's counter each tick while the ball still wants the voice.
    shimmer.fed = 0;
  }

  // ------------------- surface-map sampling (cheap) ------------------------

  private void refresh(class_1937 level) {
    if (!cacheValid) {
      // The first full map costs 336 casts at once, so it waits for an untouched budget and then
      // takes all of it, leaving other balls nothing this tick.
      if (budget < TICK_BUDGET) return; // wait for a full tick budget
      for (int i = 0; i < RINGS * SAMPLES; i++) cast(level, i);
      budget = 0;
      cacheValid = true;
      cursor = 0;
      return;
    }
    // Later ticks take at most 17 casts and never more than what is left, so several balls share
    // the per-tick budget.
    final int n = Math.min(REFRESH_PER_TICK, budget);
    for (int k = 0; k < n; k++) {
      cast(level, cursor);
      cursor = (cursor + 1) % (RINGS * SAMPLES);
    }
    budget -= n;
  }

  /** Ray-casts sample {@code index} (split ring/sample) and caches the hit face and plane. */
  private void cast(class_1937 level, int index) {
    final int ring = index / SAMPLES, s = index % SAMPLES;
    final double el = Math.toRadians(RING_ELEV[ring]);
    final double az = s * (Math.PI * 2.0 / SAMPLES);
    final double ddx = Math.cos(el) * Math.cos(az);
    final double ddy = Math.sin(el);
    final double ddz = Math.cos(el) * Math.sin(az);
    // Rays start 0.75 blocks out, beyond the ball radius of 0.3.
    final class_243 from = new class_243(wx + ddx * 0.75, wy + ddy * 0.75,
        wz + ddz * 0.75);
    final class_243 to = new class_243(wx + ddx * RANGE, wy + ddy * RANGE, wz + ddz * RANGE);
    final class_3965 hit = level.method_17742(new class_3959(from, to,
        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_3726.method_16194()));
    // A miss, or a ray that only hits this ball's own block, leaves the sample empty so no spot is
    // drawn there.
    if (hit.method_17783() == class_239.class_240.field_1333 || hit.method_17777().equals(pos)) {
      face[index] = -1;
      return;
    }
    final class_2350 d = hit.method_17780();
    final class_2350.class_2351 axis = d.method_10166();
    // Plane of the hit face on its axis, stored relative to the ball centre.
    final double coord = hit.method_17781()
        ? hit.method_17777().method_30558(axis) + (d.method_10171() == class_2350.class_2352.field_11056 ? 1.0 : 0.0)
        : hit.method_17784().method_18043(axis);
    final double centre = axis == class_2350.class_2351.field_11048 ? wx : axis == class_2350.class_2351.field_11052 ? wy : wz;
    // The face id must fit in a byte; -1 is kept free for no hit.
    face[index] = (byte) d.method_10146();
    plane[index] = (float) (coord - centre);
  }

  // ------------------- per-frame spot projection ---------------------------

  /** Lay out the spot set for a quality tier (cheap; runs only on tier change). */
  private void layout(int q) {
    quality = q;
    spotCount = 0;
    // Quality 0 or below leaves no spots, yet the quality is still recorded so layout does not
    // rerun every frame.
    if (q <= 0) return;
    // Seeded from the block position, so each ball always gets the same spot pattern.
    final class_5819 r = class_5819.method_43049(pos.method_10063() ^ 0x5DEECE66DL);
    for (int ring = 0; ring < RINGS; ring++) {
      // Lower quality uses about half the spots, at least 2 per ring; e.g. 11 becomes 6.
      final int n = q >= 2 ? RING_SPOTS[ring] : Math.max(2, (RING_SPOTS[ring] + 1) / 2);
      final float offset = r.method_43057();
      // The ring sizes add up to 64, so the 80 cap is only a safeguard.
      for (int k = 0; k < n && spotCount < MAX_SPOTS; k++) {
        final int i = spotCount++;
        spotRing[i] = ring;
        spotAz[i] = (float) ((k + offset + (r.method_43057() - 0.5f) * 0.35f) / n * Math.PI * 2.0);
        spotEl[i] = (float) Math.toRadians(RING_ELEV[ring] + (r.method_43057() - 0.5f) * 4.0f);
        spotSize[i] = 0.11f + r.method_43057() * 0.07f;
        spotPhase[i] = r.method_43057();
        spotSlot[i] = r.method_43048(PALETTE.length);
      }
    }
  }

  /** Project the static cast map through the live rotation into the visible set. */
  void prepare(float pt, class_243 cam, long gameTime) {
    frameAngle = angle(pt);
    frameSpin = speed(pt);
    final float fade = fade(pt);
    frameFade = fade;
    visible = 0;

    // Fade out over the last 4 blocks before the cull distance.
    final double cdx = cam.field_1352 - wx, cdy = cam.field_1351 - wy, cdz = cam.field_1350 - wz;
    final double camDist = Math.sqrt(cdx * cdx + cdy * cdy + cdz * cdz);
    // Full strength up to 28 blocks away, falling linearly to 0 at 32.
    final float camFade = (float) class_3532.method_15350((CULL - camDist) / 4.0, 0.0, 1.0);
    frameCamFade = camFade;

    // Beat envelope while party music plays.
    final double beats = ClientJukebox.partyBeats(pos);
    float env = 0f;
    boolean downbeat = false;
    long beatIdx = 0L;
    if (beats >= 0.0 && wasLit) {
      beatIdx = (long) Math.floor(beats);
      // Drops off from 1 at each beat; e.g. halfway to the next beat it is exp(-2.25), about
      // 0.105.
      env = (float) Math.exp(-4.5 * (beats - beatIdx));
      downbeat = Math.floorMod(beatIdx, ClientJukebox.partyMeter(pos)) == 0L;
    }
    // Off-beats use 60% of the envelope.
    frameEnv = downbeat ? env : env * 0.6f;
    frameTint = beats >= 0.0 && wasLit
        ? PALETTE[(int) Math.floorMod(beatIdx, (long) PALETTE.length)] : 0xFFFFFF;

    final int q = ArcadeClientConfig.discoQuality;
    if (q != quality) layout(q); // tier changed: lay out once
    // The layout is kept in step with the quality setting before any early exit.
    if (q <= 0 || fade <= 0.001f || camFade <= 0f || !cacheValid) return;

    final float t = gameTime + pt;
    final boolean party = beats >= 0.0 && wasLit;
    final class_1937 level = class_310.method_1551().field_1687;
    // Low quality gives only every other spot a beam.
    final int beamStride = q >= 2 ? 1 : 2;
    for (int i = 0; i < spotCount; i++) {
      final double az = spotAz[i] + frameAngle;
      final double wrapped = az - Math.floor(az / (Math.PI * 2.0)) * Math.PI * 2.0;
      // Rounds the rotated azimuth to the nearest of the 48 samples; rounding can give 48, which
      // the modulo folds back to 0.
      final int s = (int) Math.round(wrapped / (Math.PI * 2.0) * SAMPLES) % SAMPLES;
      final int idx = spotRing[i] * SAMPLES + s;
      final int f = face[idx];
      if (f < 0) continue; // no wall this sample ray

      final double el = spotEl[i];
      final double ddx = Math.cos(el) * Math.cos(az);
      final double ddy = Math.sin(el);
      final double ddz = Math.cos(el) * Math.sin(az);
      final class_2350 dir = class_2350.method_10143(f);
      final double nx = dir.method_10148(), ny = dir.method_10164(), nz = dir.method_10165();
      // Component of the ray along the face's axis; a near-zero value would blow
      // up the plane distance, so such spots are skipped.
      final double comp = dir.method_10166() == class_2350.class_2351.field_11048 ? ddx
          : dir.method_10166() == class_2350.class_2351.field_11052 ? ddy : ddz;
      final double facing = ddx * nx + ddy * ny + ddz * nz; // < 0 -> into the face
      // Skips rays that only graze or move away from the face, and those nearly parallel to its
      // plane.
      if (facing > -0.05 || Math.abs(comp) < 1.0e-4) continue;
      // The plane offset is stored along the face axis relative to the ball centre, so dividing by
      // the ray's component on that axis gives distance along the ray; e.g. a plane at 3.0 and
      // component 0.5 gives 6 blocks.
      final double dist = plane[idx] / comp; // hit-point distance along the ray
      // The negated test also drops NaN, and 0.6 keeps hits just outside the ball surface from
      // showing.
      if (!(dist > 0.6) || dist > RANGE) continue;

      // Show the spot only if there is a block behind the hit point and nothing
      // solid in front of it.
      if (level != null) {
        final double hx = wx + ddx * dist, hy = wy + ddy * dist, hz = wz + ddz * dist;
        probe.method_10103(class_3532.method_15357(hx - nx * 0.06), class_3532.method_15357(hy - ny * 0.06), class_3532.method_15357(hz - nz * 0.06));
        // An air block just behind the hit point means the wall there is gone.
        if (level.method_8320(probe).method_26215()) continue;
        probe.method_10103(class_3532.method_15357(hx + nx * 0.06), class_3532.method_15357(hy + ny * 0.06), class_3532.method_15357(hz + nz * 0.06));
        final class_2680 front = level.method_8320(probe);
        // A solid block just in front of the hit point would hide the spot.
        if (!front.method_26215() && front.method_26234(level, probe)) continue;
      }

      final int o = visible++;
      // Offsets spots by different amounts (0.012 to 0.0225) so overlapping spots do not flicker
      // against each other.
      final double lift = 0.012 + 0.0015 * (i & 7); // small per-spot offset off the wall
      // Positions are relative to the block origin, not world coordinates.
      px[o] = (float) (CX + ddx * dist + nx * lift);
      py[o] = (float) (CY + ddy * dist + ny * lift);
      pz[o] = (float) (CZ + ddz * dist + nz * lift);
      dx[o] = (float) ddx; dy[o] = (float) ddy; dz[o] = (float) ddz;
      pface[o] = (byte) f;

      // Streak direction: the ray projected onto the wall plane.
      final double tx = ddx - nx * facing, ty = ddy - ny * facing, tz = ddz - nz * facing;
      double tl = Math.sqrt(tx * tx + ty * ty + tz * tz);
      double ux0 = tx, uy0 = ty, uz0 = tz;
      if (tl < 1.0e-3) { // ray along the normal: any tangent works
        // Picks a tangent perpendicular to the face axis: x for floors and ceilings, y for walls.
        ux0 = ny != 0 ? 1 : 0; uy0 = ny != 0 ? 0 : 1; uz0 = 0; tl = 1;
      }
      ux[o] = (float) (ux0 / tl); uy[o] = (float) (uy0 / tl); uz[o] = (float) (uz0 / tl);

      // Spots grow with distance; grazing rays stretch them, capped at 2.2x.
      float size = (float) Math.min(0.5, spotSize[i] * (0.55 + 0.05 * dist));
      // 1 / -facing stretches grazing hits; clamping facing at 0.45 caps the stretch at about 2.2.
      final float stretch = (float) Math.min(2.2, 1.0 / Math.max(0.45, -facing));
      // Dims with distance.
      float bright = fade * camFade * (float) class_3532.method_15350(1.15 - dist / 22.0, 0.3, 1.0);

      final int col;
      if (party) {
        // Each spot steps through the palette on every beat; downbeats flash whiter.
        final int c = PALETTE[(int) Math.floorMod(beatIdx + spotSlot[i],
            (long) PALETTE.length)];
        final float whiten = downbeat ? 0.25f + 0.6f * env : 0.25f;
        col = mix(c, 0xFFFFFF, whiten);
        bright *= 0.62f + (downbeat ? 0.85f : 0.5f) * env;
        size *= 1f + (downbeat ? 0.35f : 0.2f) * env;
      } else {
        // Hue makes one full cycle every 900 ticks, offset by each spot's phase.
        final float hue = (float) (((t / 900.0) + spotPhase[i]) % 1.0);
        col = mix(class_3532.method_15369(hue, 1f, 1f) & 0xFFFFFF, 0xFFFFFF, 0.78f);
        bright *= 0.86f + 0.14f * class_3532.method_15374(t * 0.17f + spotPhase[i] * 40f);
      }

      sizeU[o] = size * stretch;
      sizeV[o] = size;
      // Beat boosts can raise brightness above 1, so it is capped at 1.4.
      this.bright[o] = Math.min(1.4f, bright);
      rgb[o] = col;
      beam[o] = i % beamStride == 0;
    }
  }

  static int mix(int a, int b, float t) {
    t = class_3532.method_15363(t, 0f, 1f);
    // Blends each 8-bit channel on its own and truncates; the result has no alpha.
    final int r = (int) (((a >> 16) & 0xFF) * (1f - t) + ((b >> 16) & 0xFF) * t);
    final int g = (int) (((a >> 8) & 0xFF) * (1f - t) + ((b >> 8) & 0xFF) * t);
    final int bl = (int) ((a & 0xFF) * (1f - t) + (b & 0xFF) * t);
    return (r << 16) | (g << 8) | bl;
  }
}
