/*
 * Renders one frame of the raycaster into the shared ARGB buffer. It fills the floor and ceiling
 * rows, casts one ray per column for walls and doors (keeping each column's hit distance in
 * depth), then draws sprites far to near against that depth, the weapon, an optional red tint, the
 * crosshair or automap, and the status bar. The art sheets are fetched on the first render, and
 * each sheet's all-zero cells are recorded once so drawing can switch to procedural colour.
 * intermission draws over whatever buf already holds, so a frame should be rendered first.
 */
package com.example.client.slayer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Block Slayer's software renderer: a textured grid raycaster with sliding doors, sprites,
 * the weapon in hand, a status bar and the automap, drawn into a 320x200 ARGB buffer.
 *
 * <p>Art comes from {@link SlayerArt}; a sheet cell that is blank (all zero, as when its PNG is
 * missing) is drawn as plain colour instead, so the view stays readable without the sheets.
 * Every sheet index wraps around the sheet's length.</p>
 */
@Environment(EnvType.CLIENT)
public final class SlayerRenderer {
    /**
     * Rows from VIEW_H down belong to the status bar (32 rows); HORIZON is row 84, the eye level
     * of the view.
     */
    private static final int W = 320, H = 200, VIEW_H = 168, HORIZON = VIEW_H / 2;
    /** Half the view's width in map units at distance 1. */
    private static final double PLANE = 0.66;
    /** Pixels per map unit at distance 1, the same both ways so blocks stay square. */
    private static final double FOCAL = W / 2.0 / PLANE;
    /**
     * Texel coordinates below are wrapped with & (TEX - 1), which keeps them in range only when
     * TEX is a power of two.
     */
    private static final int TEX = SlayerArt.TEX, CELL = SlayerArt.CELL;

    /** Wall sheet columns the map legend adds to SlayerLevel's materials: door, locked door, exit switch. */
    private static final int DOOR_TEX = 5, LOCKED_TEX = 6, SWITCH_TEX = 7;
    /** Plain colours for blank wall tiles, by sheet column ("BKCTO.....?MRSGLFN" and the legend's 5-7). */
    private static final int[] WALL_RGB = {0x3A3540, 0x4A2028, 0x8A2434, 0x2A7068, 0x22183A, 0x6A4A2A, 0x5A5A62,
            0x3A3A3A, 0x555555, 0x555555, 0x555555, 0xA04818, 0x701C1C, 0x5A4436, 0xD8B860, 0xD05A14, 0x6E5A46, 0x7A2E2E};
    /**
     * Indexed by a flat number masked with 3, so any flat maps onto one of the four entries.
     */
    private static final int[] FLAT_RGB = {0x5A2424, 0x2A1418, 0x4A3A30, 0x241C2C};
    private static final int LAVA_RGB = 0xE86414;
    /** Yellow, purple and aqua: keys and the doors they open. */
    private static final int[] KEY_RGB = {0xF0D030, 0xB048E8, 0x30D8D0};
    /**
     * Indexed by actor kind; six kinds times four frames fill sprite cells 0..23, which is why
     * BARREL_FRAME is 24.
     */
    private static final int[] ENEMY_RGB = {0xC89070, 0xF0B030, 0xE8E8E8, 0xA86A58, 0x8A8A9A, 0x303038};
    private static final double[] ENEMY_SIZE = {0.8, 0.7, 1.2, 0.75, 0.9, 1.3};
    private static final double[] ENEMY_LIFT = {0, 0.15, 0.25, 0, 0, 0.15};
    /** Pickups in SlayerGame.PICKUPS order: arrows, shells, charges, health, armor, four weapons, three keys. */
    private static final int[] ITEM_RGB = {0xB0B0B0, 0xD03030, 0xF08020, 0xF04050, 0x4080F0,
            0x8A6A40, 0x6A6A6A, 0x505058, 0x404048, KEY_RGB[0], KEY_RGB[1], KEY_RGB[2]};
    /**
     * Indexed by shot kind, parallel to the sprite cells starting at SHOT_FRAME.
     */
    private static final int[] SHOT_RGB = {0xFF9020, 0xFFC030, 0xFF6030, 0x202024};
    /** Sprite sheet: enemy kind k has frames 4k..4k+3 (walk, attack, pain, dead), then these. */
    private static final int BARREL_FRAME = 24, PICKUP_FRAME = 25, SHOT_FRAME = 37, BLAST_FRAME = 41;
    /** Procedural shapes for blank sprite cells. */
    private static final int CREATURE = 0, CORPSE = 1, ITEM = 2, ORB = 3, BARREL = 4;
    /** Fallback weapon in hand: rectangles {x0, y0, x1, y1, rgb} per slot, around the view's bottom centre. */
    private static final int[][][] GUN = {
            {{157, 92, 163, 150, 0xD0D8E0}, {146, 148, 174, 154, 0x8A6A30}, {157, 154, 163, 168, 0x5A3A20}},
            {{120, 128, 200, 133, 0x7A5A30}, {152, 122, 168, 168, 0x8A6A40}, {158, 112, 162, 128, 0xB0B0B0}},
            {{149, 112, 157, 168, 0x505058}, {163, 112, 171, 168, 0x505058}, {146, 144, 174, 168, 0x7A5030}},
            {{144, 110, 176, 168, 0x44444C}, {150, 106, 154, 168, 0x2A2A30}, {166, 106, 170, 168, 0x2A2A30}},
            {{140, 104, 180, 168, 0x3A3A42}, {146, 100, 174, 108, 0xD06018}, {136, 150, 184, 168, 0x5A4A3A}}};

