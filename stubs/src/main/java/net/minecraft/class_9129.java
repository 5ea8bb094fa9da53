// Stand-in for Minecraft's RegistryByteBuf (yarn network.RegistryByteBuf): a packet buffer that knows the registries.
package net.minecraft;

/**
 * Holds no registry manager, unlike Minecraft's RegistryByteBuf.
 */
public class class_9129 extends class_2540 {
}
