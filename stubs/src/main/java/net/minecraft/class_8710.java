// Stand-in for Minecraft's CustomPayload (yarn network.packet.CustomPayload): a mod packet with its id.
package net.minecraft;

public interface class_8710 {
	class_9154<? extends class_8710> method_56479();

	record class_9154<T extends class_8710>(class_2960 comp_2242) {
	}

	record class_9155<B extends io.netty.buffer.ByteBuf, T extends class_8710>(class_9154<T> comp_2286, class_9139<B, T> comp_2287) {
	}
}