    /** 3x5 font: one octal digit per row, the high bit on the left. */
    private static final String GLYPHS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789:/+-!.%',?";
    /**
     * One 15-bit entry per character of GLYPHS, in the same order; text() reads five rows of three
     * bits from each.
     */
    private static final int[] FONT = {
            025755, 065656, 034443, 065556, 074647, 074644, 034553, 055755, 072227, 011152, 055655, 044447, 057755,
            065555, 025552, 065644, 025563, 065655, 034216, 072222, 055557, 055552, 055775, 055255, 055222, 071247,
            075557, 026227, 061247, 061216, 055711, 074616, 034757, 071122, 075757, 075716,
            002020, 011244, 002720, 000700, 022202, 000002, 051245, 022000, 000024, 061202};

    /**
     * Row-major, pixel (x, y) at y * W + x; reused and overwritten every frame.
     */
    public final int[] buf = new int[W * H];
    /**
     * Written by walls() for each column and read by sprites() to hide sprite columns behind
     * nearer walls.
     */
    private final double[] depth = new double[W];
    private SlayerArt art;
    private boolean[] blankWalls, blankFlats, blankSprites, blankWeapons, blankFaces;

    /**
     * frame is a sprite sheet index, shape the fallback form, size and lift are in map units, and
     * flash whitens the sprite by half.
     */
    private record Sprite(double x, double y, int frame, int shape, int rgb, double size, double lift, boolean flash) {}

    /** Draws the view of the game at its angle, the status bar, and the automap when asked. */
    public void render(SlayerGame game, double t, boolean automap) {
        // Runs only once, so the sheets and blank flags stay fixed for this renderer's lifetime.
        if (art == null) {
            art = SlayerArt.get();
            blankWalls = blanks(art.walls);
            blankFlats = blanks(art.flats);
            blankSprites = blanks(art.sprites);
            blankWeapons = blanks(art.weapons);
            blankFaces = blanks(art.faces);
        }
        double dirX = Math.cos(game.pa), dirY = Math.sin(game.pa);
        // The camera plane is perpendicular to the facing and PLANE long, giving a field of view
        // of about 67 degrees.
        double plX = -dirY * PLANE, plY = dirX * PLANE;
        // Order matters: walls overwrite floor rows and fill depth before sprites use it, the
        // weapon sits over sprites, and the tint covers all three.
        floorAndCeiling(game, t, dirX, dirY, plX, plY);
        walls(game, dirX, dirY, plX, plY);
        sprites(game, dirX, dirY, plX, plY);
        weapon(game);
        // A negative deadT means alive; the death tint starts at 0.35 and rises 0.2 per unit,
        // capped at 0.7 (deadT 1 gives 0.55).
        if (game.deadT >= 0) tint(0x900000, Math.min(0.7, 0.35 + game.deadT * 0.2));
        else if (game.damageFlash > 0) tint(0xFF0000, game.damageFlash * 0.45);
        if (automap) automap(game);
        else {
            // Crosshair: the view's centre pixel plus four pixels two away above, below, left and
            // right.
            buf[HORIZON * W + W / 2] = 0xFFFFFFFF;
            buf[(HORIZON - 2) * W + W / 2] = buf[(HORIZON + 2) * W + W / 2] = 0xFFFFFFFF;
            buf[HORIZON * W + W / 2 - 2] = buf[HORIZON * W + W / 2 + 2] = 0xFFFFFFFF;
        }
        statusBar(game, t);
    }

