package com.example.client.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * Projection over Fabric API's {@link WorldRenderEvents}.
 *
 * <p>Listeners of {@link #COLLECT_SUBMITS} run after translucent world rendering. Each frame they
 * receive a fresh pose stack and a {@link SubmitNodeCollector} wrapping the client's main buffer
 * source, which is drawn in one batch after all listeners have run.
 */
@Environment(EnvType.CLIENT)
public final class LevelRenderEvents {
    public static final Event COLLECT_SUBMITS = new Event();

    private LevelRenderEvents() {}

    @Environment(EnvType.CLIENT)
    public static final class Event {
        private final List<Consumer<LevelRenderContext>> listeners = new ArrayList<>();

        private Event() {}

        public void register(Consumer<LevelRenderContext> listener) {
            // Listeners run in registration order; the list is not thread-safe, so registration is
            // assumed to happen during client setup.
            listeners.add(listener);
            // Registering the first listener hooks the upstream event, so nothing is hooked while
            // no listener exists.
            hook();
        }
    }

    /** Guard so the upstream event is hooked only once. */
    private static boolean hooked;

    /** Wire the upstream event and draw submitted world-space geometry in one batch. */
    private static void hook() {
        if (hooked) return;
        hooked = true;
        WorldRenderEvents.AFTER_TRANSLUCENT.register(ctx -> {
            // A fresh pose stack each frame keeps listener transforms from leaking between frames.
            class_4587 poseStack = new class_4587();
            // All listeners share the client's main immediate buffer source through one collector.
            class_4597.class_4598 buffers = class_310.method_1551().method_22940().method_23000();
            LevelRenderContext context = new LevelRenderContext(poseStack, SubmitNodeCollector.of(buffers));
            for (Consumer<LevelRenderContext> listener : COLLECT_SUBMITS.listeners) {
                listener.accept(context);
            }
            // Draws everything the listeners buffered in one batch, after the last listener has
            // run.
            buffers.method_22993();
        });
    }
}
