// Stand-in for Fabric API's ColorProviderRegistry: the tint colour provider of each item; the item renderer asks it for tinted quads.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1935;
import net.minecraft.class_326;
import org.jetbrains.annotations.Nullable;

public interface ColorProviderRegistry<T, Provider> {
	ColorProviderRegistry<class_1935, class_326> ITEM = new ColorProviderRegistry<>() {
		private final Map<Object, class_326> providers = new HashMap<>();

		@Override
		public void register(class_326 provider, class_1935... objects) {
			for (class_1935 object : objects) providers.put(object.method_8389(), provider);
		}

		@Override
		public class_326 get(class_1935 object) {
			return providers.get(object.method_8389());
		}
	};

	@SuppressWarnings("unchecked")
	void register(Provider provider, T... objects);

	@Nullable
	Provider get(T object);
}