    /** Dims the frame and writes the level tally over it, a line at a time; the last line blinks once it can be acted on. */
    public void intermission(String[] lines, int[] argb, double t) {
        // Darkens whatever the buffer holds to 30 percent before the text goes on.
        for (int i = 0; i < buf.length; i++) buf[i] = shade(buf[i], 0.3);
        // Lines are 18 pixels apart and the block is centred; five lines start at y = (200 - 90) /
        // 2 = 55.
        int n = Math.min(lines.length, argb.length), y = (H - n * 18) / 2;
        for (int i = 0; i < n; i++, y += 18) {
            // Line i appears at 0.15 * i seconds; from 1.8 seconds the last line hides in
            // alternate thirds of a second.
            if (t < i * 0.15 || (i == n - 1 && t >= 1.8 && (int) (t * 3) % 2 == 1)) continue;
            String s = lines[i].toUpperCase();
            // The first line uses scale 3 if it fits within 312 pixels, up to 26 characters (26 *
            // 12 - 3 = 309); otherwise scale 2.
            int scale = i == 0 && textWidth(s, 3) <= W - 8 ? 3 : 2;
            // At scale 3 the line is raised 4 pixels so the taller glyphs stay centred on the row.
            text(s, (W - textWidth(s, scale)) / 2, y - (scale - 2) * 4, scale, argb[i]);
        }
    }

    // ---- the world ----

    private void floorAndCeiling(SlayerGame game, double t, double dirX, double dirY, double plX, double plY) {
        SlayerLevel lv = game.level;
        int[] floor = cell(art.flats, lv.floorFlat), ceil = cell(art.flats, lv.ceilFlat);
        boolean floorBlank = blankFlats[index(art.flats, lv.floorFlat)], ceilBlank = blankFlats[index(art.flats, lv.ceilFlat)];
        for (int y = HORIZON; y < VIEW_H; y++) {
            // The floor lies half a unit below the eye, so a row's distance is FOCAL * 0.5 over
            // its offset from the horizon: the bottom row (offset 83.5) is about 1.45 away, the
            // first row about 242.
            double d = FOCAL * 0.5 / (y - HORIZON + 0.5), f = fog(lv, d);
            // World point under the leftmost column (camera -1); sx, sy step it one column to the
            // right along the camera plane.
            double fx = game.px + d * (dirX - plX), fy = game.py + d * (dirY - plY);
            double sx = d * 2 * plX / W, sy = d * 2 * plY / W;
            // The ceiling is as far above the eye as the floor is below, so each floor row is
            // mirrored about the horizon: row 84 pairs with 83, row 167 with 0.
            int row = y * W, mirror = (VIEW_H - 1 - y) * W;
            for (int x = 0; x < W; x++, fx += sx, fy += sy) {
                int cx = (int) Math.floor(fx), cy = (int) Math.floor(fy);
                int tx = (int) ((fx - cx) * TEX) & (TEX - 1), ty = (int) ((fy - cy) * TEX) & (TEX - 1);
                // The first texel row or column of each cell is darkened in the fallbacks to
                // outline tiles.
                int seam = tx == 0 || ty == 0 ? 1 : 0;
                int ground;
                // Lava glows through the fog; only its own cell, not the floor after it on the row.
                double lit = f;
                if (game.cell(cx, cy) == SlayerGame.LAVA) {
                    // Lava pulses between 0.6 and 1.0 with a phase per cell, and is never lit
                    // below 0.8.
                    ground = shade(LAVA_RGB, 0.8 + 0.2 * Math.sin(t * 3 + cx + cy) - seam * 0.2);
                    lit = Math.max(f, 0.8);
                } else if (floorBlank) {
                    // Checkerboard: alternate cells drop to 0.88 brightness.
                    ground = shade(FLAT_RGB[lv.floorFlat & 3], 1 - ((cx + cy) & 1) * 0.12 - seam * 0.25);
                } else {
                    ground = floor[ty * TEX + tx];
                }
                buf[row + x] = shade(ground, lit);
                int top = ceilBlank ? shade(FLAT_RGB[lv.ceilFlat & 3], 0.8 - seam * 0.2) : ceil[ty * TEX + tx];
                // The ceiling takes plain fog for the row; lava never brightens it.
                buf[mirror + x] = shade(top, fog(lv, d));
            }
        }
    }

