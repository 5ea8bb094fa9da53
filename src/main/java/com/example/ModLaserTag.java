/*
 * Creates and registers the laser tag content of the minigamesarcade namespace when the class is
 * initialized: nine sounds, two blocks each with a matching block item, a vest material, two items
 * and two block entity types. Every entry is built in a static field initializer through the
 * helpers id, sound, item and block, so all of it happens once, in declaration order, the first
 * time the class is touched. That order matters, because the vest item reads LASER_VEST_MATERIAL
 * and the block entity types read CONSOLE and BASE, so those fields have to stay above the fields
 * that use them.
 */
package com.example;

import com.example.lasertag.LaserGunItem;
import com.example.lasertag.LaserTagBaseBlock;
import com.example.lasertag.LaserTagBaseBlockEntity;
import com.example.lasertag.LaserTagConsoleBlock;
import com.example.lasertag.LaserTagConsoleBlockEntity;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1856;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModLaserTag {
    /**
     * Each sound uses one id both as its registry name and as the argument to
     * class_3414.method_47908, so SHOT is registered as minigamesarcade:laser_tag.shot.
     */
    public static final class_3414 SHOT = sound("laser_tag.shot");
    public static final class_3414 HIT = sound("laser_tag.hit");
    public static final class_3414 TAGGED = sound("laser_tag.tagged");
    public static final class_3414 POWER_DOWN = sound("laser_tag.power_down");
    public static final class_3414 RECHARGE = sound("laser_tag.recharge");
    public static final class_3414 OVERHEAT = sound("laser_tag.overheat");
    public static final class_3414 COUNTDOWN = sound("laser_tag.countdown");
    public static final class_3414 GO = sound("laser_tag.go");
    public static final class_3414 EMPTY = sound("laser_tag.empty");

    /**
     * The factory receives the block's registry key. block() registers the block first and then
     * adds a class_1747 item for it under the same path.
     */
    public static final class_2248 CONSOLE = block("laser_tag_console", id ->
            new LaserTagConsoleBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16009).method_9629(2.5f, 6.0f).method_9626(class_2498.field_11533).method_29292().method_22488().method_50012(class_3619.field_15972).method_9631(state -> 8)),
            class_1747::new);

    public static final class_2248 BASE = block("laser_tag_base", id ->
            new LaserTagBaseBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16020).method_9629(1.5f, 6.0f).method_9626(class_2498.field_11533).method_50012(class_3619.field_15972).method_9631(state -> 7)),
            class_1747::new);

    /**
     * The material is registered as a holder so that LASER_VEST can pass it to its class_1738. The
     * five map entries, the integer and the two floats are all zero, and its one layer reuses the
     * laser_vest id.
     */
    public static final class_6880<class_1741> LASER_VEST_MATERIAL = class_2378.method_47985(
            class_7923.field_48976,
            id("laser_vest"),
            new class_1741(
                    Map.of(class_1738.class_8051.field_41934, 0, class_1738.class_8051.field_41935, 0, class_1738.class_8051.field_41936, 0, class_1738.class_8051.field_41937, 0, class_1738.class_8051.field_48838, 0),
                    0,
                    class_3417.field_14581,
                    () -> class_1856.field_9017,
                    List.of(new class_1741.class_9196(id("laser_vest"))),
                    0.0F,
                    0.0F
            )
    );

    /**
     * Both items are built with 1 passed to method_7889 and with the same class_1814 value.
     */
    public static final class_1792 LASER_GUN = item("laser_gun", LaserGunItem::new, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907));
    public static final class_1792 LASER_VEST = item("laser_vest",
            settings -> new class_1738(LASER_VEST_MATERIAL, class_1738.class_8051.field_41935, settings),
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907));
    /**
     * FabricBlockEntityTypeBuilder builds this type from the entity constructor and the CONSOLE
     * block, so this field has to stay below CONSOLE. Above it, the read would be rejected as an
     * illegal forward reference.
     */
    public static final class_2591<LaserTagConsoleBlockEntity> CONSOLE_BE = class_2378.method_10230(
            class_7923.field_41181,
            id("laser_tag_console"),
            FabricBlockEntityTypeBuilder.create(LaserTagConsoleBlockEntity::new, CONSOLE).build()
    );
    public static final class_2591<LaserTagBaseBlockEntity> BASE_BE = class_2378.method_10230(
            class_7923.field_41181,
            id("laser_tag_base"),
            FabricBlockEntityTypeBuilder.create(LaserTagBaseBlockEntity::new, BASE).build()
    );

    private ModLaserTag() {
    }

    /**
     * Every id shares the minigamesarcade namespace and uses the path as given, so
     * id("laser_vest") names minigamesarcade:laser_vest.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("minigamesarcade", path);
    }

    private static class_3414 sound(String path) {
        class_2960 id = id(path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /**
     * Builds the key first, then applies the factory to the caller's settings and registers the
     * result under that key. The registered item is returned.
     */
    private static class_1792 item(String path, Function<class_1792.class_1793, class_1792> factory, class_1792.class_1793 settings) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id(path));
        return class_2378.method_39197(class_7923.field_41178, key, factory.apply(settings));
    }

    /**
     * Registers the block under its key, then registers the item from itemFactory under an item
     * key with the same path, so both share one id. The item gets a fresh class_1793 rather than
     * any caller settings, and only the block is returned.
     */
    private static class_2248 block(String path, Function<class_5321<class_2248>, class_2248> factory, BiFunction<class_2248, class_1792.class_1793, class_1792> itemFactory) {
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, id(path));
        class_2248 block = class_2378.method_39197(class_7923.field_41175, key, factory.apply(key));
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id(path));
        class_2378.method_39197(class_7923.field_41178, itemKey, itemFactory.apply(block, new class_1792.class_1793()));
        return block;
    }

    /**
     * The method has no body, but calling it still forces class initialization. That runs every
     * field initializer above and performs all the registrations. Later calls do nothing more.
     */
    public static void register() {
    }
}
