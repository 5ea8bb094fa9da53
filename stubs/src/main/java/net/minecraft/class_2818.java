// Stand-in for Minecraft's WorldChunk (yarn world.chunk.WorldChunk): the block states and block entities of one 16x16 column.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2818 {
	final Map<class_2338, class_2680> states = new HashMap<>();
	final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

	public Map<class_2338, class_2586> method_12214() {
		return blockEntities;
	}
}
