/*
 * Draws a mirror ball as a 10-by-20 grid of tile quads, plus glint billboards, spotlight quads and
 * optional beam ribbons. Each frame extractRenderState runs first: it gets the block's DiscoBallFx
 * from DiscoClient, calls prepare with the tick fraction, camera and world time, and stores the
 * camera position relative to the block in State. shadeTiles then fills the tile colour table and
 * up to eight glint slots. submit reads only that State and the fx fields, so extraction must come
 * before it. Shared sine, cosine and hash tables are built once in the static block and are
 * indexed as latitude times LON plus longitude.
 */
package com.example.client.disco;

import com.example.block.entity.DiscoBallBlockEntity;
import com.example.client.ArcadeClientConfig;
import com.example.client.compat.BlockEntityRenderState;
import com.example.client.compat.BlockEntityRenderer;
import com.example.client.compat.CameraRenderState;
import com.example.client.compat.ModelFeatureRenderer;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.SubmitNodeCollector;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_5614;

import org.jetbrains.annotations.Nullable;

/**
 * The mirror-ball model, drawn with dynamic quads instead of a baked model so that
 * every panel's brightness can follow the surface normal toward the viewer.
 *
 * <p>Per-tile shading is camera-dependent, so it is computed in
 * {@link #extractRenderState} into a 200-entry colour table; the quads then carry
 * constant colours.
 */
@Environment(EnvType.CLIENT)
public class DiscoBallRenderer implements BlockEntityRenderer<DiscoBallBlockEntity, DiscoBallRenderer.State> {

    /**
     * Three textures: TILE is bound for the solid ball pass, GLINT for the glint billboards and
     * SPOT for the spotlight quads in submit.
     */
    private static final class_2960 TILE =
        class_2960.method_60655("minigamesarcade", "textures/effect/disco_tile.png");
    private static final class_2960 SPOT =
        class_2960.method_60655("minigamesarcade", "textures/effect/disco_spot.png");
    private static final class_2960 GLINT =
        class_2960.method_60655("minigamesarcade", "textures/effect/disco_glint.png");

    /**
     * LAT bands run from pole to pole and LON columns run around the ball, giving 200 tiles; every
     * per-tile array is sized LAT * LON.
     */
    private static final int LAT = 10;
    private static final int LON = 20;
    /**
     * Cap on glint slots per frame; once eight are filled, shadeTiles records no more glints, so
     * tiles later in scan order lose out.
     */
    private static final int MAX_GLINTS = 8;
    /**
     * Sine and cosine of the LAT + 1 band edges, shared by shading and geometry so both place
     * tiles alike.
     */
    private static final float[] SIN_LAT = new float[LAT + 1];
    private static final float[] COS_LAT = new float[LAT + 1];
    /**
     * A fixed value per tile that drives brightness variation and tint choice, so the pattern is
     * the same every frame.
     */
    private static final float[] TILE_HASH = new float[LAT * LON];

    static {
        for (int i = 0; i <= LAT; i++) {
            // Angles run from -π/2 at i = 0 to +π/2 at i = LAT in steps of π/10, so SIN_LAT goes
            // from -1 at the bottom to 1 at the top; i = 5 gives 0, the equator.
            double a = -Math.PI / 2 + Math.PI * i / LAT;
            SIN_LAT[i] = (float) Math.sin(a);
            COS_LAT[i] = (float) Math.cos(a);
        }
        // Deterministic per-tile hash in [0, 1].
        for (int i = 0; i < TILE_HASH.length; i++) {
            // Java int multiplication wraps on overflow, so each step stays a plain int for any
            // index.
            int h = i * 0x9E3779B1;
            h ^= h >>> 15;
            h *= 0x85EBCA77;
            h ^= h >>> 13;
            // Keeping the low 16 bits and dividing by 65535 maps 0 to 0 and 0xFFFF to 1, so every
            // value lies in [0, 1].
            TILE_HASH[i] = ((h & 0xFFFF) / 65535f);
        }
    }

