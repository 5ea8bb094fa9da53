package com.example.compat;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_238;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;

/** The newer horizontal shape rotation, built from the boxes of a shape. */
public final class ShapeCompat {
    /**
     * Holds only the static rotation helper, so it is never constructed.
     */
    private ShapeCompat() {
    }

    /**
     * The shape for each horizontal facing, from the one facing north: north as given, then east,
     * south and west each a further quarter turn clockwise seen from above about the block's
     * centre. A box against the north face (z = 0) ends up against the east face (x = 1).
     */
    public static Map<class_2350, class_265> rotateHorizontal(class_265 north) {
        Map<class_2350, class_265> shapes = new EnumMap<>(class_2350.class);
        shapes.put(class_2350.field_11043, north);
        // Boxes are copied into plain arrays so each turn rotates the previous turn's result in
        // place, and south and west build on east.
        List<double[]> boxes = new ArrayList<>();
        for (class_238 b : north.method_1090()) {
            boxes.add(new double[]{b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1325, b.field_1324});
        }
        class_2350 facing = class_2350.field_11043;
        for (int turn = 1; turn < 4; turn++) {
            // The facing advances with each turn, so the turn-1 shape goes under the facing after
            // north, and so on.
            facing = facing.method_10170();
            // Each turn starts from an empty shape and unions in every rotated box.
            class_265 shape = class_259.method_1073();
            for (double[] b : boxes) {
                // A quarter turn takes (x, z) to (1 - z, x), so x spans 1 - maxZ to 1 - minZ.
                double minX = b[0], minZ = b[2], maxX = b[3], maxZ = b[5];
                // b[0] and b[2] are overwritten before b[3] and b[5] need the old values, hence
                // the locals above. Example: x 0..1, z 0..0.25 becomes x 0.75..1, z 0..1.
                b[0] = 1 - maxZ;
                b[2] = minX;
                b[3] = 1 - minZ;
                b[5] = maxX;
                shape = class_259.method_1084(shape, class_259.method_1081(b[0], b[1], b[2], b[3], b[4], b[5]));
            }
            shapes.put(facing, shape);
        }
        return shapes;
    }
}
