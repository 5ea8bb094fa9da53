package com.example.client.spectate;

import com.example.client.compat.Pixels;
import com.example.network.SpectateNetworking;
import com.mojang.blaze3d.platform.GlStateManager;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2338;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.lwjgl.system.MemoryUtil;

/**
 * Client half of spectator streaming, with two quality levels.
 *
 * <p>While a {@link Streamable} screen is open the client announces which game it is playing
 * and uploads frames only while the server asks for them.
 *
 * <p><b>High quality</b> — only the {@value #TILE}px tiles that changed since the last upload,
 * in RGB565 at capture resolution, deflated as one payload. The sender keeps <i>no
 * acknowledgement</i> of receipt — it assumes every packet landed.
 *
 * <p><b>Low quality</b> — the whole screen downscaled to at most {@code 80x64} and re-sent about
 * four times a second while it is wanted.
 *
 * <p>The capture is a {@code readPixels} of the framebuffer sub-rect under the screen, at the GUI
 * scale, downscaled so that neither side exceeds {@code 640}.
 */
@Environment(EnvType.CLIENT)
public final class StreamClient {

    /** Tile edge for the high-quality path. */
    private static final int TILE = 16;

    /** Target size in packed bytes of one high-quality packet; changed tiles that do not fit
     * wait for a later tick. */
    private static final int HQ_BUDGET = 12000;

    /** Minimum gap between low-quality sends. */
    private static final long LQ_INTERVAL_MS = 250;

    /**
     * Low-quality frame bounds: width is at most 80, and height follows the captured aspect ratio
     * but is capped at 64.
     */
    private static final int LQ_W = 80;
    private static final int LQ_MAX_H = 64;

    /** Minimum gap between high-quality packets while no tile has changed. */
    private static final long KEEPALIVE_MS = 500;

    /** How recent a feed must be to be shown as live. */
    public static final long LIVE_MS = 1_500;

    /** Minimum delay between a high-quality packet arriving and it being applied. */
    private static final long PLAYOUT_MS = 70;

    /**
     * Table currently announced as streamed by this client; null when nothing is announced. Set
     * from a copy of the screen's position.
     */
    @Nullable private static class_2338 announced;
    private static String announcedGame = "";
    private static int watchers;
    private static boolean wantHq;
    private static boolean wantLq;
    /**
     * Refresh counter last seen from the server. When it changes, the next high-quality send
     * restarts from a full frame; -1 means none has been seen yet.
     */
    private static int refresh = -1;

    // ---- capture state ----

    private static boolean capturing;
    /**
     * Start times of the last low-quality capture and the last high-quality send. Both are
     * wall-clock milliseconds.
     */
    private static long lastLqMs;
    private static long lastHqSendMs;

    /** Pixels last sent, for tile diffing. Sized to the captured frame. */
    private static int encW;
    private static int encH;
    /**
     * Each entry is an RGB565 value, or 0xFFFFFFFF, which no 16-bit value can equal, so that tile
     * counts as changed.
     */
    private static @Nullable int[] sent;

    /** Tile index to resume scanning from. Rotating the scan start is what makes a burst fair:
     * when a frame dirties more tiles than one packet holds, the ones still to come are sent next
     * tick rather than waiting for a scan from the top that never gets further. */
    private static int rr;

    /** Drop the diff baseline and send the whole frame on the next high-quality send. */
    private static boolean resetPending = true;

    /**
     * Received feeds keyed by packed table position, one map per quality. Each feed owns a
     * registered dynamic texture that must be released when the feed is removed.
     */
    private static final Map<Long, Feed> HQ_FEEDS = new HashMap<>();
    private static final Map<Long, Feed> LQ_FEEDS = new HashMap<>();
    private static int nextFeedId;

    private StreamClient() {}

