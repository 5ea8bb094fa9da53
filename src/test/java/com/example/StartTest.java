/*
 * Boots the host, checks that a client-bound codec is registered for the bubble payload's type,
 * then sends a BubblePayload from the server player. It expects the last payload the client
 * received to equal the one sent.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.example.network.GumballNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import org.junit.jupiter.api.Test;
import standin.Host;

class StartTest {
	@Test
	void bootRunsTheEntrypointsAndTheirPayloadsCrossToTheClient() {
		Host.boot();
		assertNotNull(PayloadTypeRegistry.playS2C().codec(GumballNetworking.BubblePayload.TYPE.comp_2242()));
		var payload = new GumballNetworking.BubblePayload(Host.serverPlayer().method_5628(), 0xFF5555);
		ServerPlayNetworking.send(Host.serverPlayer(), payload);
		// Only the last received entry is compared, so payloads delivered earlier during boot do
		// not affect the result.
		assertEquals(payload, Host.received().get(Host.received().size() - 1));
	}
}
