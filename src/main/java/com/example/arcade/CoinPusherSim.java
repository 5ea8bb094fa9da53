package com.example.arcade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The coin pusher's playfield in machine units: x runs 0 to 96 across the table, y from the back
 * wall (0) to the front lip (92). The pusher shelf slides back and forth over the back of the
 * table. A piece lies on the table (level 0), on the shelf (level 1) or falls through the chute
 * (level 2), and pieces stack up to four high (layer 0 to 3).
 *
 * <p>The shelf carries what lies on it; the back wall holds those pieces back as the shelf
 * retracts, so the crowd slides off the shelf's front edge onto the table. The shelf's front face
 * pushes the table pile forward. A piece whose centre goes over the front lip drops into the tray
 * and pays. The table's sides are walled up to 30 units short of the lip; past that a piece pushed
 * off a side drops into a gutter and is lost.
 *
 * <p>The server steps the sim once a tick; clients only mirror its coins, so {@link #pusher} and
 * {@link #chuteX} depend on time alone.
 */
public class CoinPusherSim {
    /**
     * CHUTE_Y is the middle of the shelf's stroke, so a dropped piece lands on the shelf for half
     * of each stroke.
     */
    private static final double WIDTH = 96, LIP = 92, CHUTE_Y = 31;
    /** Where the table's side walls end and the side gutters begin. */
    private static final double GUTTER_Y = 62;
    private static final int CHUTE_TICKS = 6, TOP_LAYER = 3;
    /** Overlap-resolving passes per layer and step. */
    private static final int PASSES = 4;

    /** Every piece: on the table, on the shelf and in the chute. */
    public final List<Coin> coins = new ArrayList<>();
    /** Pieces that left the chute during the last {@link #step}. */
    public final List<Coin> landed = new ArrayList<>();
    /** Steps taken; the pusher's stroke follows it. */
    public long tick;
    private int nextId;

    /** A coin (type 0), a gold coin (1) or a prize capsule (2). */
    public static final class Coin {
        public int id, type, level, layer;
        public double x, y;
        /** Steps left in the chute. */
        int timer;
        /** Position at the start of the current step, and the piece this one rests on. */
        double startX, startY;
        Coin on;

        Coin(int id, int type, double x, double y, int level, int timer, int layer) {
            this.id = id;
            this.type = type;
            this.x = x;
            this.y = y;
            this.level = level;
            this.timer = timer;
            this.layer = layer;
        }

        public double r() {
            return radius(type);
        }
    }

    /** A piece that went over the edge: over the front lip into the tray ({@code win}) or off a side. */
    public record Fall(double x, int type, boolean win) {
    }

    /** Chute position across the table: sweeps from 14 to 82 and back every 100 ticks. */
    public static double chuteX(double t) {
        // 48 ± 34 gives 14 to 82.
        return 48 + 34 * Math.sin(2 * Math.PI * t / 100);
    }

    /** The shelf's front edge, measured from the back wall: 18 to 44 and back every 60 ticks. */
    public static double pusher(double t) {
        // 31 ± 13 gives 18 to 44. Depending only on t keeps server and clients in step.
        return 31 + 13 * Math.sin(2 * Math.PI * t / 60);
    }

    /** Radius of a piece: a coin, or a capsule's half-width. */
    public static double radius(int type) {
        // A gold coin (type 1) is the same size as a plain coin.
        return type == 2 ? 5.95 : 5.225;
    }

    /**
     * Pours the starting pile: staggered rows with a quarter of the places left empty, across the
     * table in front of the shelf and on the shelf, then two strokes to let it settle. What falls
     * while settling is swept away, not paid.
     */
    public void seed(Random random) {
        coins.clear();
        double r = radius(0);
        // The shelf's current front edge splits the pour into table and shelf.
        double front = pusher(tick);
        // The table pile starts one radius behind the lip, so no piece starts over it.
        pour(random, 0, front + r, LIP - r);
        pour(random, 1, r, front - r);
        // 120 steps are two full 60-tick shelf strokes.
        for (int i = 0; i < 120; i++) {
            step();
        }
        // The falls returned by step are dropped here, so settling pays nothing.
        landed.clear();
    }

    private void pour(Random random, int level, double from, double to) {
        double r = radius(0);
        int row = 0;
        // Rows sit 1.8 radii apart. Odd rows start one radius further in, which staggers them.
        for (double y = from; y <= to; y += 1.8 * r, row++) {
            for (double x = row % 2 == 0 ? r : 2 * r; x <= WIDTH - r; x += 2.1 * r) {
                // One in four places is left empty.
                if (random.nextInt(4) == 0) continue;
                double jx = (random.nextDouble() - 0.5) * 0.4, jy = (random.nextDouble() - 0.5) * 0.4;
                coins.add(new Coin(nextId(), 0, x + jx, y + jy, level, 0, 0));
            }
        }
    }

    /** Puts a piece into the chute above {@code x}; it lands {@value #CHUTE_TICKS} steps later. */
    public void drop(double x, int type, Random random) {
        // Pieces never fall quite straight: up to half a unit either way.
        coins.add(new Coin(nextId(), type, x + (random.nextDouble() - 0.5), CHUTE_Y, 2, CHUTE_TICKS, 0));
    }

    public int count(int type) {
        int n = 0;
        for (Coin c : coins) {
            if (c.type == type) n++;
        }
        return n;
    }

    /** Steps left before a chute piece lands: {@value #CHUTE_TICKS} when dropped, then down to 0. */
    public int timer(Coin c) {
        return c.timer;
    }

    /** Adds a piece as it was saved or sent. */
    public Coin restore(int id, int type, double x, double y, int level, int timer, int layer) {
        Coin c = new Coin(id, type, x, y, level, timer, layer);
        coins.add(c);
        return c;
    }

    /** Advances one tick and returns the pieces that went over an edge. */
    public List<Fall> step() {
        landed.clear();
        // The shelf's move this tick is front − before, and layer-0 shelf pieces ride it.
        double before = pusher(tick);
        tick++;
        double front = pusher(tick);

        // Stacked pieces copy their support's move from these start positions, so they must be
        // recorded before anything moves.
        for (Coin c : coins) {
            c.startX = c.x;
            c.startY = c.y;
        }
        // Chute pieces land on whatever is below the chute: the shelf when it reaches past.
        for (Coin c : coins) {
            // A restored timer at 0 or below lands on the next step. The timer is reset to 0 so it
            // never goes negative.
            if (c.level == 2 && --c.timer <= 0) {
                c.timer = 0;
                // Lands on the shelf only while the shelf's front edge is past the chute.
                settle(c, front > c.y ? 1 : 0);
                landed.add(c);
            }
        }
        // A stacked piece with nothing left under it drops down.
        for (int layer = 1; layer <= TOP_LAYER; layer++) {
            for (Coin c : coins) {
                if (c.level == 2 || c.layer != layer) continue;
                // This also sets c.on for every stacked piece, including pieces that landed this
                // step. The move below depends on it.
                while (c.layer > 0 && (c.on = support(c)) == null) {
                    c.layer--;
                }
            }
        }
        // Bottom layer first, so every stacked piece moves with the one it rests on.
        for (int level = 0; level <= 1; level++) {
            for (int layer = 0; layer <= TOP_LAYER; layer++) {
                List<Coin> group = new ArrayList<>();
                for (Coin c : coins) {
                    if (c.level == level && c.layer == layer) group.add(c);
                }
                for (Coin c : group) {
                    if (layer > 0) {
                        // The support was moved earlier in this loop, because its layer is lower.
                        c.x += c.on.x - c.on.startX;
                        c.y += c.on.y - c.on.startY;
                    } else if (level == 1) {
                        // Only layer-0 shelf pieces ride the shelf directly. Higher ones follow
                        // what they rest on.
                        c.y += front - before; // riding the shelf
                    }
                    bound(c, front);
                }
                separate(group, front);
            }
        }

        List<Fall> falls = new ArrayList<>();
        for (Iterator<Coin> it = coins.iterator(); it.hasNext(); ) {
            Coin c = it.next();
            // The shelf has no front wall in bound, so this is where shelf pieces leave it. The
            // piece lands on the table at its current spot.
            if (c.level == 1 && c.y > front) {
                settle(c, 0); // slid off the shelf's front edge
            } else if (c.level == 0 && (c.y > LIP || c.x < 0 || c.x > WIDTH)) {
                it.remove();
                // Off a side is a loss even where the side meets the lip.
                falls.add(new Fall(c.x, c.type, c.x >= 0 && c.x <= WIDTH));
            }
        }
        for (Coin c : coins) {
            // Cleared so a piece never keeps a support from an earlier step.
            c.on = null;
        }
        return falls;
    }

    /** Lands a piece on a level, on top of the piece below it if its centre is over one. */
    private void settle(Coin c, int level) {
        c.level = level;
        c.layer = 0;
        // The piece climbs while another piece lies under its centre. At TOP_LAYER it stays there
        // even if something is under it.
        while (c.layer < TOP_LAYER && support(c, c.layer) != null) {
            c.layer++;
        }
    }

    /** The piece {@code c} rests on, one layer down. */
    private Coin support(Coin c) {
        return support(c, c.layer - 1);
    }

    /** The nearest piece on {@code layer} of c's level with c's centre over it, or null. */
    private Coin support(Coin c, int layer) {
        Coin best = null;
        double bestD2 = Double.MAX_VALUE;
        for (Coin o : coins) {
            if (o == c || o.level != c.level || o.layer != layer) continue;
            double dx = o.x - c.x, dy = o.y - c.y, d2 = dx * dx + dy * dy;
            // The centre must be inside the lower piece's radius. Of several, the closest wins.
            if (d2 < o.r() * o.r() && d2 < bestD2) {
                best = o;
                bestD2 = d2;
            }
        }
        return best;
    }

    /** Walls: the shelf has side walls and the back wall; the table the shelf's face and its side walls. */
    private static void bound(Coin c, double front) {
        double r = c.r();
        if (c.level == 1) {
            c.x = Math.max(r, Math.min(WIDTH - r, c.x));
            // No front limit: the front edge is handled in step, where the piece drops to the
            // table.
            c.y = Math.max(r, c.y);
        } else {
            // The shelf's face holds the table pile in front of it.
            c.y = Math.max(front + r, c.y);
            // Past GUTTER_Y, x is left unclamped, so a push can move a piece off a side.
            if (c.y < GUTTER_Y) c.x = Math.max(r, Math.min(WIDTH - r, c.x));
        }
    }

    /** Pushes overlapping pieces of one layer apart, each by half the overlap. */
    private static void separate(List<Coin> group, double front) {
        for (int pass = 0; pass < PASSES; pass++) {
            for (int i = 0; i < group.size(); i++) {
                Coin a = group.get(i);
                for (int j = i + 1; j < group.size(); j++) {
                    Coin b = group.get(j);
                    double dx = b.x - a.x, dy = b.y - a.y, min = a.r() + b.r();
                    double d2 = dx * dx + dy * dy;
                    if (d2 >= min * min) continue;
                    double d = Math.sqrt(d2);
                    // Two pieces on the same spot part front to back.
                    double nx = d > 1e-9 ? dx / d : 0, ny = d > 1e-9 ? dy / d : 1;
                    double half = (min - d) / 2;
                    a.x -= nx * half;
                    a.y -= ny * half;
                    b.x += nx * half;
                    b.y += ny * half;
                }
            }
            // Walls are applied again after each pass, so a push never leaves a piece inside a
            // wall.
            for (Coin c : group) {
                bound(c, front);
            }
        }
    }

    private int nextId() {
        // Ids go out as 16 bits, so they wrap, skipping any still in play.
        int id;
        do {
            id = nextId;
            // Wraps from 65535 to 0.
            nextId = (nextId + 1) & 0xFFFF;
        } while (inUse(id));
        return id;
    }

    private boolean inUse(int id) {
        for (Coin c : coins) {
            if (c.id == id) return true;
        }
        return false;
    }
}