    private void walls(SlayerGame game, double dirX, double dirY, double plX, double plY) {
        SlayerLevel lv = game.level;
        for (int x = 0; x < W; x++) {
            // cam runs from -1 at the left column to just under 1 at the right.
            double cam = 2.0 * x / W - 1, rx = dirX + plX * cam, ry = dirY + plY * cam;
            int mx = (int) Math.floor(game.px), my = (int) Math.floor(game.py);
            // ddx and ddy are ray lengths between successive x and y grid lines; 1e30 stops a ray
            // parallel to an axis from ever stepping across it.
            double ddx = rx == 0 ? 1e30 : Math.abs(1 / rx), ddy = ry == 0 ? 1e30 : Math.abs(1 / ry);
            int sx = rx < 0 ? -1 : 1, sy = ry < 0 ? -1 : 1;
            // Ray length to the first x grid line from the player's position in the cell; sdy
            // likewise for y.
            double sdx = (rx < 0 ? game.px - mx : mx + 1 - game.px) * ddx;
            double sdy = (ry < 0 ? game.py - my : my + 1 - game.py) * ddy;
            // A ray that hits nothing within 96 steps is drawn as material 0 at distance 64, a
            // column about 3.8 pixels tall.
            double dist = 64, u = 0;
            int side = 0, tex = 0, lock = -1;
            for (int i = 0; i < 96; i++) {
                // enter is the ray length at which the ray entered the cell it just stepped into.
                double enter;
                if (sdx < sdy) {
                    enter = sdx;
                    sdx += ddx;
                    mx += sx;
                    side = 0;
                } else {
                    enter = sdy;
                    sdy += ddy;
                    my += sy;
                    side = 1;
                }
                SlayerGame.Door door = game.door(mx, my);
                if (door != null) {
                    // The door is a plane through the cell's middle, across the passage, slid aside by its amount.
                    boolean acrossX = SlayerGame.solid(game.cell(mx - 1, my)) && SlayerGame.solid(game.cell(mx + 1, my));
                    // With walls left and right the passage runs along y and the door plane is y =
                    // my + 0.5; otherwise it is x = mx + 0.5. tp is the ray length to that plane,
                    // along the hit's 0..1 offset along it.
                    double tp = acrossX ? (my + 0.5 - game.py) / ry : (mx + 0.5 - game.px) / rx;
                    double along = acrossX ? game.px + tp * rx - mx : game.py + tp * ry - my;
                    // The hit counts only if the plane is crossed inside this cell and past the
                    // slid-away part; with amount 0.6, offsets below 0.6 are open, and subtracting
                    // amount makes the texture slide with the door.
                    if (tp >= enter && tp < Math.min(sdx, sdy) && along >= door.amount) {
                        dist = tp;
                        u = along - door.amount;
                        side = acrossX ? 1 : 0;
                        tex = door.lock >= 0 ? LOCKED_TEX : DOOR_TEX;
                        lock = door.lock;
                        break;
                    }
                    // A missed door cell is passed through without the solid-wall test.
                    continue;
                }
                char c = game.cell(mx, my);
                if (SlayerGame.solid(c)) {
                    dist = enter;
                    // Offset of the hit along the wall face, reduced to its fractional part.
                    u = side == 0 ? game.py + dist * ry : game.px + dist * rx;
                    u -= Math.floor(u);
                    tex = c == SlayerGame.EXIT ? SWITCH_TEX : SlayerLevel.wallTexture(c, lv.defaultWall);
                    break;
                }
            }
            depth[x] = dist;
            // Height is FOCAL over distance, with the distance held at 0.05 or more; at distance 2
            // the column is about 121 pixels tall from row 23.4. y-side faces are drawn at 80
            // percent.
            double lineH = FOCAL / Math.max(dist, 0.05), top = HORIZON - lineH / 2, f = fog(lv, dist) * (side == 1 ? 0.8 : 1);
            int tx = (int) (u * TEX) & (TEX - 1);
            int[] texels = cell(art.walls, tex);
            boolean blank = blankWalls[index(art.walls, tex)];
            for (int y = Math.max(0, (int) top), end = Math.min(VIEW_H, (int) (top + lineH) + 1); y < end; y++) {
                // Maps the screen row to a texel row across the full column height, including rows
                // clipped above the view.
                int ty = (int) ((y - top) * TEX / lineH) & (TEX - 1);
                int rgb = blank ? plainWall(tex, lock, tx, ty) : texels[ty * TEX + tx];
                buf[y * W + x] = shade(rgb, f);
            }
        }
    }