    public static void register() {
        // Control messages are applied on the client thread, like every receiver here, so the
        // static state is only touched from that thread.
        ClientPlayNetworking.registerGlobalReceiver(SpectateNetworking.ControlPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    watchers = p.watchers();
                    wantHq = p.hq();
                    wantLq = p.lq();
                    // Only a change in refresh forces a keyframe, so repeated control packets do
                    // not reset the diff baseline every time.
                    if (p.refresh() != refresh) {
                        refresh = p.refresh();
                        resetPending = true;
                    }
                }));
        ClientPlayNetworking.registerGlobalReceiver(SpectateNetworking.WatchPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> ctx.client().method_1507(
                        new SpectateScreen(p.pos(), p.player(), p.game()))));
        ClientPlayNetworking.registerGlobalReceiver(SpectateNetworking.FeedPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> receive(ctx.client(), p)));
        ClientPlayNetworking.registerGlobalReceiver(SpectateNetworking.EndPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    class_437 current = ctx.client().field_1755;
                    if (current instanceof SpectateScreen s && s.pos().equals(p.pos())) s.ended();
                }));
        ClientPlayNetworking.registerGlobalReceiver(SpectateNetworking.CheeredPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    // Cheers for the stream this client sends show as an overlay; otherwise they
                    // go to an open spectate screen of that table.
                    if (announced != null && announced.equals(p.pos())) {
                        Cheers.add(ctx.client(), p.kind(), p.from());
                    } else if (ctx.client().field_1755 instanceof SpectateScreen s
                            && s.pos().equals(p.pos())) {
                        s.cheered(p.from(), p.kind());
                    }
                }));
        ClientPlayNetworking.registerGlobalReceiver(SpectateNetworking.BetsPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    class_437 current = ctx.client().field_1755;
                    if (current instanceof SpectateScreen s && s.pos().equals(p.pos())) s.bets(p);
                }));
        ClientPlayNetworking.registerGlobalReceiver(SpectateNetworking.TabletListPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    class_437 current = ctx.client().field_1755;
                    // A list update replaces the contents of a list screen that is already open,
                    // and opens a new one only when no screen is open.
                    if (current instanceof SpectateListScreen s) s.update(p);
                    else if (ctx.client().field_1755 == null) {
                        ctx.client().method_1507(new SpectateListScreen(p));
                    }
                }));

        Cheers.register();

        ClientTickEvents.END_CLIENT_TICK.register(StreamClient::tick);
        // On disconnect, every feed texture is released and all send state is reset, so a later
        // server starts without stale state.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(() -> {
            Cheers.clear();
            announced = null;
            stopSending();
            releaseAll(client, HQ_FEEDS);
            releaseAll(client, LQ_FEEDS);
        }));
    }

    private static void releaseAll(class_310 mc, Map<Long, Feed> feeds) {
        // Destroys the texture registered under this id before the map is cleared.
        for (Feed f : feeds.values()) mc.method_1531().method_4615(f.id);
        feeds.clear();
    }

    /**
     * Resets the server request and the diff baseline; with sent null, the next high-quality send
     * is a full frame.
     */
    private static void stopSending() {
        watchers = 0;
        wantHq = false;
        wantLq = false;
        refresh = -1;
        sent = null;
        resetPending = true;
    }

    /** Watchers of whatever stream this client is currently sending. */
    public static int watchers() {
        return announced == null ? 0 : watchers;
    }

    private static void tick(class_310 mc) {
        class_437 screen = mc.field_1755;
        class_2338 pos = screen instanceof Streamable st && mc.field_1724 != null ? st.streamPos() : null;
        String gameKey = pos != null ? ((Streamable) screen).streamGame() : "";
        // A different game on the same table is announced again.
        if (pos != null && (!pos.equals(announced) || !gameKey.equals(announcedGame))) {
            // Moving to another table drops watchers and the baseline. Switching game on the same
            // table only re-announces the stream.
            if (!pos.equals(announced)) stopSending();  // new stream — nobody is watching it yet
            announced = pos.method_10062();
            announcedGame = gameKey;
            ClientPlayNetworking.send(new SpectateNetworking.StreamPayload(true, announced, gameKey));
        } else if (pos == null && announced != null) {
            ClientPlayNetworking.send(new SpectateNetworking.StreamPayload(false, announced, ""));
            announced = null;
            stopSending();
        }

        long now = System.currentTimeMillis();
        // Low quality is sent at most every LQ_INTERVAL_MS; high quality is captured every tick
        // while it is wanted.
        boolean lqDue = wantLq && now - lastLqMs >= LQ_INTERVAL_MS;
        // capturing guards against re-entering capture while a capture is still running.
        if (announced != null && (wantHq || lqDue) && !capturing && screen instanceof Streamable st) {
            capture(mc, st.streamRect(), wantHq, lqDue);
        }

        // High-quality feeds are kept while a spectate screen is open; otherwise feeds expire
        // 10 s after their last packet.
        boolean spectating = screen instanceof SpectateScreen;
        expire(mc, HQ_FEEDS, now, spectating);
        expire(mc, LQ_FEEDS, now, false);
    }

    private static void expire(class_310 mc, Map<Long, Feed> feeds, long now, boolean keep) {
        java.util.Iterator<Map.Entry<Long, Feed>> it = feeds.entrySet().iterator();
        while (it.hasNext()) {
            Feed f = it.next().getValue();
            // When keep is set, nothing expires, whatever its age.
            if (!keep && now - f.lastMs > 10_000) {
                mc.method_1531().method_4615(f.id);
                it.remove();
            }
        }
    }

    private static void capture(
            class_310 mc, int[] rect, boolean hq, boolean lq) {
        class_276 target = mc.method_1522();
        // The GUI scale is truncated to an int and is at least 1, so rect values times scale give
        // framebuffer pixels.
        int scale = (int) Math.max(1, mc.method_22683().method_4495());
        int fbW = target.field_1482;
        int fbH = target.field_1481;
        int gw = Math.min(rect[2], fbW / scale);
        int gh = Math.min(rect[3], fbH / scale);
        // Clamp the origin too: a window too small to hold the rect at this scale would
        // otherwise read from a negative offset or past the far edge.
        int px0 = Math.max(0, Math.min(fbW - gw * scale, rect[0] * scale));
        int py0 = Math.max(0, Math.min(fbH - gh * scale, rect[1] * scale));
        int pw = gw * scale;
        int ph = gh * scale;
        // The window can be smaller than one GUI pixel at this scale; in that case nothing is
        // captured.
        if (gw <= 0 || gh <= 0) return;

        // Downscale by an integer step until both sides fit in MAX_DIM. Stepping decimates by picking
        // one real source pixel per output pixel, so it never invents colour.
        int step = 1;
        while (gw / step > SpectateNetworking.MAX_DIM || gh / step > SpectateNetworking.MAX_DIM) step++;
        final int every = step;
        final int ow = gw / step;
        final int oh = gh / step;

        capturing = true;
        ByteBuffer data = MemoryUtil.memAlloc(pw * ph * 4);
        try {
            // Converts the top-left origin to GL's bottom-left origin: the row of the lowest read
            // line.
            int texY = fbH - py0 - ph;  // GL reads bottom-up
            GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, target.field_1476);
            // With an alignment of 1, rows are tightly packed, so a row is exactly pw*4 bytes and
            // the src indexing below holds.
            GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
            GL11.glReadPixels(px0, texY, pw, ph, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, data);
            // Rebinds the main target for later rendering once the read is done.
            target.method_1235(false);

            // Pack straight to RGB565, taking the centre of each block.
            int[] img = new int[ow * oh];
            int half = scale / 2;
            for (int y = 0; y < oh; y++) {
                // Example: with scale 2 and every 1, output row 0 samples source row 1, which is
                // buffer row ph-2.
                int row = ph - 1 - ((y * every + every / 2) * scale + half);  // flip back to top-down
                for (int x = 0; x < ow; x++) {
                    int src = (row * pw + (x * every + every / 2) * scale + half) * 4;
                    int v = data.getInt(src);  // RGBA, little-endian in memory
                    int r = v & 0xff;
                    int g = (v >> 8) & 0xff;
                    int b = (v >> 16) & 0xff;
                    // Keeps the top 5, 6 and 5 bits of R, G and B; for example, white becomes
                    // 0xFFFF.
                    img[y * ow + x] = (r >> 3) << 11 | (g >> 2) << 5 | (b >> 3);
                }
            }
            long now = System.currentTimeMillis();
            if (announced != null) {
                if (hq) sendHq(img, ow, oh, now);
                if (lq) {
                    sendLq(img, ow, oh);
                    lastLqMs = now;
                }
            }
        } catch (RuntimeException e) {
            // A failed read skips this frame.
            return;
        } finally {
            MemoryUtil.memFree(data);
            capturing = false;
        }
    }

    /** High quality: the changed tiles, deflated into one payload. */
    private static void sendHq(int[] img, int w, int h, long now) {
        // A size change also resets the baseline, because the old array no longer lines up with
        // the pixels.
        boolean reset = resetPending || sent == null || encW != w || encH != h;
        int flags = 0;
        if (reset) {
            encW = w;
            encH = h;
            sent = new int[w * h];
            java.util.Arrays.fill(sent, 0xFFFFFFFF);  // impossible RGB565 — everything is dirty
            rr = 0;
            resetPending = false;
            // The FLAG_RESET bit tells the receiver to clear to black before painting the tiles.
            flags = SpectateNetworking.FLAG_RESET;
        }
        int[] have = sent;
        int tx = (w + TILE - 1) / TILE;
        int ty = (h + TILE - 1) / TILE;
        int tiles = tx * ty;

        // Collect the changed tiles, scanning from where the last round left off so a burst that
        // outruns one packet is finished in order by the next rather than re-sent.
        int[] changed = new int[tiles];
        int n = 0;
        for (int k = 0; k < tiles; k++) {
            int t = (rr + k) % tiles;
            if (tileChanged(img, have, w, h, t % tx, t / tx)) changed[n++] = t;
        }
        // Nothing changed: send an empty packet at most every KEEPALIVE_MS.
        if (n == 0 && !reset && now - lastHqSendMs < KEEPALIVE_MS) return;

        // Shrink to fit the packet, keeping whole tiles in order so the rotation stays meaningful.
        int take = n;
        byte[] packed = null;
        for (int attempt = 0; attempt < 4; attempt++) {
            packed = deflate(packTiles(img, w, h, tx, changed, take));
            if (packed.length <= HQ_BUDGET || take <= 1) break;
            // The estimate assumes size scales linearly with tile count, with a 10% margin.
            // Example: 100 tiles packed to 15000 bytes gives 72.
            take = Math.max(1, (int) (take * ((double) HQ_BUDGET / packed.length) * 0.9));
        }
        // After four attempts, a packet can still be over budget; it is sent if it is no more than
        // MAX_FRAME_BYTES, otherwise the frame is dropped and the baseline kept.
        if (packed == null || packed.length > SpectateNetworking.MAX_FRAME_BYTES) return;

        // Commit only what was encoded. The baseline advances optimistically — there is no ack.
        for (int i = 0; i < take; i++) {
            int t = changed[i];
            copyTile(img, have, w, h, t % tx, t / tx);
        }
        // When every changed tile was sent, rr stays put; otherwise the next scan starts just past
        // the last tile sent.
        if (take > 0 && take < n) rr = (changed[take - 1] + 1) % tiles;
        lastHqSendMs = now;
        ClientPlayNetworking.send(new SpectateNetworking.FramePayload(
                SpectateNetworking.HQ, w, h, flags, packed));
    }

    private static boolean tileChanged(int[] img, int[] have, int w, int h, int tx, int ty) {
        int x1 = Math.min(w, tx * TILE + TILE);
        int y1 = Math.min(h, ty * TILE + TILE);
        for (int y = ty * TILE; y < y1; y++) {
            int i = y * w + tx * TILE;
            for (int x = tx * TILE; x < x1; x++, i++) {
                if (img[i] != have[i]) return true;
            }
        }
        return false;
    }

    private static void copyTile(int[] img, int[] have, int w, int h, int tx, int ty) {
        int x0 = tx * TILE;
        int x1 = Math.min(w, x0 + TILE);
        int y1 = Math.min(h, ty * TILE + TILE);
        for (int y = ty * TILE; y < y1; y++) {
            System.arraycopy(img, y * w + x0, have, y * w + x0, x1 - x0);
        }
    }

    /** Tiles as index (big-endian) followed by raw RGB565, deflated whole so repeats anywhere in
     * the set are found. */
    private static byte[] packTiles(int[] img, int w, int h, int tx, int[] tiles, int count) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(count * (2 + TILE * TILE * 2));
        for (int k = 0; k < count; k++) {
            int t = tiles[k];
            // The two-byte index limits addressing to 65536 tiles; at 640x640 there are only 1600.
            out.write(t >> 8);
            out.write(t);
            int x0 = (t % tx) * TILE;
            int y0 = (t / tx) * TILE;
            int x1 = Math.min(w, x0 + TILE);
            int y1 = Math.min(h, y0 + TILE);
            for (int y = y0; y < y1; y++) {
                for (int x = x0; x < x1; x++) {
                    int c = img[y * w + x];
                    out.write(c >> 8);
                    out.write(c);
                }
            }
        }
        return out.toByteArray();
    }

    private static void sendLq(int[] img, int w, int h) {
        int lw = Math.min(LQ_W, w);
        // Example: a 640x360 frame gives lw 80 and lh 45. The height is always at least 1.
        int lh = Math.max(1, Math.min(LQ_MAX_H, Math.round(lw * (float) h / w)));
        byte[] raw = new byte[lw * lh * 2];
        int i = 0;
        for (int y = 0; y < lh; y++) {
            // Nearest-neighbour sampling at pixel centres; the result always stays below h and w.
            int sy = (int) ((y + 0.5f) * h / lh);
            for (int x = 0; x < lw; x++) {
                int c = img[sy * w + (int) ((x + 0.5f) * w / lw)];
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
            }
        }
        byte[] packed = deflate(raw);
        if (packed.length > SpectateNetworking.MAX_FRAME_BYTES) return;
        ClientPlayNetworking.send(new SpectateNetworking.FramePayload(
                SpectateNetworking.LQ, lw, lh, SpectateNetworking.FLAG_RESET, packed));
    }

    private static byte[] deflate(byte[] raw) {
        Deflater d = new Deflater(Deflater.BEST_SPEED);
        try {
            d.setInput(raw);
            d.finish();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(Math.max(64, raw.length / 4));
            byte[] buf = new byte[8192];
            while (!d.finished()) {
                int n = d.deflate(buf);
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            d.end();
        }
    }

    private static byte @Nullable [] inflate(byte[] data, int max) {
        Inflater inf = new Inflater();
        try {
            inf.setInput(data);
            // The initial capacity is only a guess; the max check is what bounds output.
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(Math.max(64, data.length * 4));
            byte[] buf = new byte[8192];
            while (!inf.finished()) {
                int n = inf.inflate(buf);
                // Truncated input or input that needs a dictionary stops the loop, returning what
                // was decoded so far.
                if (n == 0 && (inf.needsInput() || inf.needsDictionary())) break;
                out.write(buf, 0, n);
                if (out.size() > max) return null;  // a bomb can be tiny on the wire
            }
            return out.toByteArray();
        } catch (java.util.zip.DataFormatException e) {
            return null;
        } finally {
            inf.end();
        }
    }

    private static void receive(class_310 mc, SpectateNetworking.FeedPayload p) {
        int w = p.w();
        int h = p.h();
        // The MAX_DIM limit matches the capture cap and bounds argb and texture sizes.
        if (w <= 0 || h <= 0 || w > SpectateNetworking.MAX_DIM || h > SpectateNetworking.MAX_DIM) return;  // also the bound on allocation below
        boolean hq = p.kind() == SpectateNetworking.HQ;
        Map<Long, Feed> feeds = hq ? HQ_FEEDS : LQ_FEEDS;
        long key = p.pos().method_10063();
        Feed f = feeds.get(key);
        // A new texture is needed whenever the size changes; the old one is destroyed first, so
        // there is no leak.
        if (f == null || f.w != w || f.h != h) {
            if (f != null) mc.method_1531().method_4615(f.id);
            class_2960 id = class_2960.method_60655(
                    "minigamesarcade", "dynamic/spectate_" + (nextFeedId++));
            class_1043 texture = new class_1043(w, h, true);
            mc.method_1531().method_4616(id, texture);
            f = new Feed(id, texture, w, h);
            feeds.put(key, f);
        }
        long now = System.currentTimeMillis();
        f.watchers = p.watchers();
        f.game = p.game();

        if (!hq) {
            // Low quality is a complete keyframe; there is nothing to merge it with.
            byte[] raw = inflate(p.data(), w * h * 2);
            // Partial low-quality frames are dropped, and the previous image stays.
            if (raw == null || raw.length != w * h * 2) return;
            for (int i = 0, j = 0; i < w * h; i++, j += 2) {
                f.argb[i] = argb((raw[j] & 0xff) << 8 | raw[j + 1] & 0xff);
            }
            upload(f);
            f.lastMs = now;
            return;
        }

        // High quality is queued and played out by pump against the measured arrival rate.
        if (f.lastArrivalMs > 0) {
            // The gap is capped at 250 ms so a pause does not inflate the average; 0.15 weight per
            // arrival.
            double gap = Math.min(250.0, now - f.lastArrivalMs);
            f.interval = f.interval * 0.85 + gap * 0.15;
        }
        f.lastArrivalMs = now;
        f.queue.add(new Pending(p.flags(), p.data(), now));
        f.lastMs = now;
    }

    /**
     * Apply the queued high-quality frames that are due, then upload the texture if anything
     * changed.
     */
    public static void pump(class_2338 pos) {
        Feed f = HQ_FEEDS.get(pos.method_10063());
        if (f == null) return;
        long now = System.currentTimeMillis();
        while (!f.queue.isEmpty()) {
            Pending u = f.queue.peekFirst();
            // Hold the frame for the playout delay and for most of one arrival interval after the
            // previous one — whichever comes later.
            long due = Math.max(u.arrival() + PLAYOUT_MS, f.lastApplyMs + (long) (f.interval * 0.8));
            // A backlog is applied at once rather than played out slowly.
            if (f.queue.size() > 4) due = now;
            // Frames are applied in arrival order, and a frame that is not due blocks the ones
            // behind it.
            if (now < due) break;
            f.queue.pollFirst();
            apply(f, u);
            f.lastApplyMs = now;
        }
        if (f.dirty) upload(f);
    }

    private static void apply(Feed f, Pending u) {
        // The keyframe clear happens before decoding, so a corrupt keyframe shows black instead of
        // a mix with the old image.
        if ((u.flags() & SpectateNetworking.FLAG_RESET) != 0) {
            Arrays.fill(f.argb, 0xFF000000);
            f.dirty = true;
        }
        // The bound is the full frame in RGB565 plus index bytes for every tile, with slack.
        byte[] raw = inflate(u.data(), f.w * f.h * 2 + (f.w * f.h / (TILE * TILE) + 64) * 2);
        if (raw == null) return;
        int tx = (f.w + TILE - 1) / TILE;
        int ty = (f.h + TILE - 1) / TILE;
        int tiles = tx * ty;
        int i = 0;
        while (i + 2 <= raw.length) {
            int t = (raw[i++] & 0xff) << 8 | raw[i++] & 0xff;
            // Tiles decoded before this point stay painted and marked dirty by earlier iterations.
            if (t >= tiles) return;  // corrupt; keep what was painted
            int x0 = (t % tx) * TILE;
            int y0 = (t / tx) * TILE;
            int x1 = Math.min(f.w, x0 + TILE);
            int y1 = Math.min(f.h, y0 + TILE);
            for (int y = y0; y < y1; y++) {
                for (int x = x0; x < x1; x++) {
                    if (i + 2 > raw.length) return;
                    f.argb[y * f.w + x] = argb((raw[i++] & 0xff) << 8 | raw[i++] & 0xff);
                }
            }
            f.dirty = true;
        }
    }

    private static int argb(int rgb565) {
        int r = rgb565 >> 11 & 31;
        int g = rgb565 >> 5 & 63;
        int b = rgb565 & 31;
        // Widens by replicating the high bits, so 31 becomes 255 and 0 stays 0.
        return 0xFF000000
                | ((r << 3 | r >> 2) << 16)
                | ((g << 2 | g >> 4) << 8)
                | (b << 3 | b >> 2);
    }

    private static void upload(Feed f) {
        class_1011 pixels = f.texture.method_4525();
        // Nothing can be uploaded without a pixel image; dirty stays set so a later pump tries
        // again.
        if (pixels == null) return;
        for (int y = 0; y < f.h; y++) {
            for (int x = 0; x < f.w; x++) {
                Pixels.set(pixels, x, y, f.argb[y * f.w + x]);
            }
        }
        f.texture.method_4524();
        f.dirty = false;
    }

    /** The low-quality feed for a table, or null if it is not live. */
    @Nullable
    public static Feed feed(class_2338 pos) {
        Feed f = LQ_FEEDS.get(pos.method_10063());
        // Only low-quality feeds updated within LIVE_MS count as live.
        return f != null && System.currentTimeMillis() - f.lastMs < LIVE_MS ? f : null;
    }

    /** The high-quality feed for a table, live or not. */
    @Nullable
    static Feed lastFeed(class_2338 pos) {
        return HQ_FEEDS.get(pos.method_10063());
    }

    @Environment(EnvType.CLIENT)
    public static final class Feed {
        public final class_2960 id;
        final class_1043 texture;
        public final int w;
        public final int h;
        final int[] argb;
        public long lastMs;
        public int watchers;
        public String game = "";
        boolean dirty;

        // Playout state for high-quality frames. The arrival interval is an exponential
        // average, so one late packet nudges the playout delay rather than snapping it.
        final java.util.ArrayDeque<Pending> queue = new java.util.ArrayDeque<>();
        long lastApplyMs;
        /**
         * Starting guess of 50 ms between arrivals, until real gaps are measured.
         */
        double interval = 50;
        long lastArrivalMs;

        Feed(class_2960 id, class_1043 texture, int w, int h) {
            this.id = id;
            this.texture = texture;
            this.w = w;
            this.h = h;
            this.argb = new int[w * h];
        }
    }

    @Environment(EnvType.CLIENT)
    private record Pending(int flags, byte[] data, long arrival) {}
}
