/*
 * Draws a blackjack table top from a block entity's seats: bet chip stacks, cards easing out of a
 * shoe into player and dealer rows, and a name-and-total label plus a result message per seat.
 * extractRenderState copies each occupied seat into a State snapshot once per frame, turning card
 * timestamps into 0..1 slide progress against one wall-clock reading. submit then rotates the pose
 * by the machine's facing and emits card quads, chip boxes and flat text in table-local pixel
 * units, divided by 16 to get block units. Any seat whose used flag is false is skipped in both
 * passes.
 */
package com.example.client;

import com.example.arcade.BlackjackRules;
import com.example.block.WideMachineBlock;
import com.example.block.entity.BlackjackBlockEntity;
import com.example.client.compat.BlockEntityRenderState;
import com.example.client.compat.BlockEntityRenderer;
import com.example.client.compat.CameraRenderState;
import com.example.client.compat.LightCoordsUtil;
import com.example.client.compat.ModelFeatureRenderer;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.SubmitNodeCollector;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_5481;
import net.minecraft.class_5614;
import net.minecraft.class_7833;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the blackjack table top: bet chip stacks, cards sliding out of the
 * shoe, names with totals and the settlement message. Layout is declared in
 * table px; the renderer submits in machine-local space after rotating by
 * the machine's facing.
 */
@Environment(EnvType.CLIENT)
public class BlackjackRenderer implements BlockEntityRenderer<BlackjackBlockEntity, BlackjackRenderer.State> {

    /**
     * Chips are coloured only through vertex colour; quad maps the full 0..1 UV range of this
     * texture onto every face.
     */
    private static final class_2960 WHITE =
            class_2960.method_60655("minigamesarcade", "textures/misc/claw_rig.png");
    /**
     * Read as a grid of 14 columns by 4 rows: row() picks the column from the card's rank and the
     * row from its suit.
     */
    private static final class_2960 CARDS =
            class_2960.method_60655("minigamesarcade", "textures/misc/cards.png");
    /** Most cards drawn per hand. */
    private static final int MAX_CARDS = 11;

    /**
     * All layout constants are in table pixels; box, row and flat divide by 16 to reach block
     * units.
     */
    private static final float TOP = 13.5F;     // baize surface, local px
    private static final float CARD_W = 1.4F;   // along the row
    private static final float CARD_D = 1.9F;   // depth towards the player
    /**
     * A row of n cards spans (n-1)*FAN + CARD_W, so three cards cover 2*0.95 + 1.4 = 3.3 px.
     */
    private static final float FAN = 0.95F;     // spacing between cards
    /**
     * A card at slide 0 sits at (SHOE_X, SHOE_Z) and eases towards its place in the row as slide
     * reaches 1.
     */
    private static final float SHOE_X = 26.3F;  // where cards leave the shoe
    private static final float SHOE_Z = 10.9F;
    /**
     * Travel time of one card in milliseconds; fill divides elapsed time by it to get slide
     * progress.
     */
    private static final float SLIDE_MS = 220F;

    /** Fixed player spots in local px: x, z. */
    private static final float[][] SPOTS = {{16F, 3.6F}, {23.2F, 5.6F}, {8.8F, 5.6F}};

    /**
     * Per-frame snapshot filled by extractRenderState and read by submit. Every array is indexed
     * by seat, and submit also indexes SPOTS by seat, so SEATS must not exceed the three SPOTS
     * entries. Entries for empty seats are left as they were and are only guarded by used[].
     */
    @Environment(EnvType.CLIENT)
    public static class State extends BlockEntityRenderState {
        class_2350 facing = class_2350.field_11043;
        /**
         * Kept only when the block entity has no level; otherwise replaced each frame.
         */
        int light = 0xF000F0;
        float time;
        final boolean[] used = new boolean[BlackjackBlockEntity.SEATS];
        final String[] name = new String[BlackjackBlockEntity.SEATS];
        final int[] bet = new int[BlackjackBlockEntity.SEATS];
        /**
         * Counts of valid entries in the matching cards/dealer and slide arrays; anything past
         * them is stale from earlier frames.
         */
        final int[] n = new int[BlackjackBlockEntity.SEATS];
        final int[] dn = new int[BlackjackBlockEntity.SEATS];
        final int[][] cards = new int[BlackjackBlockEntity.SEATS][MAX_CARDS];
        final int[][] dealer = new int[BlackjackBlockEntity.SEATS][MAX_CARDS];
        final float[][] slide = new float[BlackjackBlockEntity.SEATS][MAX_CARDS];
        final float[][] dealerSlide = new float[BlackjackBlockEntity.SEATS][MAX_CARDS];
        final int[] total = new int[BlackjackBlockEntity.SEATS];
        /**
         * 0 means no message is drawn; any other value is held back until the seat's reveal time.
         */
        final int[] result = new int[BlackjackBlockEntity.SEATS];
        final int[] paid = new int[BlackjackBlockEntity.SEATS];
    }

