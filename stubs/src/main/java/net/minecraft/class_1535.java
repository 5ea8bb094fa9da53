// Stand-in for Minecraft's PaintingVariant (yarn entity.decoration.painting.PaintingVariant): a painting's size and picture.
package net.minecraft;

public record class_1535(int comp_2670, int comp_2671, class_2960 comp_2672) {
}
