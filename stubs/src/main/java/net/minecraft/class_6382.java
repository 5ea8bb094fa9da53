// Stand-in for Minecraft's NarrationMessageBuilder (yarn client.gui.screen.narration.NarrationMessageBuilder): what the narrator would say about a widget; the stand-in has no narrator.
package net.minecraft;

public interface class_6382 {
}