    /** A blank wall tile's stand-in: the material's colour in bricks, doors in planks, the switch as a lever plate. */
    private static int plainWall(int tex, int lock, int tx, int ty) {
        int rgb = WALL_RGB[Math.floorMod(tex, WALL_RGB.length)];
        // Switch plate over texels 11..20 by 9..22: green, with a white lever in columns 15 and
        // 16.
        if (tex == SWITCH_TEX && tx > 10 && tx < 21 && ty > 8 && ty < 23) return tx > 14 && tx < 17 ? 0xF0F0F0 : 0x30C040;
        // A band over rows 13..18 in the colour of the door's key.
        if (tex == LOCKED_TEX && lock >= 0 && ty > 12 && ty < 19) return KEY_RGB[lock];
        // Plank joints every eighth column on doors.
        if ((tex == DOOR_TEX || tex == LOCKED_TEX) && tx % 8 == 0) return shade(rgb, 0.6);
        // Mortar rows at texel rows 0 and 16; the vertical joint sits at column 0 in the upper
        // half and column 16 in the lower, staggering the bricks.
        boolean mortar = ty % 16 == 0 || tx == (ty < 16 ? 0 : 16);
        return mortar ? shade(rgb, 0.65) : rgb;
    }

    private void sprites(SlayerGame game, double dirX, double dirY, double plX, double plY) {
        List<Sprite> list = new ArrayList<>();
        for (SlayerGame.Actor a : game.actors) {
            if (a.kind == SlayerGame.BARREL_KIND) {
                // Barrels that are marked dead leave no sprite.
                if (!a.dead) list.add(new Sprite(a.x, a.y, BARREL_FRAME, BARREL, 0xC03020, 0.55, 0, false));
                continue;
            }
            // Frame choice by priority: dead, then pain, then attack while anim runs, else walk.
            int frame = a.dead ? 3 : a.pain > 0 ? 2 : a.anim > 0 ? 1 : 0;
            // Corpses drop their lift to lie on the floor; live actors flash while in pain or
            // early in an attack.
            list.add(new Sprite(a.x, a.y, a.kind * 4 + frame, a.dead ? CORPSE : CREATURE, ENEMY_RGB[a.kind],
                    ENEMY_SIZE[a.kind], a.dead ? 0 : ENEMY_LIFT[a.kind], !a.dead && (a.pain > 0 || a.anim > 0.15)));
        }
        for (SlayerGame.Item it : game.pickups) {
            if (!it.taken) list.add(new Sprite(it.x, it.y, PICKUP_FRAME + it.kind, ITEM, ITEM_RGB[it.kind], 0.35, 0, false));
        }
        for (SlayerGame.Shot s : game.shots) {
            list.add(new Sprite(s.x, s.y, SHOT_FRAME + s.kind, ORB, SHOT_RGB[s.kind], s.kind == SlayerGame.SKULL ? 0.35 : 0.25, 0.35, false));
        }
        for (double[] b : game.blasts) {
            // The third value grows the blast from 0.8 by 1.2 per unit and keeps it flashing below
            // 0.15.
            list.add(new Sprite(b[0], b[1], BLAST_FRAME, ORB, 0xFFA030, 0.8 + b[2] * 1.2, 0.1, b[2] < 0.15));
        }
        // Far to near, so nearer sprites overwrite farther ones where they overlap.
        list.sort((a, b) -> Double.compare(dist2(game, b), dist2(game, a)));
        // Inverse determinant of the camera matrix; camX is the sideways offset and z the depth
        // along the facing.
        double inv = 1 / (plX * dirY - dirX * plY);
        for (Sprite s : list) {
            double rx = s.x - game.px, ry = s.y - game.py;
            double camX = inv * (dirY * rx - dirX * ry), z = inv * (-plY * rx + plX * ry);
            // Sprites behind the camera or closer than 0.1 are skipped.
            if (z < 0.1) continue;
            double cx = W / 2.0 * (1 + camX / z), size = s.size * FOCAL / z;
            // The bottom sits on the floor line at that depth, raised by lift; a 0.8 sprite at z 2
            // is about 97 pixels tall with its bottom near row 144.6.
            double bottom = HORIZON + (0.5 - s.lift) * FOCAL / z, top = bottom - size, left = cx - size / 2;
            int frame = index(art.sprites, s.frame);
            int[] texels = art.sprites[frame];
            boolean blank = blankSprites[frame];
            double f = fog(game.level, z);
            for (int x = Math.max(0, (int) left), xe = Math.min(W, (int) (left + size) + 1); x < xe; x++) {
                // Walls nearer than the sprite in this column hide the whole column of it.
                if (z >= depth[x]) continue;
                double u = (x - left) / size;
                for (int y = Math.max(0, (int) top), ye = Math.min(VIEW_H, (int) bottom + 1); y < ye; y++) {
                    double v = (y - top) / size;
                    int rgb = blank ? shape(s.shape, s.rgb, u, v)
                            : texels[Math.min(CELL - 1, (int) (v * CELL)) * CELL + Math.min(CELL - 1, (int) (u * CELL))];
                    // Zero alpha is transparent.
                    if ((rgb >>> 24) == 0) continue;
                    if (s.flash) rgb = mix(rgb, 0xFFFFFF, 0.5);
                    // Orbs ignore fog so shots and blasts glow in the dark.
                    buf[y * W + x] = shade(rgb, s.shape == ORB ? 1 : f);
                }
            }
        }
    }

