// Stand-in for Minecraft's TextureManager (yarn client.texture.TextureManager): textures by id; destroying one closes it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
	private final Map<class_2960, class_1044> textures = new HashMap<>();

	public void method_4616(class_2960 id, class_1044 texture) {
		class_1044 old = textures.put(id, texture);
		if (old != null && old != texture) old.close();
	}

	public void method_4615(class_2960 id) {
		class_1044 old = textures.remove(id);
		if (old != null) old.close();
	}

	/** getTexture: the texture registered under the id, or null. */
	public class_1044 method_4619(class_2960 id) {
		// Minecraft loads an unknown id from resources.
		return textures.get(id);
	}
}
