// Stand-in for Minecraft's ClientPlayNetworkHandler (yarn client.network.ClientPlayNetworkHandler): the client's connection to the server while it is in a world.
package net.minecraft;

public class class_634 {
}
