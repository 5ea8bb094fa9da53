package com.example.client;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.function.BooleanSupplier;
import net.minecraft.class_339;
import net.minecraft.class_364;
import standin.Host;

/**
 * The player's hands on the open screen. Screens time their animations by the clock (cards slide,
 * buttons wait for them), so the player waits, as one would, while the game ticks.
 */
final class Screens {
	private Screens() {
	}

	/** Ticks the game, a little apart, until {@code done} holds or three seconds pass; whether it holds. */
	static boolean await(BooleanSupplier done) {
		// The deadline is three seconds from the first call.
		long end = System.currentTimeMillis() + 3000;
		while (!done.getAsBoolean()) {
			// The check runs before the deadline test, so a condition already true returns at once
			// without a tick.
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than ending the wait silently.
				throw new AssertionError(e);
			}
			Host.tick();
		}
		return true;
	}

	/** Waits until the last frame drew {@code text}; whether it did. */
	static boolean shows(String text) {
		return await(() -> Host.frameText().contains(text));
	}

	/** Clicks the middle of the open screen's button labelled {@code label} once it is shown and active, then a tick. */
	static void press(String label) {
		assertNotNull(Host.client().field_1755, "no screen open");
		// The wait's result is ignored; the assert below reports a button that never appeared.
		await(() -> button(label) != null);
		class_339 b = button(label);
		assertNotNull(b, "no active button " + label);
		// Dividing by 2.0 keeps the half pixel of an odd width or height.
		Host.click(b.method_46426() + b.method_25368() / 2.0, b.method_46427() + b.method_25364() / 2.0, 0);
		Host.tick();
	}

	private static class_339 button(String label) {
		if (Host.client().field_1755 == null) return null;
		for (class_364 e : Host.client().field_1755.method_25396()) {
			// Only a widget passing both flag checks, with a label equal to the text, counts; of
			// two such, the first in the screen's order wins.
			if (e instanceof class_339 w && w.field_22763 && w.field_22764 && w.method_25369().getString().equals(label)) return w;
		}
		return null;
	}
}
