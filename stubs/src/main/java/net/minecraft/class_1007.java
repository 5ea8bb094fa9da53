// Stand-in for Minecraft's PlayerEntityRenderer (yarn client.render.entity.PlayerEntityRenderer): a player's model (wide or slim arms), its feature layers, then the armour renderers Fabric registered.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
	private static final class_1304[] ARMOR = {class_1304.field_6174, class_1304.field_6172, class_1304.field_6166, class_1304.field_6169};

	public class_1007(class_5617.class_5618 context, boolean slim) {
		super(context, new class_591<>(context.part(slim ? class_5602.PLAYER_SLIM : class_5602.PLAYER), slim), 0.5F);
	}

	@Override
	public void method_3936(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		super.method_3936(player, yaw, tickDelta, matrices, vertexConsumers, light);
		// Only items with a Fabric armour renderer are drawn; Minecraft's armour feature also
		// draws vanilla armour.
		renderArmor(player, matrices, vertexConsumers, light);
	}

	/** The armour feature: for each armour slot whose item has a Fabric armour renderer, that renderer draws it. */
	@SuppressWarnings("unchecked")
	private void renderArmor(class_742 player, class_4587 matrices, class_4597 vertexConsumers, int light) {
		matrices.method_22903();
		matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - player.field_6283));
		matrices.method_22905(-1.0F, -1.0F, 1.0F);
		matrices.method_46416(0.0F, -1.501F, 0.0F);
		for (class_1304 slot : ARMOR) {
			class_1799 stack = player.method_6118(slot);
			ArmorRenderer renderer = stack.method_7960() ? null : ArmorRenderer.get(stack.method_7909());
			if (renderer != null) {
				renderer.render(matrices, vertexConsumers, stack, player, slot, light, (class_572<class_1309>) (class_572<?>) method_4038());
			}
		}
		matrices.method_22909();
	}

	@Override
	public class_2960 method_3931(class_742 player) {
		return player.method_52814().comp_1626();
	}
}
