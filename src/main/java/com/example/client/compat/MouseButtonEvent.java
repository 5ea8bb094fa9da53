package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A mouse button press handed to {@link CompatScreen#mouseClicked(MouseButtonEvent, boolean)}:
 * GUI-scaled coordinates and the button (0 left, 1 right, 2 middle).
 */
@Environment(EnvType.CLIENT)
public record MouseButtonEvent(double x, double y, int button) {
}
