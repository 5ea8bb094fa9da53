// Stand-in for Minecraft's ItemRenderer (yarn client.render.item.ItemRenderer): each item's model is a plain unit cube; rendering submits its quads, tinted by the item's colour provider, and draws nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class class_918 {
	private final Map<class_1792, class_1087> models = new HashMap<>();

	/** getModel: the item's model; its model predicates are read for the stack, as the model's overrides read them. */
	public class_1087 method_4019(class_1799 stack, @Nullable class_1937 world, @Nullable class_1309 entity, int seed) {
		class_5272.read(stack, world instanceof class_638 clientWorld ? clientWorld : null, entity, seed);
		return models.computeIfAbsent(stack.method_7909(), item -> new Cube());
	}

	/**
	 * renderItem: the mode's display transformation, the model centred on the origin, then every quad to the item
	 * layer, coloured by the item's colour provider for the quad's tint index.
	 */
	public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers,
			int light, int overlay, class_1087 model) {
		if (stack.method_7960()) return;
		matrices.method_22903();
		model.method_4709().method_3503(mode).method_23075(leftHanded, matrices);
		matrices.method_46416(-0.5F, -0.5F, -0.5F);
		class_4587.class_4665 entry = matrices.method_23760();
		// Every quad goes to this one layer whatever the item, and no enchantment glint is drawn;
		// Minecraft picks the item's layer from the stack and draws the glint.
		class_4588 consumer = vertexConsumers.getBuffer(class_1921.itemEntityTranslucentCull());
		class_326 colors = ColorProviderRegistry.ITEM.get(stack.method_7909());
		class_5819 random = class_5819.method_43049(42L);
		List<class_777> quads = new ArrayList<>();
		for (class_2350 face : class_2350.values()) quads.addAll(model.method_4707(null, face, random));
		quads.addAll(model.method_4707(null, null, random));
		for (class_777 quad : quads) {
			int color = colors != null && quad.colorIndex() >= 0 ? colors.getColor(stack, quad.colorIndex()) : -1;
			int[] data = quad.method_3357();
			Vector3f normal = unit(quad.face());
			for (int i = 0; i < data.length; i += 8) {
				consumer.method_56824(entry, Float.intBitsToFloat(data[i]), Float.intBitsToFloat(data[i + 1]), Float.intBitsToFloat(data[i + 2]))
						.method_39415(color).method_22913(Float.intBitsToFloat(data[i + 4]), Float.intBitsToFloat(data[i + 5]))
						.method_22922(overlay).method_60803(light).method_60831(entry, normal.x(), normal.y(), normal.z());
			}
		}
		matrices.method_22909();
	}

	private static Vector3f unit(class_2350 face) {
		return new Vector3f(face.method_10148(), face.method_10164(), face.method_10165());
	}

	/** The stand-in's item model: a unit cube, one quad a face with tint index 0, shown as Minecraft shows a block item. */
	private static final class Cube implements class_1087 {
		private final Map<class_2350, List<class_777>> faces = new HashMap<>();

		Cube() {
			for (class_2350 face : class_2350.values()) faces.put(face, List.of(new class_777(corners(face), 0, face)));
		}

		private static int[] corners(class_2350 face) {
			Vector3f n = unit(face);
			int[] data = new int[32];
			for (int v = 0; v < 4; v++) {
				// Walk the square on the face's plane: (u, w) = (0,0), (0,1), (1,1), (1,0).
				float u = v >= 2 ? 1 : 0;
				float w = v == 1 || v == 2 ? 1 : 0;
				float x = n.x() != 0 ? (n.x() > 0 ? 1 : 0) : u;
				float y = n.y() != 0 ? (n.y() > 0 ? 1 : 0) : (n.x() != 0 ? u : w);
				float z = n.z() != 0 ? (n.z() > 0 ? 1 : 0) : w;
				data[v * 8] = Float.floatToIntBits(x);
				data[v * 8 + 1] = Float.floatToIntBits(y);
				data[v * 8 + 2] = Float.floatToIntBits(z);
				data[v * 8 + 3] = -1;
				data[v * 8 + 4] = Float.floatToIntBits(u);
				data[v * 8 + 5] = Float.floatToIntBits(w);
			}
			return data;
		}

		@Override
		public List<class_777> method_4707(@Nullable class_2680 state, @Nullable class_2350 face, class_5819 random) {
			return face == null ? List.of() : faces.get(face);
		}

		@Override
		public class_809 method_4709() {
			return class_809.BLOCK;
		}
	}
}
