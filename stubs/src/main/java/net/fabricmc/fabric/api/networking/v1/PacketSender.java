// Stand-in for Fabric API's PacketSender: sends packets to the other side of a connection; the mod sends through ClientPlayNetworking instead.
package net.fabricmc.fabric.api.networking.v1;

/**
 * Empty here; Fabric's sends packets.
 */
public interface PacketSender {
}
