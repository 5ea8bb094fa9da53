// Stand-in for Minecraft's BakedModel (yarn client.render.model.BakedModel): a model's quads per face and its display transformations.
package net.minecraft;

import java.util.List;
import org.jetbrains.annotations.Nullable;

public interface class_1087 {
	/** getQuads: the quads culled with a face (null: the unculled ones). */
	List<class_777> method_4707(@Nullable class_2680 state, @Nullable class_2350 face, class_5819 random);

	class_809 method_4709();
}