    private static double dist2(SlayerGame game, Sprite s) {
        // Squared distance is enough for ordering.
        return (s.x - game.px) * (s.x - game.px) + (s.y - game.py) * (s.y - game.py);
    }

    /** A blank sprite cell's stand-in at (u, v) in 0..1, or 0 (transparent) outside the shape. */
    private static int shape(int shape, int rgb, double u, double v) {
        double du = u - 0.5;
        // Shapes in the unit cell: a head circle over an oval body, a flat oval at the bottom, a
        // diamond, an upright block, and otherwise a circle of radius 0.5.
        boolean in = switch (shape) {
            case CREATURE -> du * du + (v - 0.22) * (v - 0.22) < 0.026
                    || (du / 0.3) * (du / 0.3) + ((v - 0.66) / 0.34) * ((v - 0.66) / 0.34) < 1;
            case CORPSE -> (du / 0.45) * (du / 0.45) + ((v - 0.92) / 0.08) * ((v - 0.92) / 0.08) < 1;
            case ITEM -> Math.abs(du) + Math.abs(v - 0.55) < 0.42;
            case BARREL -> Math.abs(du) < 0.34 && v > 0.08;
            default -> du * du + (v - 0.5) * (v - 0.5) < 0.25;
        };
        if (!in) return 0;
        // Two dark eye marks about 0.06 either side of centre, in the head's row.
        if (shape == CREATURE && v > 0.17 && v < 0.23 && Math.abs(Math.abs(du) - 0.06) < 0.03) return 0xFF100808;
        if (shape == BARREL && v > 0.42 && v < 0.62) return 0xFFEEEEEE;
        // White core fading to the orb's colour by a third of the cell from its centre.
        if (shape == ORB) return 0xFF000000 | mix(0xFFFFFF, rgb, Math.min(1, Math.hypot(du, v - 0.5) * 3));
        // Items get a lighter left part.
        return 0xFF000000 | (shape == ITEM && du < -0.1 ? mix(rgb, 0xFFFFFF, 0.35) : rgb);
    }

    /** The weapon in hand, bobbing with the walk; a blank cell falls back to a few plain shapes and a muzzle flash. */
    private void weapon(SlayerGame game) {
        // A negative deadT means alive; once dead no weapon is drawn.
        if (game.deadT >= 0) return;
        // Sideways sway of up to 6 pixels and a dip of up to 5, both from the distance walked.
        int bobX = (int) (Math.sin(game.walked * 2.2) * 6), bobY = (int) (Math.abs(Math.cos(game.walked * 2.2)) * 5);
        boolean firing = game.fireT < 0.12;
        // Each weapon has two cells, idle then firing; firing shows for the first 0.12 of fireT.
        int cellIndex = index(art.weapons, game.weapon * 2 + (firing ? 1 : 0));
        if (!blankWeapons[cellIndex]) {
            int[] texels = art.weapons[cellIndex];
            // Centred on the bottom of the view, 4 pixels low plus the bob; rows past the view are
            // covered by the status bar drawn later.
            int x0 = W / 2 - SlayerArt.WEAPON_W / 2 + bobX, y0 = VIEW_H - SlayerArt.WEAPON_H + bobY + 4;
            for (int y = 0; y < SlayerArt.WEAPON_H; y++) {
                for (int x = 0; x < SlayerArt.WEAPON_W; x++) {
                    int rgb = texels[y * SlayerArt.WEAPON_W + x];
                    if ((rgb >>> 24) != 0) plot(x0 + x, y0 + y, rgb);
                }
            }
            return;
        }
        // The sword sweeps across as it strikes.
        if (game.weapon == 0 && game.fireT < 0.3) bobX -= (int) (50 * (1 - game.fireT / 0.3));
        // Muzzle flash above the fallback barrel for every weapon but the first.
        if (firing && game.weapon > 0) fill(146 + bobX, 86 + bobY, 174 + bobX, 108 + bobY, 0xFFD040);
        for (int[] r : GUN[Math.floorMod(game.weapon, GUN.length)]) fill(r[0] + bobX, r[1] + bobY, r[2] + bobX, r[3] + bobY, r[4]);
    }

    // ---- status bar and automap ----