    /** Per-frame shading snapshot — tile colours are only valid for the camera that produced them. */
    @Environment(EnvType.CLIENT)
    public static class State extends BlockEntityRenderState {
        /**
         * Null until extractRenderState has run; submit draws nothing while it is null.
         */
        @Nullable DiscoBallFx fx;
        /**
         * Camera position relative to the block's minimum corner, which is the frame of the 0..1
         * model coordinates used for tiles and glints.
         */
        float camX, camY, camZ;
        /**
         * One packed colour per tile with alpha forced to 255, indexed i * LON + j.
         */
        final int[] tileColor = new int[LAT * LON];
        /**
         * Number of glint slots filled this frame, from 0 to MAX_GLINTS; only entries below it are
         * valid, since the arrays are reused.
         */
        int glints;
        /**
         * Glint centre in block-local coordinates; glintS holds its strength, which sets both size
         * and brightness in submit.
         */
        final float[] glintX = new float[MAX_GLINTS];
        final float[] glintY = new float[MAX_GLINTS];
        final float[] glintZ = new float[MAX_GLINTS];
        final float[] glintS = new float[MAX_GLINTS];
    }

    /**
     * The context goes unused; all per-frame data lives in State and DiscoBallFx.
     */
    public DiscoBallRenderer(class_5614.class_5615 context) {
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public boolean shouldRenderOffScreen() {
        // Returning true keeps drawing when the block itself is outside the view, since spots and
        // beams reach away from it.
        return true;
    }

    public int method_33893() {
        // View distance in blocks.
        return 96;
    }

    @Override
    public void extractRenderState(DiscoBallBlockEntity be, State state, float partialTick,
                                   class_243 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay crumbling) {
        // The super call runs first, so the base fields of state are set before the disco-specific
        // ones.
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumbling);
        DiscoBallFx fx = DiscoClient.fx(be);
        state.fx = fx;
        // When method_10997 returns null, prepare gets a time of 0 instead of failing.
        long time = be.method_10997() != null ? be.method_10997().method_8510() : 0;
        // Called before shadeTiles, so the fx frame fields that shadeTiles reads follow prepare
        // for this partial tick.
        fx.prepare(partialTick, cameraPos, time);
        // Subtracting the block position gives block-local coordinates; a camera at x 10.5 with
        // the block at x 8 gives camX 2.5, while the ball centre sits at 0.5.
        state.camX = (float) (cameraPos.field_1352 - be.method_11016().method_10263());
        state.camY = (float) (cameraPos.field_1351 - be.method_11016().method_10264());
        state.camZ = (float) (cameraPos.field_1350 - be.method_11016().method_10260());
        shadeTiles(state, fx);
    }

