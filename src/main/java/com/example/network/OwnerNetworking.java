/*
 * Carries the machine owner panel. The server sends PanelPayload to open or close a panel on the
 * client, and the client replies with ActionPayload carrying an ACTION_* code. register() installs
 * both payload types and a receiver that runs MachineOwners.act on the server thread, then calls
 * MachineOwners.register(). A rejected action gets a closing panel in reply, and sendPanel opens a
 * panel from a machine's fields. Both paths send only if the client can receive PanelPayload.
 */
package com.example.network;

import com.example.arcade.MachineOwners;
import com.example.compat.StreamCodecCompat;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Machine owner panel payloads and their server-side handling. */
public final class OwnerNetworking {
	private static class_2960 id(String path) {
		return class_2960.method_60655("minigamesarcade", path);
	}

	/** Owner panel data sent to the client; open = false closes the panel. */
	public record PanelPayload(class_2338 pos, String block, String owner, int mult, int till, int earned, int plays,
			boolean open) implements class_8710 {
		public static final class_8710.class_9154<PanelPayload> TYPE =
				new class_8710.class_9154<>(id("owner_panel"));
		/**
		 * Eight fields go through StreamCodecCompat.composite, with block bounded at 96 characters
		 * and owner at 64. The constructor reference rebuilds the record in this field order.
		 */
		public static final class_9139<class_9129, PanelPayload> CODEC = StreamCodecCompat.composite(
				class_2338.field_48404, PanelPayload::pos,
				class_9135.method_56364(96), PanelPayload::block,
				class_9135.method_56364(64), PanelPayload::owner,
				class_9135.field_48550, PanelPayload::mult,
				class_9135.field_48550, PanelPayload::till,
				class_9135.field_48550, PanelPayload::earned,
				class_9135.field_48550, PanelPayload::plays,
				class_9135.field_48547, PanelPayload::open, PanelPayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * These are the codes carried in ActionPayload.action, which are passed to MachineOwners.act
	 * together with value.
	 */
	public static final int ACTION_PRICE = 0, ACTION_COLLECT = 1, ACTION_RELEASE = 2;

	/** Owner action on a machine: an ACTION_* code plus a value. */
	public record ActionPayload(class_2338 pos, int action, int value) implements class_8710 {
		public static final class_8710.class_9154<ActionPayload> TYPE =
				new class_8710.class_9154<>(id("owner_action"));
		public static final class_9139<class_9129, ActionPayload> CODEC = class_9139.method_56436(
				class_2338.field_48404, ActionPayload::pos,
				class_9135.field_48550, ActionPayload::action,
				class_9135.field_48550, ActionPayload::value, ActionPayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	private OwnerNetworking() {
	}

	public static void register() {
		PayloadTypeRegistry.playS2C().register(PanelPayload.TYPE, PanelPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(ActionPayload.TYPE, ActionPayload.CODEC);

		// The whole handler runs inside server().execute, including reading the player, so
		// MachineOwners.act runs on the server thread.
		ServerPlayNetworking.registerGlobalReceiver(ActionPayload.TYPE, (p, ctx) -> ctx.server().execute(() -> {
			var player = ctx.player();
			// canSend stops the server from sending a payload type the client has not registered.
			// The closing reply reuses the action's pos, with empty strings, mult 1 and zero
			// counters.
			if (!MachineOwners.act(player, p.pos(), p.action(), p.value())
					&& ServerPlayNetworking.canSend(player, PanelPayload.TYPE)) {
				// Action rejected: tell the client to close the panel.
				ServerPlayNetworking.send(player, new PanelPayload(p.pos(), "", "", 1, 0, 0, 0, false));
			}
		}));
		MachineOwners.register();
	}

	/**
	 * Opens the panel with open = true. The block string comes from state through
	 * method_26204().method_9539(), and the owner name, mult, till, earned and plays come straight
	 * from m.
	 */
	public static void sendPanel(class_3222 player, class_2338 primary, class_2680 state, MachineOwners.Machine m) {
		if (ServerPlayNetworking.canSend(player, PanelPayload.TYPE)) {
			ServerPlayNetworking.send(player, new PanelPayload(primary,
					state.method_26204().method_9539(), m.name, m.mult, m.till, m.earned, m.plays, true));
		}
	}
}