    private void statusBar(SlayerGame game, double t) {
        // Background of rows 168..199 with a one-pixel line along its top.
        fill(0, VIEW_H, W, H, 0x2A1616);
        fill(0, VIEW_H, W, VIEW_H + 1, 0x6A3030);
        // A negative pool means the weapon uses no ammo and shows "--".
        int pool = SlayerGame.AMMO_OF[Math.floorMod(game.weapon, SlayerGame.AMMO_OF.length)];
        text("HEALTH", 8, 172, 1, 0xC0A0A0);
        // Health turns red at 25 or below.
        text(game.health + "%", 8, 181, 2, game.health > 25 ? 0xFFFFFF : 0xFF4040);
        text("ARMOR", 70, 172, 1, 0xC0A0A0);
        text(game.armor + "%", 70, 181, 2, 0xFFFFFF);
        text("AMMO", 196, 172, 1, 0xC0A0A0);
        text(pool < 0 ? "--" : String.valueOf(game.ammo[pool]), 196, 181, 2, 0xFFD54F);
        for (int i = 0; i < 5; i++) {
            // Selected slot white, owned slots yellow, others dim.
            int rgb = i == game.weapon ? 0xFFFFFF : game.owned[i] ? 0xFFD54F : 0x5A4040;
            text(String.valueOf(i + 1), 252 + i * 8, 176, 1, rgb);
        }
        for (int i = 0; i < 3; i++) {
            // Held keys as swatches stacked 9 pixels apart.
            if (game.keys[i]) fill(300, 172 + i * 9, 312, 179 + i * 9, KEY_RGB[i]);
        }
        face(game, t, 148, 169);
    }

    /** The status face: five health bands of three glances each, then the dead face. */
    private void face(SlayerGame game, double t, int x0, int y0) {
        // Health 100..81 gives band 0, 80..61 band 1, and so on; 20 and below stays at band 4.
        int band = Math.min(4, (100 - game.health) / 20);
        // The glance steps every 1.5 seconds through three cells; cell 15 is the dead face.
        int i = index(art.faces, game.deadT >= 0 ? 15 : band * 3 + (int) (t / 1.5) % 3);
        if (!blankFaces[i]) {
            for (int y = 0; y < SlayerArt.FACE_H; y++) {
                for (int x = 0; x < SlayerArt.FACE_W; x++) {
                    int rgb = art.faces[i][y * SlayerArt.FACE_W + x];
                    if ((rgb >>> 24) != 0) plot(x0 + x, y0 + y, rgb);
                }
            }
            return;
        }
        // Skin reddens by 15 percent per band.
        fill(x0, y0, x0 + SlayerArt.FACE_W, y0 + SlayerArt.FACE_H, mix(0xD8A070, 0xA02020, band * 0.15));
        // Eyes shift one pixel left, centre or right with the glance, fixed once dead.
        int look = game.deadT >= 0 ? 0 : (int) (t / 1.5) % 3 - 1;
        int eye = game.deadT >= 0 ? 0x600000 : 0x201010;
        fill(x0 + 5 + look, y0 + 9, x0 + 9 + look, y0 + 13, eye);
        fill(x0 + 15 + look, y0 + 9, x0 + 19 + look, y0 + 13, eye);
        // The mouth opens 3 pixels taller while damageFlash is above 0.5.
        fill(x0 + 7, y0 + 21, x0 + 17, y0 + 23 + (game.damageFlash > 0.5 ? 3 : 0), 0x5A1A1A);
    }

    /** The whole map over the view: walls in their colours, doors, lava, the exit, and the player's arrow. */
    private void automap(SlayerGame game) {
        // Pixels per map cell: the largest that fits the view, held between 2 and 8; a 40 by 30
        // map gets 5.
        int s = Math.max(2, Math.min(8, Math.min(W / game.w, VIEW_H / game.h)));
        // Centres the map; a map too big even at scale 2 is clipped at the buffer's edges.
        int ox = (W - game.w * s) / 2, oy = (VIEW_H - game.h * s) / 2;
        fill(0, 0, W, VIEW_H, 0x0C0808);
        for (int y = 0; y < game.h; y++) {
            for (int x = 0; x < game.w; x++) {
                char c = game.cell(x, y);
                SlayerGame.Door door = game.door(x, y);
                int rgb;
                if (door != null) rgb = door.lock >= 0 ? KEY_RGB[door.lock] : WALL_RGB[DOOR_TEX];
                else if (c == SlayerGame.EXIT) rgb = 0x30C040;
                else if (c == SlayerGame.LAVA) rgb = LAVA_RGB;
                else if (SlayerGame.solid(c)) rgb = mix(WALL_RGB[SlayerLevel.wallTexture(c, game.level.defaultWall)], 0xFFFFFF, 0.2);
                else continue;
                // Cells leave a one-pixel gap; doors fill their whole cell.
                fill(ox + x * s, oy + y * s, ox + x * s + s - (door != null ? 0 : 1), oy + y * s + s - 1, rgb);
            }
        }
        double px = ox + game.px * s, py = oy + game.py * s;
        // The facing line is 3s + 1 points half a pixel apart, 1.5s pixels long.
        for (int i = 0; i <= 3 * s; i++) plot((int) (px + Math.cos(game.pa) * i / 2.0), (int) (py + Math.sin(game.pa) * i / 2.0), 0xFFFFFF);
        fill((int) px - 1, (int) py - 1, (int) px + 2, (int) py + 2, 0xFFFFFF);
    }