    private final class_327 font;

    public BlackjackRenderer(class_5614.class_5615 context) {
        this.font = context.method_32143();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    public int method_33893() {
        return 40;
    }

    @Override
    public boolean shouldRenderOffScreen() {
        return true;
    }

    @Override
    public void extractRenderState(BlackjackBlockEntity be, State state, float partialTick,
                                   class_243 cameraPos,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, breakProgress);
        // Falls back to the same default facing when the block state has no FACING property.
        state.facing = be.method_11010().method_28498(WideMachineBlock.FACING)
                ? be.method_11010().method_11654(WideMachineBlock.FACING) : class_2350.field_11043;
        if (be.method_10997() != null) {
            // Takes the brighter of the sampled light and pack(9, 0), so the table never drops
            // below that floor.
            state.light = LightCoordsUtil.max(LightCoordsUtil.getLightCoords(be.method_10997(),
                    be.method_11016().method_10084()), LightCoordsUtil.pack(9, 0));
            // Day time wraps at 24000 and adds partialTick so the win pulse in submit advances
            // between ticks.
            state.time = be.method_10997().method_8510() % 24000L + partialTick;
        }

        // One reading for all seats keeps every slide and reveal check in this frame consistent.
        long now = System.currentTimeMillis();
        for (int i = 0; i < BlackjackBlockEntity.SEATS; i++) {
            BlackjackBlockEntity.Seat s = be.seat(i);
            state.used[i] = !s.empty();
            if (s.empty()) continue;
            state.name[i] = s.name;
            state.bet[i] = s.bet;
            state.n[i] = fill(s.cards, s.cardAt, state.cards[i], state.slide[i], now);
            state.dn[i] = fill(s.dealer, s.dealerAt, state.dealer[i], state.dealerSlide[i], now);

            // Only fully landed cards count towards the number on the rail.
            int landed = 0;
            List<Integer> down = new ArrayList<>();
            for (int k = 0; k < state.n[i]; k++) {
                if (state.slide[i][k] >= 1F) { down.add(state.cards[i][k]); landed++; }
            }
            // Only cards with slide at 1 feed the total; with none landed the total stays 0 and
            // the label shows the name alone.
            state.total[i] = landed == 0 ? 0 : BlackjackRules.total(down);

            // Hold the result back until its reveal time.
            boolean over = s.phase == 2 && now >= s.resultAt;
            // Result is shown only when phase is 2 and resultAt has passed; before that it reads
            // 0.
            state.result[i] = over ? s.result : 0;
            state.paid[i] = s.paid;
        }
    }

    /** Copies up to MAX_CARDS cards and computes each card's slide progress. */
    private static int fill(List<Integer> cards, List<Long> at,
                            int[] out, float[] slide, long now) {
        // Cards beyond MAX_CARDS are dropped, and the returned count bounds every later loop over
        // out and slide.
        int n = Math.min(MAX_CARDS, cards.size());
        for (int k = 0; k < n; k++) {
            out[k] = cards.get(k);
            // A card with no timestamp starts at 0, so now - 0 exceeds SLIDE_MS and it appears
            // already landed.
            long start = k < at.size() ? at.get(k) : 0;
            // Clamped to 0..1; a card dealt 110 ms ago gives 110 / 220 = 0.5, one not yet due
            // gives 0.
            slide[k] = Math.max(0F, Math.min(1F, (now - start) / SLIDE_MS));
        }
        return n;
    }

    @Override
    public void submit(State state, class_4587 poseStack, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        // Three facings map to 270, 180 and 90 degrees; any other facing, the default included,
        // uses 0.
        float facingYaw = switch (state.facing) {
            case field_11034 -> 270F; case field_11035 -> 180F; case field_11039 -> 90F; default -> 0F;
        };
        poseStack.method_22903();
        // Translate to the block centre, rotate, translate back, so the table turns about its
        // centre instead of a corner.
        poseStack.method_46416(0.5F, 0F, 0.5F);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(facingYaw));
        poseStack.method_46416(-0.5F, 0F, -0.5F);

        int light = state.light;

        boolean any = false;
        for (boolean u : state.used) any |= u;
        // The pose pushed above must be popped before this early return to keep the stack
        // balanced.
        if (!any) {
            poseStack.method_22909();
            return;
        }

        // Player and dealer card rows for each seat.
        collector.submitCustomGeometry(poseStack,
                RenderTypes.entitySolid(CARDS), (pose, vc) -> {
                    for (int i = 0; i < BlackjackBlockEntity.SEATS; i++) {
                        if (!state.used[i]) continue;
                        float sx = SPOTS[i][0], sz = SPOTS[i][1];
                        // The player row sits 2.3 px past the seat spot and the dealer row 4.55 px
                        // past it, both centred on the spot's x.
                        row(pose, vc, light, state.cards[i], state.slide[i], state.n[i], sx, sz + 2.3F);
                        row(pose, vc, light, state.dealer[i], state.dealerSlide[i], state.dn[i], sx, sz + 4.55F);
                    }
                });

