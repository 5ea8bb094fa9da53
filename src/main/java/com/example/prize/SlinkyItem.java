/*
 * Spawns a walking slinky when the item is used on a block's top face. The slinky is placed on the
 * centre of that block and walks in the player's horizontal facing direction. The entity and the
 * placement sound are created only on the server. The method reports success on both sides.
 */
package com.example.prize;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Used on the top face of a block, it is placed centred on that block and walks away in the direction the
 * player faces (see {@link SlinkyEntity}).
 */
public class SlinkyItem extends NoveltyItem {
    public SlinkyItem(class_1792.class_1793 properties) {
        super(properties);
    }

    public class_1269 method_7884(class_1838 context) {
        // Clicks on any other face pass, so nothing is spawned or consumed.
        if (context.method_8038() != class_2350.field_11036) {
            return class_1269.field_5811;
        }
        if (context.method_8045() instanceof class_3218 level) {
            class_243 at = context.method_17698();
            class_1657 player = context.method_8036();
            // Only X and Z snap to the block centre, and Y keeps the hit height. Math.floor keeps
            // negative coordinates in the right block: a hit at (4.8, 65.0, -2.3) becomes (4.5,
            // 65.0, -2.5).
            class_243 snapped = new class_243(Math.floor(at.field_1352) + 0.5, at.field_1351,
                    Math.floor(at.field_1350) + 0.5);
            level.method_8649(SlinkyEntity.place(level, snapped, context.method_8042(), player));
            level.method_43128(null, snapped.field_1352, snapped.field_1351, snapped.field_1350,
                    class_3417.field_24062, class_3419.field_15248, 0.5f, 1.5f);
            // One item is taken unless the user is a player in creative mode. With no player, one
            // is always taken.
            if (player == null || !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
        }
        return class_1269.field_5812;
    }
}