    // ---- pixels ----

    /** Blends the view towards a colour. */
    private void tint(int rgb, double a) {
        // Covers only the view rows; mix drops alpha, so it is set opaque again.
        for (int i = 0; i < W * VIEW_H; i++) buf[i] = 0xFF000000 | mix(buf[i], rgb, a);
    }

    private void text(String s, int x, int y, int scale, int rgb) {
        for (int i = 0; i < s.length(); i++, x += 4 * scale) {
            // Characters outside GLYPHS draw nothing but still advance.
            int g = GLYPHS.indexOf(s.charAt(i));
            if (g < 0) continue;
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    // Row 0 is the top octal digit and column 0 its high bit, so bit (4 - row) * 3
                    // + 2 - col.
                    if ((FONT[g] >> ((4 - row) * 3 + 2 - col) & 1) != 0) {
                        fill(x + col * scale, y + row * scale, x + (col + 1) * scale, y + (row + 1) * scale, rgb);
                    }
                }
            }
        }
    }

    private static int textWidth(String s, int scale) {
        // Each character advances four cells; the last one's trailing gap is dropped.
        return s.length() * 4 * scale - scale;
    }

    private void fill(int x0, int y0, int x1, int y1, int rgb) {
        // Fills the half-open rectangle [x0, x1) by [y0, y1), clipped to the buffer.
        for (int y = Math.max(0, y0); y < Math.min(H, y1); y++) {
            for (int x = Math.max(0, x0); x < Math.min(W, x1); x++) buf[y * W + x] = 0xFF000000 | rgb;
        }
    }

    private void plot(int x, int y, int rgb) {
        if (x >= 0 && y >= 0 && x < W && y < H) buf[y * W + x] = 0xFF000000 | rgb;
    }

    /** Brightness for a distance: the level's light, fading into the dark. */
    private static double fog(SlayerLevel lv, double d) {
        // Linear fade to 0 at 14 units, held at 0.18 and capped at 1; with light 1, distance 7
        // gives 0.5.
        return Math.min(1, lv.light * Math.max(0.18, 1 - d / 14));
    }

    private static int shade(int rgb, double f) {
        // Scales each channel, capped at 255, so factors above 1 brighten; the result is always
        // opaque.
        int r = (int) Math.min(255, ((rgb >> 16) & 255) * f), g = (int) Math.min(255, ((rgb >> 8) & 255) * f);
        return 0xFF000000 | r << 16 | g << 8 | (int) Math.min(255, (rgb & 255) * f);
    }

    private static int mix(int a, int b, double t) {
        int r = (int) (((a >> 16) & 255) * (1 - t) + ((b >> 16) & 255) * t);
        int g = (int) (((a >> 8) & 255) * (1 - t) + ((b >> 8) & 255) * t);
        // Linear blend per channel; alpha is dropped, so callers add it back.
        return r << 16 | g << 8 | (int) ((a & 255) * (1 - t) + (b & 255) * t);
    }

    private static int index(int[][] sheet, int i) {
        // Wraps any index, negatives included: -1 becomes the last cell.
        return Math.floorMod(i, sheet.length);
    }

    private static int[] cell(int[][] sheet, int i) {
        return sheet[index(sheet, i)];
    }

    /** Which cells of a sheet are all zero. */
    private static boolean[] blanks(int[][] sheet) {
        boolean[] out = new boolean[sheet.length];
        for (int i = 0; i < sheet.length; i++) {
            // A cell is blank until a nonzero pixel is found; an empty cell stays blank.
            out[i] = true;
            for (int px : sheet[i]) {
                if (px != 0) {
                    out[i] = false;
                    break;
                }
            }
        }
        return out;
    }
}