        // Chip stacks, drawn as raw boxes; taller for larger bets.
        collector.submitCustomGeometry(poseStack,
                RenderTypes.entitySolid(WHITE), (pose, vc) -> {
                    for (int i = 0; i < BlackjackBlockEntity.SEATS; i++) {
                        if (!state.used[i] || state.bet[i] <= 0) continue;
                        float sx = SPOTS[i][0], sz = SPOTS[i][1];
                        // One chip plus one per 2 bet, capped at 8: a bet of 5 gives 3 chips, 14
                        // or more gives 8.
                        int chips = Math.min(8, 1 + state.bet[i] / 2);
                        // Colour steps at bets of 10 and 4; bets below 4 get the third colour.
                        int col = state.bet[i] >= 10 ? 0xFF2A2A34 : state.bet[i] >= 4 ? 0xFF2A6AE8 : 0xFFE8283A;
                        for (int k = 0; k < chips; k++) {
                            float y = TOP + 0.02F + k * 0.16F;
                            // Every odd layer is drawn in the light stripe colours, alternating
                            // with the bet colour.
                            boolean stripe = k % 2 == 1;
                            box(pose, vc, light, sx - 0.42F, y, sz - 0.42F,
                                    sx + 0.42F, y + 0.16F, sz + 0.42F,
                                    stripe ? 0xFFF4F4F4 : col, stripe ? 0xFFD0D0D8
                                            : NeonSignRenderer.scaleRgb(col, 0.75F));
                        }
                    }
                });

        // Labels along the rail beyond each seat: name (+total) and the
        // settlement message, posted flat on the baize.
        for (int i = 0; i < BlackjackBlockEntity.SEATS; i++) {
            if (!state.used[i]) continue;
            float sx = SPOTS[i][0], sz = SPOTS[i][1];
            String label = state.total[i] > 0 ? state.name[i] + "  " + state.total[i] : state.name[i];
            flat(poseStack, collector, label, sx, TOP + 0.03F, sz + 6.05F, 4.6F, 0.085F, 0xFFFFF2D0);
            if (state.result[i] != 0) {
                // Result codes 1, 2 and 6 count as wins; 3 gets its own pale colour and every
                // other code the red-pink one.
                boolean win = state.result[i] == 1 || state.result[i] == 2 || state.result[i] == 6;
                // Wins pulse gold; other results sit still on the baize.
                int color = win
                        ? (((int) (state.time / 4F)) % 2 == 0 ? 0xFFFFE04A : 0xFFFFFFFF)
                        : state.result[i] == 3 ? 0xFFE6ECFF : 0xFFFF6A7A;
                // The translation key ends in the result code, and the paid amount is passed as
                // its format argument.
                String text = class_2561.method_43469(
                        "minigamesarcade.blackjack.table." + state.result[i], state.paid[i]).getString();
                flat(poseStack, collector, text, sx, TOP + 0.12F, sz + 3.45F, 4.8F, 0.11F, color);
            }
        }

