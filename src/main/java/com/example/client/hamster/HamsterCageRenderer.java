/*
 * Draws a hamster cage block entity as a spinning wheel with the resident hamster inside.
 * extractRenderState copies facing, occupancy, look, wins, light and an animation clock from the
 * block entity into a reusable State. submit then turns the pose to the cage's facing and derives
 * the wheel angle from that clock. It emits slats, rim segments and spokes as two-sided quads
 * through both(), then hands the hamster to HamsterDraw when the cage is occupied.
 */
package com.example.client.hamster;

import com.example.client.compat.BlockEntityRenderState;
import com.example.client.compat.BlockEntityRenderer;
import com.example.client.compat.CameraRenderState;
import com.example.client.compat.LightCoordsUtil;
import com.example.client.compat.ModelFeatureRenderer;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.SubmitNodeCollector;
import com.example.hamster.HamsterCageBlock;
import com.example.hamster.HamsterCageBlockEntity;
import com.example.hamster.HamsterLook;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_7833;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class HamsterCageRenderer implements BlockEntityRenderer<HamsterCageBlockEntity, HamsterCageRenderer.State> {
	/**
	 * Wheel geometry is in sixteenths of a block, because both() divides every coordinate by 16.
	 * The axle sits at (CX, CY), and the two faces of the wheel sit at Z0 and Z1.
	 */
	private static final float CX = 10.2F;
	private static final float CY = 7.3F;
	private static final float Z0 = 6.9F;
	private static final float Z1 = 10.3F;
	private static final float RADIUS = 4.3F;
	private static final int SLATS = 14;
	/**
	 * In each CYCLE of clock units the wheel turns for the first RUNNING units and rests for the
	 * remainder. SPIN converts running time into radians.
	 */
	private static final float CYCLE = 260.0F;
	private static final float RUNNING = 170.0F;
	private static final float SPIN = 0.42F;

	@Environment(EnvType.CLIENT)
	public static class State extends BlockEntityRenderState {
		class_2350 facing = class_2350.field_11043;
		/**
		 * This value is used whenever the block entity has no level to sample light from.
		 */
		int light = 0x00F000F0;
		float time;
		boolean occupied;
		HamsterLook look = HamsterLook.PLAIN;
		int wins;
	}

	public HamsterCageRenderer(class_5614.class_5615 context) {
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(HamsterCageBlockEntity be, State state, float partialTick, class_243 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, breakProgress);
		// Falls back to the same default facing as the State field when the block state lacks the
		// facing property.
		state.facing = be.method_11010().method_28498(HamsterCageBlock.field_11177) ? be.method_11010().method_11654(HamsterCageBlock.field_11177) : class_2350.field_11043;
		state.occupied = be.occupied();
		state.look = be.look();
		state.wins = be.wins();
		// Without a level, light and time keep whatever the State already holds. floorMod keeps
		// the hash offset within 0..399 even for negative hash codes.
		if (be.method_10997() != null) {
			state.light = LightCoordsUtil.getLightCoords(be.method_10997(), be.method_11016());
			// Per-cage phase offset so neighbouring wheels turn out of step.
			state.time = be.method_10997().method_8510() % 24000L + partialTick + Math.floorMod(be.method_11016().hashCode(), 400);
		}
	}

	@Override
	public void submit(State s, class_4587 poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		// These are yaw angles in degrees for each horizontal facing. Any other direction gets no
		// rotation.
		float facingYaw = switch (s.facing) {
			case field_11043 -> 0.0F;
			case field_11035 -> 180.0F;
			case field_11034 -> 270.0F;
			case field_11039 -> 90.0F;
			default -> 0.0F;
		};
		// Translating to the block centre, rotating and translating back makes the facing turn
		// about the block's vertical centre line. The matching pop is at the end of this method.
		poseStack.method_22903();
		poseStack.method_46416(0.5F, 0.0F, 0.5F);
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(facingYaw));
		poseStack.method_46416(-0.5F, 0.0F, -0.5F);
		int light = s.light;
		float within = s.time % CYCLE;
		boolean running = s.occupied && within < RUNNING;
		// Adds up only the running portion of elapsed time, so the wheel pauses without jumping.
		// For example, time 600 gives 2 full cycles × 170 + 80 = 420 and the wheel is running.
		// Time 700 gives 340 + min(180, 170) = 510 and the wheel is resting.
		float ran = s.occupied ? (float) Math.floor(s.time / CYCLE) * RUNNING + Math.min(within, RUNNING) : 0.0F;
		float angle = ran * SPIN;
		collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(HamsterDraw.WHITE), (pose, vc) -> {
			// Slats around the rim, each followed by a rim segment on both faces.
			double step = 2.0 * Math.PI / SLATS;
			for (int k = 0; k < SLATS; k++) {
				double a = angle + k * step;
				float c = (float) Math.cos(a);
				float sn = (float) Math.sin(a);
				// A slat's half-width is 36% of the arc between slats. For example, 4.3 × 0.449 ×
				// 0.36 ≈ 0.70, so each slat covers about 1.4 of the 1.93-unit gap.
				float hw = (float) (RADIUS * step * 0.36);
				// Sets the slat's midpoint on the rim. Its corners are pushed along the tangent
				// (sn, -c) by hw and span the full depth Z0..Z1, and its normal points radially
				// outward.
				float mx = CX + c * RADIUS;
				float my = CY + sn * RADIUS;
				// Alternating slat colours.
				int grain = k % 2 == 0 ? 0xFFFFC83A : 0xFFFFDC70;
				both(pose, vc, light, grain,
					c, sn, 0.0F,
					mx + sn * hw, my - c * hw, Z0,
					mx - sn * hw, my + c * hw, Z0,
					mx - sn * hw, my + c * hw, Z1,
					mx + sn * hw, my - c * hw, Z1);
				// This is the angle of the next slat, where this rim segment ends.
				double b = a + step;
				float c2 = (float) Math.cos(b);
				float s2 = (float) Math.sin(b);
				// Rim segment up to the next slat, on the front and back faces.
				float in = RADIUS - 0.55F;
				float out = RADIUS + 0.12F;
				for (float z : new float[]{Z0, Z1}) {
					both(pose, vc, light, 0xFFFF7EB8,
						0.0F, 0.0F, 1.0F,
						CX + c * in, CY + sn * in, z,
						CX + c * out, CY + sn * out, z,
						CX + c2 * out, CY + s2 * out, z,
						CX + c2 * in, CY + s2 * in, z);
				}
			}
			// Three spokes from the axle to the rim on the front face.
			for (int k = 0; k < 3; k++) {
				// The spokes are spaced 120° apart and turn with the same angle as the slats.
				double a = angle + k * 2.0 * Math.PI / 3.0;
				float c = (float) Math.cos(a);
				float sn = (float) Math.sin(a);
				// Half-width of each spoke, offset along the perpendicular (sn, -c).
				float w = 0.22F;
				both(pose, vc, light, 0xFFE0408A,
					0.0F, 0.0F, 1.0F,
					CX + sn * w, CY - c * w, Z1,
					CX + c * RADIUS + sn * w, CY + sn * RADIUS - c * w, Z1,
					CX + c * RADIUS - sn * w, CY + sn * RADIUS + c * w, Z1,
					CX - sn * w, CY + c * w, Z1);
			}
			// The resident hamster, seated inside the wheel.
			if (s.occupied) {
				// The leg phase follows the distance the wheel has run, so the legs stop when the
				// wheel rests.
				float stride = ran * 0.95F;
				// The body rocks only while running.
				float pitch = running ? (float) Math.sin(stride) * 0.12F : 0.0F;
				// This placement is in block units, not sixteenths. cos 0 and sin -1 turn the
				// model so that its +x runs along world +z, and a scale of 0.04375 shrinks model
				// units to block size.
				HamsterDraw.Placement at = new HamsterDraw.Placement(0.6375F, 0.20F, 0.5375F, 0.0F, -1.0F, 0.04375F, pitch);
				// Passing 1 or 0 as the move factor switches the running motion on or off.
				HamsterDraw.draw(pose, vc, light, at, s.look, s.wins, stride, running ? 1.0F : 0.0F, s.time);
			}
		});
		poseStack.method_22909();
	}

	// Emits the quad once per face so it shows from both sides.
	private static void both(class_4587.class_4665 pose, class_4588 vc, int light, int color, float nx, float ny, float nz, float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3) {
		// Every vertex uses the same fixed overlay value.
		int ov = class_4608.field_21444;
		float[][] p = { { x0, y0, z0 }, { x1, y1, z1 }, { x2, y2, z2 }, { x3, y3, z3 } };
		for (int side = 0; side < 2; side++) {
			// The back copy flips the normal, so each side is lit as facing away from the other.
			float sign = side == 0 ? 1.0F : -1.0F;
			for (int i = 0; i < 4; i++) {
				// The back copy visits the corners in reverse order, which flips the winding so
				// that copy faces the other way.
				float[] v = p[side == 0 ? i : 3 - i];
				// Divides by 16 to convert from sixteenths to block units. The UVs map the corners
				// to (0,0), (0,1), (1,1) and (1,0).
				vc.method_56824(pose, v[0] / 16.0F, v[1] / 16.0F, v[2] / 16.0F).method_39415(color)
					.method_22913(i < 2 ? 0.0F : 1.0F, i == 1 || i == 2 ? 1.0F : 0.0F).method_22922(ov)
					.method_60803(light).method_60831(pose, nx * sign, ny * sign, nz * sign);
			}
		}
	}
}
