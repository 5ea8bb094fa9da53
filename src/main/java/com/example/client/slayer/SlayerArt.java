package com.example.client.slayer;

import com.example.MiniGamesArcade;
import com.example.client.compat.Pixels;

import java.io.InputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * The Slayer's whole look — sprite sheets cut into tiles up front:
 * - walls, flats: TEX×TEX tiles
 * - sprites: CELL×CELL frames
 * - weapons: WEAPON_W×WEAPON_H cells
 * - faces: FACE_W×FACE_H cells
 */
@Environment(EnvType.CLIENT)
public final class SlayerArt {

    /** A wall/flat tile is TEX px square. */
    public static final int TEX = 32;
    /** Sprite frame edge. */
    public static final int CELL = 64;
    /** One weapon cell. */
    public static final int WEAPON_W = 128;
    public static final int WEAPON_H = 96;
    /** One face cell. */
    public static final int FACE_W = 24;
    public static final int FACE_H = 30;

    public final int[][] walls;
    public final int[][] flats;
    public final int[][] sprites;
    public final int[][] weapons;
    public final int[][] faces;

    private static SlayerArt instance;

    public static SlayerArt get() {
        // Built on first call and kept for the life of the class; nothing resets it, so a resource
        // reload does not recut the sheets.
        if (instance == null) instance = new SlayerArt();
        return instance;
    }

    private SlayerArt() {
        // Each sheet is cut by its own cell size; indexes into these arrays count cells row by
        // row.
        walls   = cut(read("walls"), TEX, TEX);
        flats   = cut(read("flats"), TEX, TEX);
        sprites = cut(read("sprites"), CELL, CELL);
        weapons = cut(read("weapons"), WEAPON_W, WEAPON_H);
        faces   = cut(read("faces"), FACE_W, FACE_H);
    }

    @Environment(EnvType.CLIENT)
    private record Sheet(int w, int h, int[] px) {}

    private static Sheet read(String name) {
        class_2960 id = class_2960.method_60655("minigamesarcade", "textures/gui/block_slayer/" + name + ".png");
        try (InputStream in = class_310.method_1551().method_1478().open(id);
             class_1011 img = class_1011.method_4309(in)) {
            int w = img.method_4307(), h = img.method_4323();
            int[] px = new int[w * h];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    px[y * w + x] = Pixels.get(img, x, y);
            return new Sheet(w, h, px);
        } catch (Exception e) {
            MiniGamesArcade.LOGGER.error("BLOCK SLAYER: missing art {}", id, e);
            // A failed read yields one TEX×TEX sheet of zeros, so cut() still returns at least one
            // all-zero cell instead of an empty array.
            return new Sheet(TEX, TEX, new int[TEX * TEX]); // blank tile keeps the screen alive
        }
    }

    /** Cut a sheet into its cw×ch cells, left to right, top to bottom. */
    private static int[][] cut(Sheet s, int cw, int ch) {
        // Cells that don't fit fully are dropped: a 100 px wide sheet with cw 32 gives 3 columns.
        // Math.max keeps one cell when the sheet is smaller than cw or ch.
        int cols = Math.max(1, s.w / cw), rows = Math.max(1, s.h / ch);
        int[][] out = new int[cols * rows][cw * ch];
        for (int r = 0; r < rows; r++)
        for (int c = 0; c < cols; c++) {
            int[] cell = out[r * cols + c];
            for (int y = 0; y < ch; y++) {
                int sy = r * ch + y;
                if (sy >= s.h) break; // sheet smaller than one cell: the rest stays blank
                // Copies at most the width left in the sheet, so a 24 px wide blank sheet cut at
                // 64 copies 24 px per row and leaves the other 40 at zero.
                System.arraycopy(s.px, sy * s.w + c * cw, cell, y * cw, Math.min(cw, s.w - c * cw));
            }
        }
        return out;
    }
}