    private void shadeTiles(State state, DiscoBallFx fx) {
        float spin = fx.frameAngle;
        // With frameSpin in [0, 1], glow runs from 0.75 to 1.0 (0.5 gives 0.875); it scales all
        // tile brightness and glint strength.
        float glow = 0.75f + 0.25f * fx.frameSpin;
        state.glints = 0;
        for (int i = 0; i < LAT; i++) {
            // Averaging the band edges and renormalising gives the mid-band direction; for the
            // bottom band, (-1 - 0.951) / 2 = -0.9755 and (0 + 0.309) / 2 = 0.1545 have length
            // 0.9877 and normalise to the sine and cosine of -81°.
            float sl = (SIN_LAT[i] + SIN_LAT[i + 1]) * 0.5f;
            float cl = (COS_LAT[i] + COS_LAT[i + 1]) * 0.5f;
            float nl = (float) Math.sqrt(sl * sl + cl * cl);
            sl /= nl; cl /= nl;
            for (int j = 0; j < LON; j++) {
                // Centre longitude is shifted by spin so that the shading follows the rotated
                // geometry drawn in ball.
                double lon = (j + 0.5) * (Math.PI * 2 / LON) + spin;
                // Tile normal at the tile centre, including the current spin.
                float nx = (float) (cl * Math.cos(lon));
                float ny = sl;
                float nz = (float) (cl * Math.sin(lon));
                // Direction tile -> camera.
                float px = 0.5f + nx * 0.3f;
                float py = 0.34375f + ny * 0.3f;
                float pz = 0.5f + nz * 0.3f;
                float vx = state.camX - px;
                float vy = state.camY - py;
                float vz = state.camZ - pz;
                // The 1e-4 keeps the division finite when the camera sits exactly on the tile
                // point.
                float vl = (float) Math.sqrt(vx * vx + vy * vy + vz * vz) + 1.0e-4f;
                // g is the cosine between the tile normal and the direction to the camera, from -1
                // (facing away) to about 1 (facing the camera).
                float g = (nx * vx + ny * vy + nz * vz) / vl;
                int k = i * LON + j;
                float h = TILE_HASH[k];
                // Cubic falloff: tiles facing the camera brighten, grazing ones keep the base level.
                float face = Math.max(0f, g);
                // The base 0.58 gets up to 0.20 from the hash and 0.32 from facing; h = 0.5, face
                // = 1 and glow = 1 give 1.00, while h = 1 gives 1.10, which the min below clamps
                // to 1.
                float b = (0.58f + 0.20f * h + 0.32f * face * face * face) * glow;
                // Tiles are not all the same whiteness: a few are tinted.
                int rgb = 0xFFFFFF;
                // Tiles with h below 0.18 take the first tint and those above 0.84 the second; all
                // others stay white.
                if (h < 0.18f) {
                    rgb = 0xFFE6F7;
                } else if (h > 0.84f) {
                    rgb = 0xE3F7FF;
                }
                // While frameEnv is positive, tiles with h below 0.45 blend toward frameTint with
                // factor 0.55 * frameEnv, which is 0.275 at frameEnv 0.5.
                if (fx.frameEnv > 0.0f && h < 0.45f) {
                    rgb = DiscoBallFx.mix(rgb, fx.frameTint, 0.55f * fx.frameEnv);
                }
                // Capping brightness at 1 keeps scale within 8 bits per channel; alpha is forced
                // opaque.
                state.tileColor[k] = 0xFF000000 | scale(rgb, Math.min(1.0f, b));
                // Tiles facing almost straight at the camera become glints.
                float glint = (g - 0.955f) / 0.04f;
                // Once MAX_GLINTS are recorded, further qualifying tiles are skipped, so bands
                // scanned first (the lower ones) win.
                if (glint > 0.0f && state.glints < MAX_GLINTS) {
                    glint = Math.min(1.0f, glint);
                    int o = state.glints++;
                    // A 0.02 step along the normal places the glint just in front of the tile
                    // face.
                    state.glintX[o] = px + nx * 0.02f;
                    state.glintY[o] = py + ny * 0.02f;
                    state.glintZ[o] = pz + nz * 0.02f;
                    state.glintS[o] = glint * glint * glow;
                }
            }
        }
    }

    private static int scale(int rgb, float f) {
        // Each 8-bit channel is scaled by f and truncated. The top byte of rgb is dropped, so
        // callers OR in alpha, and they clamp f to at most 1 first.
        int r = (int) ((rgb >> 16 & 0xFF) * f);
        int g = (int) ((rgb >> 8 & 0xFF) * f);
        int b = (int) ((rgb & 0xFF) * f);
        return r << 16 | g << 8 | b;
    }

    @Override
    public void submit(State state, class_4587 poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        DiscoBallFx fx = state.fx;
        // fx is null only when extraction has not filled this state, and then nothing is drawn.
        if (fx == null) {
            return;
        }
        int light = state.lightCoords;
        float spin = fx.frameAngle;

        // Only the ball uses the block's lightCoords; glints and spots get a constant light from
        // quadEntity, and ribbons set none.
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(TILE),
            (pose, vc) -> ball(pose, vc, state, spin, light));

        // Glints on the tiles facing the camera.
        if (state.glints > 0) {
            // Glint size runs from 0.04 to 0.14 and intensity up to 0.85 as s goes from 0 to 1; s
            // = 0.5 gives size 0.09 and intensity 0.425.
            collector.submitCustomGeometry(poseStack, RenderTypes.energySwirl(GLINT, 0.0f, 0.0f), (pose, vc) -> {
                for (int i = 0; i < state.glints; i++) {
                    float s = state.glintS[i];
                    billboard(pose, vc, state, state.glintX[i], state.glintY[i], state.glintZ[i],
                        0.04f + 0.10f * s, 0xFFFFFF, s * 0.85f);
                }
            });
        }

