package com.example.client.slayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The Block Slayer simulation: one level of the Nether on a grid map, stepped at a fixed 60 Hz.
 *
 * <p>Positions are in map cells, x to the east (columns) and y to the south (rows); a thing in
 * cell (x, y) stands at (x + 0.5, y + 0.5). The view angle {@link #pa} is in radians with 0 facing
 * east, and it grows clockwise on the map, so a positive turn is a turn to the right.</p>
 *
 * <p>Each step clears {@link #events} (sounds for the screen to play) and {@link #scores} (points
 * to add, with a label for special awards) and fills them anew.</p>
 */
@Environment(EnvType.CLIENT)
public final class SlayerGame {

    // ---- map legend, shared with SlayerRenderer and documented in levels.txt ----

    /** Plain floor; a space reads the same. */
    public static final char FLOOR = '.';
    /** Lava floor: hurts whoever stands on it. */
    public static final char LAVA = '~';
    /** A secret spot: stepping on it counts a secret. */
    public static final char SECRET = '$';
    /** A door that opens with use and closes again after a while. */
    public static final char DOOR = 'D';
    /** Locked doors (yellow, purple, aqua); each opens only with the key of the same letter in lower case. */
    public static final String LOCKED = "YPA";
    /** The exit switch, a wall face used to end the level. */
    public static final char EXIT = 'E';
    /** A push-wall: looks like the level's wall, slides away when used and counts a secret. */
    public static final char PUSH_WALL = 'H';
    /** Player starts facing north, east, south and west. */
    public static final String STARTS = "^>v<";
    /** Enemies in kind order: grunt, blaze, ghast, hoglin, knight, the Wither. */
    public static final String ENEMIES = "zbghkW";
    /** An explosive barrel. */
    public static final char BARREL = 'o';
    /**
     * Pickups in kind order: arrows, shells, fire charges, health, armor, the crossbow, shotgun,
     * chaingun and launcher (digits are their weapon keys), and the yellow, purple and aqua keys.
     */
    public static final String PICKUPS = "isf+*2345ypa";

    // ---- kinds ----

    public static final int GRUNT = 0, BLAZE = 1, GHAST = 2, HOGLIN = 3, KNIGHT = 4, WITHER = 5, BARREL_KIND = 6;
    /**
     * Indexes into PICKUPS: '*' is 4, the weapon digits 5..8, the keys 9..11.
     */
    static final int ARMOR_ITEM = 4, FIRST_WEAPON_ITEM = 5, FIRST_KEY_ITEM = 9;
    /** Player shots: the launcher's fire charge; enemy shots: blaze fireball, ghast fireball, Wither skull. */
    static final int CHARGE = 0, FIREBALL = 1, GHAST_BALL = 2, SKULL = 3;

    /**
     * Every timer in this class counts seconds and moves by DT once a step.
     */
    private static final double DT = 1.0 / 60;
    /**
     * RADIUS is the player's half-width; enemies use 0.3.
     */
    private static final double WALK = 3.2, RUN = 5.6, RADIUS = 0.25;
    private static final double USE_REACH = 1.5;
    private static final double DOOR_SPEED = 2.0, DOOR_WAIT = 3.0;

    /** Hit points, speed (cells/s), kill points and attack reach of each kind; the barrel has only hit points. */
    private static final int[] HP = {30, 60, 110, 70, 150, 1200, 20};
    /**
     * The barrel's 0 never applies, since enemy() skips barrels.
     */
    private static final double[] SPEED = {1.6, 1.8, 1.1, 3.4, 2.2, 1.4, 0};
    /**
     * Only kinds 0..4; the Wither scores WITHER_POINTS and barrels score nothing.
     */
    private static final int[] POINTS = {100, 200, 300, 150, 250};
    private static final double[] REACH = {9, 9, 12, 1.1, 1.3, 14};
    private static final double[] COOLDOWN = {1.3, 1.8, 2.6, 0.9, 1.2, 1.5};
    /**
     * Chance per non-lethal hit of a 0.25 s stun.
     */
    private static final double[] PAIN_CHANCE = {0.8, 0.5, 0.4, 0.5, 0.3, 0.05};
    /** Sight, hurt, death and attack sound of each enemy kind. */
    private static final Sfx[][] VOICE = {
            {Sfx.GRUNT_SIGHT, Sfx.GRUNT_HURT, Sfx.GRUNT_DEATH, Sfx.CROSSBOW},
            {Sfx.BLAZE_SIGHT, Sfx.BLAZE_HURT, Sfx.BLAZE_DEATH, Sfx.BLAZE_SHOOT},
            {Sfx.GHAST_SIGHT, Sfx.GHAST_HURT, Sfx.GHAST_DEATH, Sfx.GHAST_SHOOT},
            {Sfx.HOGLIN_SIGHT, Sfx.HOGLIN_HURT, Sfx.HOGLIN_DEATH, Sfx.HOGLIN_BITE},
            {Sfx.KNIGHT_SIGHT, Sfx.KNIGHT_HURT, Sfx.KNIGHT_DEATH, Sfx.KNIGHT_SWING},
            {Sfx.BOSS_SIGHT, Sfx.BOSS_HURT, Sfx.BOSS_DEATH, Sfx.BOSS_SHOOT}};
    /** The boss award: a labelled score, well inside the run's points-per-second budget. */
    private static final int WITHER_POINTS = 2000;

    // ---- weapons: sword, crossbow, shotgun, chaingun, launcher ----

    /** Ammo pool each weapon draws on (-1 = none): 0 arrows, 1 shells, 2 fire charges. */
    static final int[] AMMO_OF = {-1, 0, 1, 0, 2};
    /**
     * Indexed by ammo pool, as are AMMO_PICKUP and the ammo array.
     */
    static final int[] AMMO_MAX = {200, 50, 50};
    private static final int[] AMMO_PICKUP = {20, 8, 4};
    /** Ammo a weapon pickup brings with it, by slot. */
    private static final int[] WEAPON_AMMO = {0, 10, 8, 40, 4};
    /** Seconds between shots, by slot. */
    private static final double[] RATE = {0.45, 0.55, 0.9, 0.11, 0.8};
    /**
     * Indexed by weapon slot, like RATE and AMMO_OF.
     */
    private static final Sfx[] WEAPON_SFX = {Sfx.SWORD, Sfx.CROSSBOW, Sfx.SHOTGUN, Sfx.CHAINGUN, Sfx.LAUNCHER};

    /** A sound for the screen to play. */
    @Environment(EnvType.CLIENT)
    public record Event(Sfx sfx, float volume, float pitch) {}

    /** Every sound the game makes; the screen maps each onto a vanilla sound. */
    @Environment(EnvType.CLIENT)
    public enum Sfx {
        SWORD, CROSSBOW, SHOTGUN, CHAINGUN, LAUNCHER, EMPTY, EXPLODE,
        PICKUP, WEAPON, HEALTH, ARMOR, KEY,
        DOOR_OPEN, DOOR_CLOSE, LOCKED, SWITCH, SECRET, PUSHWALL,
        PLAYER_HURT, PLAYER_DEATH, LAVA, PUNCH_HIT, BARREL, MELEE_SWING,
        GRUNT_SIGHT, GRUNT_HURT, GRUNT_DEATH,
        BLAZE_SIGHT, BLAZE_SHOOT, BLAZE_HURT, BLAZE_DEATH,
        HOGLIN_SIGHT, HOGLIN_BITE, HOGLIN_HURT, HOGLIN_DEATH,
        GHAST_SIGHT, GHAST_SHOOT, GHAST_HURT, GHAST_DEATH,
        KNIGHT_SIGHT, KNIGHT_SWING, KNIGHT_HURT, KNIGHT_DEATH,
        BOSS_SIGHT, BOSS_SHOOT, BOSS_HURT, BOSS_DEATH
    }

    /** One step's controls. */
    @Environment(EnvType.CLIENT)
    public static class Input {
        /** +1 forward, -1 back. */
        public double forward;
        /** +1 right, -1 left. */
        public double strafe;
        /** Radians to turn this step; positive turns right. */
        public double turn;
        public boolean run, fire, use;
        /** Slot to switch to, or -1 to keep the current weapon. */
        public int weapon = -1;
    }

    /** An enemy or a barrel. */
    @Environment(EnvType.CLIENT)
    static final class Actor {
        final int kind;
        double x, y, hp;
        boolean awake, dead;
        /** Attack cooldown, pain stun, time left in the attack pose, wander heading and its timer. */
        double cool, pain, anim, dir, dirT;

        Actor(int kind, double x, double y) {
            this.kind = kind;
            this.x = x;
            this.y = y;
            this.hp = HP[kind];
            // The cooldown only runs once awake, so the first attack comes at least 0.5 s after
            // waking.
            this.cool = 0.5;
        }
    }

    /** A pickup lying on the floor. */
    @Environment(EnvType.CLIENT)
    static final class Item {
        final int kind;
        final double x, y;
        boolean taken;

        Item(int kind, double x, double y) {
            this.kind = kind;
            this.x = x;
            this.y = y;
        }
    }

    /** A flying shot; blast is its explosion radius, 0 for a direct hit. */
    @Environment(EnvType.CLIENT)
    static final class Shot {
        final int kind, damage;
        final double vx, vy, blast;
        final boolean byPlayer;
        double x, y, age;
        boolean gone;

        Shot(int kind, double x, double y, double angle, double speed, int damage, double blast, boolean byPlayer) {
            this.kind = kind;
            this.x = x;
            this.y = y;
            this.vx = Math.cos(angle) * speed;
            this.vy = Math.sin(angle) * speed;
            this.damage = damage;
            this.blast = blast;
            this.byPlayer = byPlayer;
        }
    }

    /** A door cell: how far it has slid open (0..1), where it is going, and its colour lock. */
    @Environment(EnvType.CLIENT)
    static final class Door {
        static final int SHUT = 0, OPENING = 1, OPEN = 2, CLOSING = 3;
        /**
         * lock is -1 for a plain door, otherwise an index into LOCKED and keys.
         */
        final int x, y, lock;
        double amount, wait;
        int state;

        Door(int x, int y, int lock) {
            this.x = x;
            this.y = y;
            this.lock = lock;
        }
    }

    /** A push-wall on the move: it steps a cell at a time, at most two. */
    @Environment(EnvType.CLIENT)
    private static final class PushWall {
        /**
         * left reaching -1 marks the wall as finished, to be dropped.
         */
        int x, y, left = 2;
        final int dx, dy;
        double t;

        PushWall(int x, int y, int dx, int dy) {
            this.x = x;
            this.y = y;
            this.dx = dx;
            this.dy = dy;
        }
    }

    public final SlayerLevel level;
    public int kills, totalKills, items, totalItems, secrets, totalSecrets;
    /** Current weapon slot, 0..4. */
    public int weapon = 1;
    public final boolean[] owned = new boolean[5];
    /** Arrows, shells, fire charges. */
    public final int[] ammo = new int[3];
    /**
     * Indexed like LOCKED. Keys never carry over to the next level.
     */
    public final boolean[] keys = new boolean[3];
    public int health = 100, armor;
    /** Player position in cells and view angle in radians. */
    public double px = 1.5, py = 1.5, pa;
    /** Seconds in this level. */
    public double time;
    /** Negative while alive; seconds since death after that. */
    public double deadT = -1;
    /** 1 when hit, fading to 0. */
    public double damageFlash;
    /**
     * Once set, step() does nothing but clear events and scores.
     */
    public boolean exitReached;
    public final List<Event> events = new ArrayList<>();
    /** Points awarded this step: {Integer points, String label}; "" is plain points. */
    public final List<Object[]> scores = new ArrayList<>();

    /** The live map: doors, push-walls and secrets change it; rows are padded to w with walls. */
    final char[][] grid;
    final int w, h;
    final Door[][] doors;
    final List<Actor> actors = new ArrayList<>();
    final List<Item> pickups = new ArrayList<>();
    final List<Shot> shots = new ArrayList<>();
    /** Explosions: x, y and age in seconds, dropped after half a second. */
    final List<double[]> blasts = new ArrayList<>();
    private final List<PushWall> pushWalls = new ArrayList<>();
    /** Weapon cooldown, seconds since the last shot, distance walked (for the weapon bob). */
    double cool, fireT = 9, walked;
    /**
     * Zero when off lava, so stepping onto lava hurts at once.
     */
    private double lavaT;
    private final Random rnd;

    /**
     * Starts a level. With no previous game the player has the sword and the crossbow with 50
     * arrows; otherwise weapons, ammo, health and armor carry over from the previous level.
     */
    public SlayerGame(SlayerLevel level, int levelIndex, SlayerGame previous) {
        this.level = level;
        // Seeded by level index, so a level replays the same: level 0 gives 17, level 1 gives
        // 7936.
        this.rnd = new Random(7919L * levelIndex + 17);
        // At least 1, so no row of the grid is zero wide.
        int width = 1;
        for (char[] row : level.map) width = Math.max(width, row.length);
        w = width;
        h = level.map.length;
        grid = new char[h][w];
        doors = new Door[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Short rows are padded with '#'.
                char c = x < level.map[y].length ? level.map[y][x] : '#';
                // load still gets the raw char; a space falls to its last branch and stays floor.
                grid[y][x] = c == ' ' ? FLOOR : c;
                load(c, x, y);
            }
        }
        if (previous == null) {
            owned[0] = owned[1] = true;
            ammo[0] = 50;
        } else {
            // Copied, not shared; keys are not copied and start empty.
            System.arraycopy(previous.owned, 0, owned, 0, owned.length);
            System.arraycopy(previous.ammo, 0, ammo, 0, ammo.length);
            weapon = previous.weapon;
            health = previous.health;
            armor = previous.armor;
        }
    }

    /** Turns one map char into its thing, leaving floor behind it. */
    private void load(char c, int x, int y) {
        double cx = x + 0.5, cy = y + 0.5;
        int i;
        if ((i = STARTS.indexOf(c)) >= 0) {
            px = cx;
            py = cy;
            // With y down, '^' gives -π/2 (north), '>' 0, 'v' π/2 and '<' π.
            pa = (i - 1) * Math.PI / 2;
        } else if ((i = ENEMIES.indexOf(c)) >= 0) {
            actors.add(new Actor(i, cx, cy));
            // Barrels are not counted as kills.
            totalKills++;
        } else if (c == BARREL) {
            actors.add(new Actor(BARREL_KIND, cx, cy));
        } else if ((i = PICKUPS.indexOf(c)) >= 0) {
            pickups.add(new Item(i, cx, cy));
            totalItems++;
        } else if (c == DOOR || LOCKED.indexOf(c) >= 0) {
            // The door char stays in the grid; open() checks the door first, so passing depends on
            // the door's state alone.
            doors[y][x] = new Door(x, y, LOCKED.indexOf(c));
            return;
        } else {
            // Secrets and push-walls keep their char; walls, lava and the exit stay as they are.
            if (c == SECRET || c == PUSH_WALL) totalSecrets++;
            return;
        }
        grid[y][x] = FLOOR;
    }

    // ---- the map ----

    /** The char at a cell; outside the map is wall. */
    char cell(int x, int y) {
        return x < 0 || y < 0 || x >= w || y >= h ? '#' : grid[y][x];
    }

    /** Chars that stop movement and sight whatever their state. */
    static boolean solid(char c) {
        return SlayerLevel.isWallChar(c) || c == EXIT || c == PUSH_WALL;
    }

    /** The door in a cell, or null. */
    Door door(int x, int y) {
        return x < 0 || y < 0 || x >= w || y >= h ? null : doors[y][x];
    }

    /** A cell that can be walked or seen through: not a wall, and any door there open. */
    boolean open(int x, int y) {
        Door d = door(x, y);
        // A door lets things through only once it is more than 90% open.
        return d != null ? d.amount > 0.9 : !solid(cell(x, y));
    }

    private boolean openAt(double x, double y) {
        return open((int) Math.floor(x), (int) Math.floor(y));
    }

    /** Whether the straight line between two points passes no wall or shut door. */
    boolean clear(double x0, double y0, double x1, double y1) {
        double d = Math.hypot(x1 - x0, y1 - y0);
        // Samples at most 0.1 apart and skips both endpoints: d = 1 gives n = 11 and 10 checked
        // points.
        int n = (int) (d / 0.1) + 1;
        for (int i = 1; i < n; i++) {
            if (!openAt(x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n)) return false;
        }
        return true;
    }

    /** Distance along a ray to the first wall or shut door. */
    private double wallDistance(double x, double y, double c, double s) {
        double t = 0;
        while (t < 32 && openAt(x + c * t, y + s * t)) t += 0.05;
        return t;
    }

    /**
     * Whether a body of radius r may stand at (x, y): its corners in open cells and no other body
     * closer than it already is. {@code self} is the moving actor, null for the player.
     */
    private boolean fits(double x, double y, double r, Actor self) {
        // For r below 0.5 the box is under a cell wide, so every cell it touches holds one of
        // these corners.
        if (!openAt(x - r, y - r) || !openAt(x + r, y - r) || !openAt(x - r, y + r) || !openAt(x + r, y + r)) {
            return false;
        }
        double ox = self == null ? px : self.x, oy = self == null ? py : self.y;
        for (Actor a : actors) {
            if (a == self || a.dead) continue;
            // 0.3 is an enemy's radius.
            if (blocks(a.x, a.y, x, y, ox, oy, r + 0.3)) return false;
        }
        return self == null || !blocks(px, py, x, y, ox, oy, r + RADIUS);
    }

    /** A body at (bx, by) blocks a move from (ox, oy) to (x, y) when the move comes closer than min. */
    private static boolean blocks(double bx, double by, double x, double y, double ox, double oy, double min) {
        double d = Math.hypot(bx - x, by - y);
        // A move that keeps the distance or widens it is allowed, so overlapping bodies can still
        // part.
        return d < min && d < Math.hypot(bx - ox, by - oy);
    }

    // ---- the step ----

    /** One 1/60 s step. */
    public void step(Input in) {
        // Cleared before the exit check, so the lists always hold this step's output only.
        events.clear();
        scores.clear();
        if (exitReached) return;
        time += DT;
        damageFlash = Math.max(0, damageFlash - DT * 2.5);
        // A dead player gets no input, but the world goes on.
        if (deadT >= 0) deadT += DT;
        else player(in);
        doors();
        pushWalls();
        for (int i = 0; i < actors.size(); i++) enemy(actors.get(i));
        // Shots fired by enemies in this step are moved in the same step.
        for (int i = 0; i < shots.size(); i++) shot(shots.get(i));
        // Dropped after the loop, not while it runs.
        shots.removeIf(s -> s.gone);
        for (double[] b : blasts) b[2] += DT;
        blasts.removeIf(b -> b[2] > 0.5);
    }

    private void player(Input in) {
        pa += in.turn;
        // Slots outside 0..4 or not owned are ignored.
        if (in.weapon >= 0 && in.weapon < owned.length && owned[in.weapon]) weapon = in.weapon;
        double f = Math.max(-1, Math.min(1, in.forward)), s = Math.max(-1, Math.min(1, in.strafe));
        double len = Math.hypot(f, s);
        if (len > 0) {
            // Dividing by len keeps a diagonal from being faster: f = s = 1 gives len 1.41, about
            // 0.71 of a step per axis.
            double step = (in.run ? RUN : WALK) * DT / Math.max(1, len);
            double c = Math.cos(pa), sn = Math.sin(pa);
            // Forward runs along pa; strafe right is pa + π/2, clockwise on the map.
            double mx = (c * f - sn * s) * step, my = (sn * f + c * s) * step;
            double x0 = px, y0 = py;
            // X and y are tried apart so the player slides along walls.
            if (fits(px + mx, py, RADIUS, null)) px += mx;
            if (fits(px, py + my, RADIUS, null)) py += my;
            walked += Math.hypot(px - x0, py - y0);
        }
        for (Item it : pickups) {
            // Within 0.6 on each axis; a pickup take() refuses stays on the floor.
            if (!it.taken && Math.abs(it.x - px) < 0.6 && Math.abs(it.y - py) < 0.6 && take(it.kind)) {
                it.taken = true;
                items++;
            }
        }
        int cx = (int) Math.floor(px), cy = (int) Math.floor(py);
        // Turned to floor so each secret counts once.
        if (cell(cx, cy) == SECRET) {
            grid[cy][cx] = FLOOR;
            secrets++;
            emit(Sfx.SECRET);
        }
        if (cell(cx, cy) == LAVA) {
            lavaT -= DT;
            if (lavaT <= 0) {
                // Five damage every half second while standing in lava.
                lavaT = 0.5;
                emit(Sfx.LAVA);
                hurt(5);
            }
        } else {
            lavaT = 0;
        }
        if (in.use) use();
        cool -= DT;
        fireT += DT;
        // The deadT check matters because lava above may have killed the player this step.
        if (in.fire && cool <= 0 && deadT < 0) fire();
    }

    /** Takes a pickup unless it would be wasted; the sound tells which kind it was. */
    private boolean take(int kind) {
        // Kinds 0..2 are also the ammo pool indexes.
        if (kind < 3) {
            if (ammo[kind] >= AMMO_MAX[kind]) return false;
            ammo[kind] = Math.min(AMMO_MAX[kind], ammo[kind] + AMMO_PICKUP[kind]);
            emit(Sfx.PICKUP);
        } else if (kind == 3) {
            if (health >= 100) return false;
            health = Math.min(100, health + 25);
            emit(Sfx.HEALTH);
        } else if (kind == ARMOR_ITEM) {
            if (armor >= 100) return false;
            armor = Math.min(100, armor + 50);
            emit(Sfx.ARMOR);
        } else if (kind < FIRST_KEY_ITEM) {
            // '2' (kind 5) gives slot 1, the crossbow; '5' (kind 8) gives slot 4. Ammo is added
            // even for a weapon already owned, and the switch happens only on the first pickup.
            int slot = kind - FIRST_WEAPON_ITEM + 1, pool = AMMO_OF[slot];
            ammo[pool] = Math.min(AMMO_MAX[pool], ammo[pool] + WEAPON_AMMO[slot]);
            if (!owned[slot]) weapon = slot;
            owned[slot] = true;
            emit(Sfx.WEAPON);
        } else {
            keys[kind - FIRST_KEY_ITEM] = true;
            emit(Sfx.KEY);
        }
        return true;
    }

    /** Use: opens the door, flips the switch or pushes the wall straight ahead within reach. */
    private void use() {
        double c = Math.cos(pa), s = Math.sin(pa);
        // Probes from 0.3 to 1.5 cells in 0.1 steps; the first door, exit, push-wall or wall ends
        // the probe.
        for (double d = 0.3; d <= USE_REACH; d += 0.1) {
            int x = (int) Math.floor(px + c * d), y = (int) Math.floor(py + s * d);
            Door door = door(x, y);
            if (door != null) {
                if (door.lock >= 0 && !keys[door.lock]) {
                    emit(Sfx.LOCKED);
                } else if (door.state == Door.SHUT || door.state == Door.CLOSING) {
                    door.state = Door.OPENING;
                    emit(Sfx.DOOR_OPEN);
                }
                return;
            }
            char ch = cell(x, y);
            if (ch == EXIT) {
                // The Wither's level ends only over its body.
                boolean boss = actors.stream().anyMatch(a -> a.kind == WITHER && !a.dead);
                emit(boss ? Sfx.LOCKED : Sfx.SWITCH);
                exitReached = !boss;
                return;
            }
            if (ch == PUSH_WALL) {
                // Pushed along the view's dominant axis only.
                boolean alongX = Math.abs(c) > Math.abs(s);
                pushWalls.add(new PushWall(x, y, alongX ? (int) Math.signum(c) : 0, alongX ? 0 : (int) Math.signum(s)));
                // '=' replaces 'H', so the same wall cannot be pushed or counted again.
                grid[y][x] = '=';
                secrets++;
                emit(Sfx.PUSHWALL);
                emit(Sfx.SECRET);
                return;
            }
            if (solid(ch)) return;
        }
    }

    private void fire() {
        int pool = AMMO_OF[weapon];
        if (pool >= 0 && ammo[pool] <= 0) {
            emit(Sfx.EMPTY);
            // A dry trigger waits 0.4 s before the next try.
            cool = 0.4;
            return;
        }
        // One ammo per trigger, even for the shotgun's seven pellets.
        if (pool >= 0) ammo[pool]--;
        cool = RATE[weapon];
        fireT = 0;
        emit(WEAPON_SFX[weapon]);
        switch (weapon) {
            case 0 -> slash();
            case 1 -> hitscan(pa, 18 + rnd.nextInt(10));
            case 2 -> {
                // Seven pellets spread over ±0.1 rad.
                for (int i = 0; i < 7; i++) hitscan(pa + (rnd.nextDouble() - 0.5) * 0.2, 5 + rnd.nextInt(8));
            }
            case 3 -> hitscan(pa + (rnd.nextDouble() - 0.5) * 0.08, 8 + rnd.nextInt(6));
            // Launcher: a charge 0.4 cells ahead, 10 cells/s, 80 damage, 2.2 blast radius.
            default -> shots.add(new Shot(CHARGE, px + Math.cos(pa) * 0.4, py + Math.sin(pa) * 0.4, pa, 10, 80, 2.2, true));
        }
        // Every weapon but the sword is heard: nearby enemies wake up.
        if (weapon > 0) {
            for (Actor a : actors) {
                // Within 8 cells, walls or not; barrels never wake.
                if (!a.awake && a.kind != BARREL_KIND && Math.hypot(a.x - px, a.y - py) < 8) wake(a);
            }
        }
    }

    /** The sword: the nearest body within 1.3 cells and half a radian of the view. */
    private void slash() {
        Actor best = null;
        double bestD = 1.3;
        for (Actor a : actors) {
            double d = Math.hypot(a.x - px, a.y - py);
            // IEEEremainder brings the angle gap into [-π, π], so aiming across ±π still matches.
            double off = Math.abs(Math.IEEEremainder(Math.atan2(a.y - py, a.x - px) - pa, 2 * Math.PI));
            if (!a.dead && d < bestD && off < 0.5) {
                best = a;
                bestD = d;
            }
        }
        if (best != null) {
            emit(Sfx.PUNCH_HIT);
            damage(best, 25 + rnd.nextInt(15));
        }
    }

    /** An instant shot along an angle: hits the nearest body in front of the first wall. */
    private void hitscan(double angle, int dmg) {
        double c = Math.cos(angle), s = Math.sin(angle);
        double bestT = wallDistance(px, py, c, s);
        Actor best = null;
        for (Actor a : actors) {
            if (a.dead) continue;
            // t is the distance along the ray; |dx*s - dy*c| is the distance off it.
            double dx = a.x - px, dy = a.y - py, t = dx * c + dy * s;
            double size = a.kind == GHAST || a.kind == WITHER ? 0.5 : 0.3;
            // bestT starts at the wall distance, so bodies behind a wall are missed.
            if (t > 0 && t < bestT && Math.abs(dx * s - dy * c) < size) {
                best = a;
                bestT = t;
            }
        }
        if (best != null) damage(best, dmg);
    }

    /** Hurts an enemy or a barrel; enemies wake, flinch or die, barrels blow up. */
    private void damage(Actor a, int dmg) {
        // Already dead: no second death sound, kill or score.
        if (a.dead) return;
        a.hp -= dmg;
        if (a.kind == BARREL_KIND) {
            if (a.hp <= 0) {
                a.dead = true;
                emit(Sfx.BARREL, a.x, a.y);
                // The blast can set off other barrels in reach.
                explode(a.x, a.y, 2.5, 70);
            }
            return;
        }
        if (!a.awake) wake(a);
        if (a.hp > 0) {
            if (rnd.nextDouble() < PAIN_CHANCE[a.kind]) a.pain = 0.25;
            emit(VOICE[a.kind][1], a.x, a.y);
            return;
        }
        a.dead = true;
        kills++;
        emit(VOICE[a.kind][2], a.x, a.y);
        scores.add(a.kind == WITHER ? new Object[] {WITHER_POINTS, "WITHER SLAIN"} : new Object[] {POINTS[a.kind], ""});
    }

    /** A blast: damage falls off from dmg at the centre to none at radius r, walls shelter. */
    private void explode(double x, double y, double r, int dmg) {
        blasts.add(new double[] {x, y, 0});
        emit(Sfx.EXPLODE, x, y);
        for (int i = 0; i < actors.size(); i++) {
            Actor a = actors.get(i);
            double d = Math.hypot(a.x - x, a.y - y);
            // Falls off linearly: d = 1, r = 2.5, dmg = 70 gives 42. Sheltering is tested from the
            // blast centre.
            if (!a.dead && d < r && clear(x, y, a.x, a.y)) damage(a, (int) (dmg * (1 - d / r)));
        }
        double d = Math.hypot(px - x, py - y);
        // The player is hurt by every blast, their own included.
        if (d < r && clear(x, y, px, py)) hurt((int) (dmg * (1 - d / r)));
    }

    /** Hurts the player: armor takes a third of each hit while it lasts. */
    void hurt(int dmg) {
        if (deadT >= 0 || dmg <= 0) return;
        // Integer third, capped by the armor left: 20 damage with armor saves 6, so health loses
        // 14.
        int saved = Math.min(armor, dmg / 3);
        armor -= saved;
        health -= dmg - saved;
        damageFlash = 1;
        if (health <= 0) {
            health = 0;
            deadT = 0;
            emit(Sfx.PLAYER_DEATH);
        } else {
            emit(Sfx.PLAYER_HURT);
        }
    }

    // ---- the world ----

    private void doors() {
        for (Door[] row : doors) {
            for (Door d : row) {
                if (d == null) continue;
                switch (d.state) {
                    case Door.OPENING -> {
                        // At DOOR_SPEED 2 a door takes half a second to open or close.
                        d.amount = Math.min(1, d.amount + DOOR_SPEED * DT);
                        if (d.amount >= 1) {
                            d.state = Door.OPEN;
                            d.wait = DOOR_WAIT;
                        }
                    }
                    case Door.OPEN -> {
                        d.wait -= DT;
                        // The wait may run below zero; the door stays open while the doorway is
                        // occupied.
                        if (d.wait <= 0 && !occupied(d.x, d.y)) {
                            d.state = Door.CLOSING;
                            emit(Sfx.DOOR_CLOSE, d.x + 0.5, d.y + 0.5);
                        }
                    }
                    case Door.CLOSING -> {
                        // Someone stepping in while it closes sends it back to opening.
                        if (occupied(d.x, d.y)) {
                            d.state = Door.OPENING;
                            emit(Sfx.DOOR_OPEN, d.x + 0.5, d.y + 0.5);
                        } else {
                            d.amount = Math.max(0, d.amount - DOOR_SPEED * DT);
                            if (d.amount <= 0) d.state = Door.SHUT;
                        }
                    }
                    default -> { }
                }
            }
        }
    }

    /** Whether the player or a live body overlaps a cell. */
    private boolean occupied(int x, int y) {
        if (overlaps(px, py, x, y)) return true;
        for (Actor a : actors) {
            if (!a.dead && overlaps(a.x, a.y, x, y)) return true;
        }
        return false;
    }

    private static boolean overlaps(double bx, double by, int x, int y) {
        // The 0.35 margin is wider than both the player's 0.25 and an enemy's 0.3.
        return bx > x - 0.35 && bx < x + 1.35 && by > y - 0.35 && by < y + 1.35;
    }

    private void pushWalls() {
        for (PushWall p : pushWalls) {
            p.t += DT;
            // One cell every 0.4 s.
            if (p.t < 0.4) continue;
            p.t = 0;
            int nx = p.x + p.dx, ny = p.y + p.dy;
            // It stops at a door, wall or occupied cell, or after two moves; the removal then
            // comes one tick later.
            boolean free = p.left > 0 && door(nx, ny) == null && !solid(cell(nx, ny)) && !occupied(nx, ny);
            if (free) {
                grid[ny][nx] = grid[p.y][p.x];
                grid[p.y][p.x] = FLOOR;
                p.x = nx;
                p.y = ny;
                p.left--;
            } else {
                p.left = -1;
            }
        }
        pushWalls.removeIf(p -> p.left < 0);
    }

    private void wake(Actor a) {
        a.awake = true;
        emit(VOICE[a.kind][0], a.x, a.y);
    }

    /** One enemy's step: wake on sight, then close in and attack when in reach. */
    private void enemy(Actor a) {
        if (a.dead || a.kind == BARREL_KIND) return;
        double dx = px - a.x, dy = py - a.y, dist = Math.hypot(dx, dy);
        // Sight needs a clear line within 16 cells.
        boolean sees = dist < 16 && clear(a.x, a.y, px, py);
        if (!a.awake) {
            if (!sees) return;
            wake(a);
        }
        // Cooldowns only run while awake.
        a.cool -= DT;
        a.anim = Math.max(0, a.anim - DT);
        if (a.pain > 0) {
            a.pain -= DT;
            // A stunned enemy neither attacks nor moves this step.
            return;
        }
        // After the player dies, enemies keep their timers but stop acting.
        if (deadT >= 0) return;
        if (sees && a.cool <= 0 && dist <= REACH[a.kind]) {
            attack(a, dist);
            // Jittered ±25%: a knight's 1.2 s becomes 0.9 to 1.5 s.
            a.cool = COOLDOWN[a.kind] * (0.75 + rnd.nextDouble() * 0.5);
            a.anim = 0.3;
            return;
        }
        boolean melee = a.kind == GRUNT || a.kind == HOGLIN || a.kind == KNIGHT;
        // Ranged kinds hold still within 3.5 cells while they see the player.
        if (sees && !melee && dist < 3.5) return;
        a.dirT -= DT;
        if (a.dirT <= 0) {
            // When the player is out of sight, the heading aims at them within ±1 rad.
            a.dir = Math.atan2(dy, dx) + (sees ? 0 : (rnd.nextDouble() - 0.5) * 2);
            a.dirT = 0.5 + rnd.nextDouble() * 0.7;
        }
        double step = SPEED[a.kind] * DT, mx = Math.cos(a.dir) * step, my = Math.sin(a.dir) * step;
        boolean moved = false;
        if (fits(a.x + mx, a.y, 0.3, a)) {
            a.x += mx;
            moved = true;
        }
        if (fits(a.x, a.y + my, 0.3, a)) {
            a.y += my;
            moved = true;
        }
        if (!moved) {
            // When blocked on both axes, it turns 90° and keeps that heading 0.6 s.
            a.dir += rnd.nextBoolean() ? Math.PI / 2 : -Math.PI / 2;
            a.dirT = 0.6;
        }
    }

    private void attack(Actor a, double dist) {
        double at = Math.atan2(py - a.y, px - a.x);
        // Enemy shots start 0.5 cells toward the player.
        double sx = a.x + Math.cos(at) * 0.5, sy = a.y + Math.sin(at) * 0.5;
        switch (a.kind) {
            case GRUNT -> {
                if (dist < 1.3) {
                    emit(Sfx.MELEE_SWING, a.x, a.y);
                    emit(Sfx.PUNCH_HIT, a.x, a.y);
                    hurt(6 + rnd.nextInt(6));
                } else {
                    emit(Sfx.CROSSBOW, a.x, a.y);
                    // Hit chance 0.8 - 0.06·dist, at least 0.2: 0.5 at 5 cells, 0.2 from 10 cells
                    // on.
                    if (rnd.nextDouble() < Math.max(0.2, 0.8 - dist * 0.06)) hurt(4 + rnd.nextInt(8));
                }
            }
            case BLAZE -> {
                emit(Sfx.BLAZE_SHOOT, a.x, a.y);
                shots.add(new Shot(FIREBALL, sx, sy, at, 7, 12, 0, false));
            }
            case GHAST -> {
                emit(Sfx.GHAST_SHOOT, a.x, a.y);
                shots.add(new Shot(GHAST_BALL, sx, sy, at, 6, 20, 1.6, false));
            }
            case WITHER -> {
                emit(Sfx.BOSS_SHOOT, a.x, a.y);
                // Three skulls, 0.2 rad apart.
                for (int i = -1; i <= 1; i++) shots.add(new Shot(SKULL, sx, sy, at + i * 0.2, 8, 18, 1.4, false));
            }
            default -> {
                emit(VOICE[a.kind][3], a.x, a.y);
                // Reached only by hoglins and knights.
                hurt(a.kind == HOGLIN ? 8 + rnd.nextInt(8) : 14 + rnd.nextInt(10));
            }
        }
    }

    /** Moves a shot in two half-steps; it bursts on a wall, the player (enemy shots) or a body (player shots). */
    private void shot(Shot s) {
        s.age += DT;
        // Two half-steps keep a shot from jumping past things: at 10 cells/s each half-step is
        // about 0.083 cells.
        for (int i = 0; i < 2 && !s.gone; i++) {
            s.x += s.vx * DT / 2;
            s.y += s.vy * DT / 2;
            Actor hit = null;
            if (s.byPlayer) {
                for (Actor a : actors) {
                    // With several bodies in reach, the last in the list is hit.
                    if (!a.dead && Math.hypot(a.x - s.x, a.y - s.y) < 0.45) hit = a;
                }
            }
            boolean hitsPlayer = !s.byPlayer && Math.hypot(px - s.x, py - s.y) < 0.4;
            // A shot also bursts once it is 5 s old.
            if (hit == null && !hitsPlayer && openAt(s.x, s.y) && s.age < 5) continue;
            s.gone = true;
            // A blast shot deals only blast damage, even on a direct hit.
            if (s.blast > 0) {
                // Burst a little short of a wall so the blast is not sheltered by it.
                explode(s.x - s.vx * DT, s.y - s.vy * DT, s.blast, s.damage);
            } else if (hit != null) {
                damage(hit, s.damage);
            } else if (hitsPlayer) {
                hurt(s.damage);
            }
        }
    }

    // ---- sounds ----

    private void emit(Sfx sfx) {
        events.add(new Event(sfx, 1f, 1f));
    }

    /** A sound from a point: quieter with distance, pitch varied a little. */
    private void emit(Sfx sfx, double x, double y) {
        // Volume 1 / (1 + 0.2·d): 0.5 at 5 cells.
        float volume = (float) (1 / (1 + Math.hypot(x - px, y - py) * 0.2));
        // Pitch lies in 0.9..1.1.
        events.add(new Event(sfx, volume, 0.9f + rnd.nextFloat() * 0.2f));
    }
}
