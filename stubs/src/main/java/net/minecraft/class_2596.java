// Stand-in for Minecraft's Packet (yarn network.packet.Packet): a message to the listener of the other side.
package net.minecraft;

/**
 * Declares nothing here, unlike Packet, which declares apply.
 */
public interface class_2596<T> {
}