        // Spots and beams cover only indexes below fx.visible, and nothing more is drawn when it
        // is zero or less.
        int n = fx.visible;
        if (n <= 0) {
            return;
        }
        // Spotlight discs.
        collector.submitCustomGeometry(poseStack, RenderTypes.energySwirl(SPOT, 0.0f, 0.0f), (pose, vc) -> {
            for (int i = 0; i < n; i++) {
                spot(pose, vc, fx, i);
            }
        });
        // With the beam switch off, beams are skipped but spots have already been submitted.
        if (!ArcadeClientConfig.discoBeams) {
            return;
        }
        collector.submitCustomGeometry(poseStack, DiscoRenderTypes.glow(), (pose, vc) -> {
            for (int i = 0; i < n; i++) {
                // Only indexes whose beam flag is set get a beam.
                if (fx.beam[i]) {
                    beam(pose, vc, state, fx, i);
                }
            }
        });
    }

    // ----- Mirror ball ---------------------------------------------------------------

    private void ball(class_4587.class_4665 pose, class_4588 vc, State state, float spin, int light) {
        // Radius and centre must match those in shadeTiles and beam, or the shading and beam
        // starts no longer line up with the drawn tiles.
        float r = 0.3f;
        float cx = 0.5f;
        float cy = 0.34375f;
        float cz = 0.5f;
        int ov = class_4608.field_21444;
        double step = Math.PI * 2 / LON;
        for (int i = 0; i < LAT; i++) {
            float s0 = SIN_LAT[i];     float c0 = COS_LAT[i];
            float s1 = SIN_LAT[i + 1]; float c1 = COS_LAT[i + 1];
            for (int j = 0; j < LON; j++) {
                // Tile j spans l0 to l1, both shifted by spin, so the ball turns while tileColor
                // for index i * LON + j stays on the same tile.
                double l0 = j * step + spin;
                double l1 = l0 + step;
                float x0 = (float) Math.cos(l0), z0 = (float) Math.sin(l0);
                float x1 = (float) Math.cos(l1), z1 = (float) Math.sin(l1);
                int col = state.tileColor[i * LON + j];
                // Vertex normals at quad centre.
                double lm = l0 + step * 0.5;
                // Same renormalised mid-band direction as in shadeTiles, so the vertex normal
                // matches the direction used for camera shading.
                float sm = (s0 + s1) * 0.5f;
                float cm = (c0 + c1) * 0.5f;
                float nl = (float) Math.sqrt(sm * sm + cm * cm);
                float nx = (float) (Math.cos(lm) * cm / nl);
                float ny = sm / nl;
                float nz = (float) (Math.sin(lm) * cm / nl);
                // Vertices go along the upper edge s1 and lower edge s0, and the texture corners
                // map the whole texture onto each tile.
                vc.method_56824(pose, cx + x1 * c1 * r, cy + s1 * r, cz + z1 * c1 * r)
                    .method_39415(col).method_22913(0, 0).method_22922(ov).method_60803(light)
                    .method_60831(pose, nx, ny, nz);
                vc.method_56824(pose, cx + x1 * c0 * r, cy + s0 * r, cz + z1 * c0 * r)
                    .method_39415(col).method_22913(0, 1).method_22922(ov).method_60803(light)
                    .method_60831(pose, nx, ny, nz);
                vc.method_56824(pose, cx + x0 * c0 * r, cy + s0 * r, cz + z0 * c0 * r)
                    .method_39415(col).method_22913(1, 1).method_22922(ov).method_60803(light)
                    .method_60831(pose, nx, ny, nz);
                vc.method_56824(pose, cx + x0 * c1 * r, cy + s1 * r, cz + z0 * c1 * r)
                    .method_39415(col).method_22913(1, 0).method_22922(ov).method_60803(light)
                    .method_60831(pose, nx, ny, nz);
            }
        }
    }

    /** Camera-facing, two-sided quad for the glints. */
    private static void billboard(class_4587.class_4665 pose, class_4588 vc, State state,
                                  float x, float y, float z, float size, int rgb, float intensity) {
        // v is the unit direction from the camera to the glint; 1e-5 avoids dividing by zero when
        // the camera sits on the point.
        float vx = x - state.camX, vy = y - state.camY, vz = z - state.camZ;
        float vl = (float) Math.sqrt(vx * vx + vy * vy + vz * vz) + 1.0e-5f;
        vx /= vl; vy /= vl; vz /= vl;
        // right = view x world-up, falling back to world-X when looking straight up/down.
        float rx = -vz, ry = 0f, rz = vx;
        float rl = (float) Math.sqrt(rx * rx + rz * rz);
        // When v is almost vertical, rx and rz are both near zero, so world X replaces the
        // near-zero vector before normalising.
        if (rl < 1.0e-4f) { rx = 1; rz = 0; rl = 1; }
        rx /= rl; rz /= rl;
        // u = r × v, which is a unit vector perpendicular to both r and v, so r and u span the
        // plane facing the camera.
        float ux = ry * vz - rz * vy, uy = rz * vx - rx * vz, uz = rx * vy - ry * vx;
        int col = 0xFF000000 | scale(rgb, Math.min(1.0f, intensity));
        // Corners are the centre ± r·size ± u·size, so each side is 2 × size long; the normal
        // points back at the camera and twoSided adds the back face.
        quadEntity(pose, vc,
            x - rx * size - ux * size, y - ry * size - uy * size, z - rz * size - uz * size,
            x + rx * size - ux * size, y + ry * size - uy * size, z + rz * size - uz * size,
            x + rx * size + ux * size, y + ry * size + uy * size, z + rz * size + uz * size,
            x - rx * size + ux * size, y - ry * size + uy * size, z - rz * size + uz * size,
            col, -vx, -vy, -vz, true);
    }

    // ----- Spotlight discs -----------------------------------------------------------

    private static void spot(class_4587.class_4665 pose, class_4588 vc, DiscoBallFx fx, int i) {
        class_2350 n = class_2350.method_10143(fx.pface[i]);
        // The components of n serve as the quad normal and as the axis for the second in-plane
        // direction.
        float nx = n.method_10148(), ny = n.method_10164(), nz = n.method_10165();
        // Second in-plane axis from cross(normal, u).
        float ux = fx.ux[i], uy = fx.uy[i], uz = fx.uz[i];
        // v = n × u; when u is a unit vector perpendicular to n, so is v, and sizeU and sizeV act
        // as half-extents along u and v.
        float vx = ny * uz - nz * uy, vy = nz * ux - nx * uz, vz = nx * uy - ny * ux;
        float sizeU = fx.sizeU[i], sizeV = fx.sizeV[i];
        float x = fx.px[i], y = fx.py[i], z = fx.pz[i];
        // Brightness above 1 is clamped for the main disc; the excess drives the core quad below.
        int col = 0xFF000000 | scale(fx.rgb[i], Math.min(1.0f, fx.bright[i]));
        quadEntity(pose, vc,
            x - ux * sizeU - vx * sizeV, y - uy * sizeU - vy * sizeV, z - uz * sizeU - vz * sizeV,
            x + ux * sizeU - vx * sizeV, y + uy * sizeU - vy * sizeV, z + uz * sizeU - vz * sizeV,
            x + ux * sizeU + vx * sizeV, y + uy * sizeU + vy * sizeV, z + uz * sizeU + vz * sizeV,
            x - ux * sizeU + vx * sizeV, y - uy * sizeU + vy * sizeV, z - uz * sizeU + vz * sizeV,
            col, nx, ny, nz, false);

        // A smaller, whiter core quad while brightness exceeds 1, nudged 2 mm off the surface.
        if (fx.bright[i] > 1.0f) {
            // The core uses 45% of the disc's half-extents, and its strength (bright - 1) * 2.5 is
            // full at bright 1.4; bright 1.2 gives 0.5.
            float k = 0.45f;
            int core = 0xFF000000
                | scale(DiscoBallFx.mix(fx.rgb[i], 0xFFFFFF, 0.5f), Math.min(1.0f, (fx.bright[i] - 1.0f) * 2.5f));
            quadEntity(pose, vc,
                x - ux * sizeU * k - vx * sizeV * k + nx * 0.002f, y - uy * sizeU * k - vy * sizeV * k + ny * 0.002f, z - uz * sizeU * k - vz * sizeV * k + nz * 0.002f,
                x + ux * sizeU * k - vx * sizeV * k + nx * 0.002f, y + uy * sizeU * k - vy * sizeV * k + ny * 0.002f, z + uz * sizeU * k - vz * sizeV * k + nz * 0.002f,
                x + ux * sizeU * k + vx * sizeV * k + nx * 0.002f, y + uy * sizeU * k + vy * sizeV * k + ny * 0.002f, z + uz * sizeU * k + vz * sizeV * k + nz * 0.002f,
                x - ux * sizeU * k + vx * sizeV * k + nx * 0.002f, y - uy * sizeU * k + vy * sizeV * k + ny * 0.002f, z - uz * sizeU * k + vz * sizeV * k + nz * 0.002f,
                core, nx, ny, nz, false);
        }
    }

    private static void quadEntity(class_4587.class_4665 pose, class_4588 vc,
                                   float ax, float ay, float az, float bx, float by, float bz,
                                   float cx, float cy, float cz, float dx, float dy, float dz,
                                   int col, float nx, float ny, float nz, boolean twoSided) {
        // The same constant light for every quad drawn here, unlike ball, which passes the block's
        // lightCoords.
        int light = 0x00F000F0;
        int ov = class_4608.field_21444;
        // The UV corners go (0,1), (1,1), (1,0), (0,0), so the texture spans the quad from corner
        // a to corner d.
        vc.method_56824(pose, ax, ay, az).method_39415(col).method_22913(0, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        vc.method_56824(pose, bx, by, bz).method_39415(col).method_22913(1, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        vc.method_56824(pose, cx, cy, cz).method_39415(col).method_22913(1, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        vc.method_56824(pose, dx, dy, dz).method_39415(col).method_22913(0, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        // The back face repeats the vertices in reverse order with the normal negated, so the quad
        // shows from both sides.
        if (twoSided) {
            vc.method_56824(pose, dx, dy, dz).method_39415(col).method_22913(0, 0).method_22922(ov).method_60803(light).method_60831(pose, -nx, -ny, -nz);
            vc.method_56824(pose, cx, cy, cz).method_39415(col).method_22913(1, 0).method_22922(ov).method_60803(light).method_60831(pose, -nx, -ny, -nz);
            vc.method_56824(pose, bx, by, bz).method_39415(col).method_22913(1, 1).method_22922(ov).method_60803(light).method_60831(pose, -nx, -ny, -nz);
            vc.method_56824(pose, ax, ay, az).method_39415(col).method_22913(0, 1).method_22922(ov).method_60803(light).method_60831(pose, -nx, -ny, -nz);
        }
    }

    // ----- Additive beams ------------------------------------------------------------

    /**
     * One beam from the ball's surface toward its spot, drawn as a thin core ribbon
     * and a wider haze ribbon.
     */
    private static void beam(class_4587.class_4665 pose, class_4588 vc, State state, DiscoBallFx fx, int i) {
        float dx = fx.dx[i], dy = fx.dy[i], dz = fx.dz[i];
        // The start radius is 8% beyond the 0.3 ball radius, so the beam leaves from just outside
        // the surface.
        float r = 0.32400003f;
        float ax = 0.5f + dx * r, ay = 0.34375f + dy * r, az = 0.5f + dz * r;
        // e runs from the beam start to the spot centre; beams shorter than one block are not
        // drawn.
        float ex = fx.px[i] - ax, ey = fx.py[i] - ay, ez = fx.pz[i] - az;
        float len = (float) Math.sqrt(ex * ex + ey * ey + ez * ez);
        if (len < 1.0f) {
            return;
        }
        // The beam stops short of the spot.
        float end = 0.90f;
        // With end 0.90, len 5 ends 4.5 from the start.
        float bx = ax + ex * end, by = ay + ey * end, bz = az + ez * end;
        // peak is the fraction of the drawn length where width and alpha peak. Up to len 4.67 it
        // stays at 1/3; beyond that the peak point sits 1.4 from the start, so len 10 gives 1.4 /
        // 9 ≈ 0.156.
        float peak = Math.min(1.4f, len * 0.30f) / (len * end);
        float mx = ax + (bx - ax) * peak, my = ay + (by - ay) * peak, mz = az + (bz - az) * peak;
        float b = Math.min(1.0f, fx.bright[i]);
        int rgb = DiscoBallFx.mix(fx.rgb[i], 0xFFFFFF, 0.35f);
        // At full brightness the alphas peak at 30 for the core and 11 for the haze; bright 0.5
        // gives 15 and 5.
        int core = (int) (30 * b), haze = (int) (11 * b);
        // The core widens from 0.006 at the ball to 0.006 + 0.012 × peak at the peak point and
        // 0.02 at the end; the haze widths below follow the same shape but wider.
        float w0 = 0.006f, wm = 0.006f + 0.012f * peak, wt = 0.02f;
        // Two legs per layer: alpha fades in up to the peak point and out toward the end.
        ribbon(pose, vc, state, ax, ay, az, mx, my, mz, w0, wm, rgb, 0, core);
        ribbon(pose, vc, state, mx, my, mz, bx, by, bz, wm, wt, rgb, core, 0);
        float h0 = 0.01f, hm = 0.01f + 0.04f * peak, ht = 0.08f;
        ribbon(pose, vc, state, ax, ay, az, mx, my, mz, h0, hm, rgb, 0, haze);
        ribbon(pose, vc, state, mx, my, mz, bx, by, bz, hm, ht, rgb, haze, 0);
    }

    private static void ribbon(class_4587.class_4665 pose, class_4588 vc, State state,
                               float ax, float ay, float az, float bx, float by, float bz,
                               float w0, float w1, int rgb, int alpha0, int alpha1) {
        // A leg whose two ends both have alpha of 1 or less is skipped; for the core that happens
        // once bright falls below about 0.067.
        if (alpha0 <= 1 && alpha1 <= 1) {
            return;
        }
        // Widen perpendicular to the view ray so the beam never collapses to a line.
        float lx = bx - ax, ly = by - ay, lz = bz - az;
        float mx = (ax + bx) * 0.5f - state.camX, my = (ay + by) * 0.5f - state.camY, mz = (az + bz) * 0.5f - state.camZ;
        // s = l × m is perpendicular to both the beam and the view ray to its midpoint, so the
        // ribbon's flat side faces the camera.
        float sx = ly * mz - lz * my, sy = lz * mx - lx * mz, sz = lx * my - ly * mx;
        float sl = (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
        // When the camera lies on the beam's line, s vanishes and no width direction exists, so
        // the leg is skipped.
        if (sl < 1.0e-6f) {
            return;
        }
        sx /= sl; sy /= sl; sz /= sl;
        // Alpha is clamped to 0..255 before it is shifted into the top byte, and the colour's own
        // top byte is discarded.
        int c0 = Math.min(255, Math.max(0, alpha0)) << 24 | (rgb & 0xFFFFFF);
        int c1 = Math.min(255, Math.max(0, alpha1)) << 24 | (rgb & 0xFFFFFF);
        // The start edge uses width w0 and colour c0, the end edge w1 and c1, so width and alpha
        // vary along the quad.
        vc.method_56824(pose, ax + sx * w0, ay + sy * w0, az + sz * w0).method_39415(c0);
        vc.method_56824(pose, ax - sx * w0, ay - sy * w0, az - sz * w0).method_39415(c0);
        vc.method_56824(pose, bx - sx * w1, by - sy * w1, bz - sz * w1).method_39415(c1);
        vc.method_56824(pose, bx + sx * w1, by + sy * w1, bz + sz * w1).method_39415(c1);
    }
}
