// Stand-in for Minecraft's ClientPlayPacketListener (yarn network.listener.ClientPlayPacketListener): the client's side of play packets.
package net.minecraft;

public interface class_2602 {
}