        poseStack.method_22909();
    }

    private static void row(class_4587.class_4665 pose, class_4588 vc, int light,
                            int[] cards, float[] slide, int n, float cx, float cz) {
        // Total row width, used to centre the cards on cx.
        float width = (n - 1) * FAN + CARD_W;
        for (int k = 0; k < n; k++) {
            float p = slide[k];
            // Cards whose slide has not started are not drawn at all.
            if (p <= 0F) continue;

            // Ease-out: p = 0.5 gives e = 1 - 0.25 = 0.75, so cards cover most of the distance
            // early.
            float e = 1F - (1F - p) * (1F - p);
            // Card k is placed from the +x edge inwards: with n = 3, card 0 lands at cx + 0.95 and
            // card 2 at cx - 0.95.
            float tx = cx + width * 0.5F - CARD_W * 0.5F - k * FAN;
            float x = SHOE_X + (tx - SHOE_X) * e;
            float z = SHOE_Z + (cz - SHOE_Z) * e;
            // Each later card rides 0.012 px higher so overlapping cards do not z-fight.
            float y = TOP + 0.03F + k * 0.012F;
            // Cards arc up out of the shoe mouth, then settle on the baize.
            y += 0.25F * (float) Math.sin(p * Math.PI) * (1F - p);

            int card = cards[k];
            // A negative card value uses column 13, row 0 of the sheet instead of its rank and
            // suit.
            int col = card < 0 ? 13 : BlackjackRules.rank(card);
            int rowI = card < 0 ? 0 : BlackjackRules.suit(card);
            float u0 = col / 14F, u1 = (col + 1) / 14F;
            float v0 = rowI / 4F, v1 = (rowI + 1) / 4F;

            // xl takes the larger x and is paired with u0, so the texture runs against +x on the
            // table.
            float xl = (x + CARD_W * 0.5F) / 16F, xr = (x - CARD_W * 0.5F) / 16F;
            float zf = (z + CARD_D * 0.5F) / 16F, zn = (z - CARD_D * 0.5F) / 16F;
            float yy = y / 16F;
            int ov = class_4608.field_21444;
            vc.method_56824(pose, xr, yy, zn).method_39415(-1).method_22913(u1, v1).method_22922(ov).method_60803(light).method_60831(pose, 0F, 1F, 0F);
            vc.method_56824(pose, xr, yy, zf).method_39415(-1).method_22913(u1, v0).method_22922(ov).method_60803(light).method_60831(pose, 0F, 1F, 0F);
            vc.method_56824(pose, xl, yy, zf).method_39415(-1).method_22913(u0, v0).method_22922(ov).method_60803(light).method_60831(pose, 0F, 1F, 0F);
            vc.method_56824(pose, xl, yy, zn).method_39415(-1).method_22913(u0, v1).method_22922(ov).method_60803(light).method_60831(pose, 0F, 1F, 0F);
        }
    }

    /** Raw-quad box in table-local px coordinates. */
    private static void box(class_4587.class_4665 pose, class_4588 vc, int light,
                            float x0, float y0, float z0, float x1, float y1, float z1,
                            int top, int side) {
        // Converts px to block units; only the top and four sides are emitted, with no bottom
        // face.
        x0 /= 16F; y0 /= 16F; z0 /= 16F; x1 /= 16F; y1 /= 16F; z1 /= 16F;
        quad(pose, vc, light, top, 0, 1, 0,
                x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0);
        quad(pose, vc, light, side, 0, 0, -1, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0);
        quad(pose, vc, light, side, 0, 0, 1, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
        quad(pose, vc, light, side, -1, 0, 0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
        quad(pose, vc, light, side, 1, 0, 0, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1);
    }

    private static void quad(class_4587.class_4665 pose, class_4588 vc, int light, int color,
                             float nx, float ny, float nz,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3) {
        // Cross product of (v1 - v0) and (v2 - v0), the face normal implied by the given vertex
        // order.
        float cx = (y1 - y0) * (z2 - z0) - (z1 - z0) * (y2 - y0);
        float cy = (z1 - z0) * (x2 - x0) - (x1 - x0) * (z2 - z0);
        float cz = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
        int ov = class_4608.field_21444;
        // If that normal disagrees with the requested (nx, ny, nz), the vertices are emitted
        // reversed so the winding always matches it.
        if (cx * nx + cy * ny + cz * nz >= 0) {
            vc.method_56824(pose, x0, y0, z0).method_39415(color).method_22913(0, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x1, y1, z1).method_39415(color).method_22913(0, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x2, y2, z2).method_39415(color).method_22913(1, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x3, y3, z3).method_39415(color).method_22913(1, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        } else {
            vc.method_56824(pose, x3, y3, z3).method_39415(color).method_22913(1, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x2, y2, z2).method_39415(color).method_22913(1, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x1, y1, z1).method_39415(color).method_22913(0, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x0, y0, z0).method_39415(color).method_22913(0, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        }
    }

    private void flat(class_4587 poseStack, SubmitNodeCollector collector, String text,
                      float x, float y, float z, float maxWidth, float maxScale, int color) {
        // Null or empty text draws nothing, which is how an unset seat name is skipped.
        if (text == null || text.isEmpty()) return;
        int width = Math.max(1, font.method_1727(text));
        // Shrinks long text to maxWidth: 80 font units into 4.6 px gives 0.0575 per unit, while
        // short text is capped at maxScale.
        float sc = Math.min(maxScale, maxWidth / width) / 16F;

        poseStack.method_22903();
        // Table px -> block units, laid flat on the baize.
        poseStack.method_46416(x / 16F, y / 16F, z / 16F);
        // These two rotations lay the text flat on the baize; the negative y scale flips it to
        // read the right way up.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180F));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-90F));
        poseStack.method_22905(sc, -sc, sc);

        class_5481 seq = class_2561.method_43470(text).method_30937();
        // Centred horizontally on x by -width / 2; the text is lit by the fixed 0xF000F0 value,
        // not state.light, and its colour scaled by 0.3 is passed as the last argument.
        collector.submitText(poseStack, -width / 2F, -4F, seq, false,
                class_327.class_6415.field_33995, 0xF000F0, color, 0,
                NeonSignRenderer.scaleRgb(color, 0.3F));
        poseStack.method_22909();
    }
}
