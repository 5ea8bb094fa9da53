package com.example.client.slayer;

import com.example.MiniGamesArcade;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * One level of the Slayer demo — name, ASCII map, surfaces, and light.
 *
 * Levels are read from block_slayer/levels.txt: header lines
 * (level, wall, floor, ceil, light, par), then "map", the map rows, and "end".
 */
@Environment(EnvType.CLIENT)
public final class SlayerLevel {

    /** Wall materials in sheet order; a char's index is its sheet column. */
    private static final String WALL_CHARS = "BKCTO.....?MRSGLFN";

    public final String name;
    public final int w, h;
    public final char[][] map;
    /** Default wall surface (sheet column). */
    public final int defaultWall;
    public final int floorFlat, ceilFlat;
    public final float light;
    public final int par;

    private SlayerLevel(String name, char[][] map, char wall, int floor, int ceil, float light, int par) {
        this.name = name;
        this.map = map;
        this.h = map.length;
        // Assumes at least one map row; a "map" block closed straight away by "end" throws here.
        this.w = map[0].length;
        // An unknown wall char falls back to column 0.
        this.defaultWall = wallTexture(wall, 0);
        this.floorFlat = floor;
        this.ceilFlat = ceil;
        this.light = light;
        this.par = par;
    }

    /** A map char → its sheet column, or fallback for anything not on the sheet. */
    public static int wallTexture(char c, int fallback) {
        int i = WALL_CHARS.indexOf(c);
        // '.' and '?' only hold places in the sheet order, they aren't materials
        return (i < 0 || c == '.' || c == '?') ? fallback : i;
    }

    /** Chars the map draws as walls. */
    public static boolean isWallChar(char c) {
        // '#', '=' and 'X' count as walls but have no sheet column, so wallTexture gives them the
        // fallback.
        return c == '#' || c == '=' || c == 'X' || (WALL_CHARS.indexOf(c) >= 0 && c != '.' && c != '?');
    }

    private static List<SlayerLevel> cache;

    public static List<SlayerLevel> all() {
        // Loaded once; a failed read caches whatever levels were parsed before the error, possibly
        // none.
        if (cache == null) cache = load();
        return cache;
    }

    private static List<SlayerLevel> load() {
        List<SlayerLevel> out = new ArrayList<>();
        class_2960 id = class_2960.method_60655("minigamesarcade", "block_slayer/levels.txt");
        try (BufferedReader r = class_310.method_1551().method_1478().openAsReader(id)) {
            String name = "?";
            char wall = 'B';
            int floor = 0, ceil = 0;
            float light = 1f;
            int par = 90;
            List<String> rows = null;
            String line;
            while ((line = r.readLine()) != null) {
                // Inside a map block every line, including blank or '#' lines, is a map row until
                // "end"; a block left open at end of file is dropped.
                if (rows != null) {
                    if (line.equals("end")) {
                        char[][] map = new char[rows.size()][];
                        for (int i = 0; i < rows.size(); i++) map[i] = rows.get(i).toCharArray();
                        // Header values carry over: a level that omits a key reuses the previous
                        // level's value, not the default.
                        out.add(new SlayerLevel(name, map, wall, floor, ceil, light, par));
                        rows = null;
                    } else rows.add(line);
                    continue;
                }
                if (line.startsWith("#") || line.isBlank()) continue;
                // Value is everything after the first space; a line with no space, or one that
                // starts with a space, gives "".
                String val = line.indexOf(' ') > 0 ? line.substring(line.indexOf(' ') + 1).trim() : "";
                if (line.startsWith("level ")) name = val;
                else if (line.startsWith("wall ")) wall = val.charAt(0);
                else if (line.startsWith("floor ")) floor = Integer.parseInt(val);
                else if (line.startsWith("ceil ")) ceil = Integer.parseInt(val);
                else if (line.startsWith("light ")) light = Float.parseFloat(val);
                else if (line.startsWith("par ")) par = Integer.parseInt(val);
                else if (line.equals("map")) rows = new ArrayList<>();
            }
        } catch (Exception e) {
            MiniGamesArcade.LOGGER.error("BLOCK SLAYER: couldn't read levels", e);
        }
        return out;
    }
}
