// Stand-in for Fabric API's WorldRenderContext: the world render state handed to world render events; the mod reads none of it.
package net.fabricmc.fabric.api.client.rendering.v1;

public interface WorldRenderContext {
}
