package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A key press handed to {@link CompatScreen#keyPressed(KeyEvent)}: the GLFW key code, its
 * platform scancode and the modifier bits, as vanilla passes them separately.
 */
@Environment(EnvType.CLIENT)
public record KeyEvent(int key, int scancode, int modifiers) {
}
