package com.example.block;

import java.util.Locale;

import net.minecraft.class_3542;

/** Cosmetic cabinet skins. Each has a skin item, "cabinet_skin_" plus its lower-case name. */
public enum CabinetSkin implements class_3542 {
    /**
     * Each lower-case name forms its skin item's id, so renaming a constant changes which item
     * pairs with it.
     */
    CLASSIC,
    NEON,
    CREEPER,
    RUBY,
    GOLD;

    @Override
    public String method_15434() {
        return name().toLowerCase(Locale.ROOT);
    }
}
