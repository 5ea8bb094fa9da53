package com.example.client;

import com.example.network.OwnerNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_437;

/**
 * Client entry point for the owner panel ({@link OwnerScreen}). A single global receiver routes the
 * server's {@link OwnerNetworking.PanelPayload} to the open screen for that block (updating it live)
 * or opens a fresh one.
 */
@Environment(EnvType.CLIENT)
public final class OwnerClient {
    private OwnerClient() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(OwnerNetworking.PanelPayload.TYPE, (p, context) -> {
            // Runs on the client thread, because screens may only be read or swapped there and not
            // on the network thread.
            context.client().execute(() -> {
                class_437 open = context.client().field_1755;
                // A payload for a different block, or one that arrives while another screen is
                // open, opens a fresh panel only when it says open. A close for a block whose
                // panel isn't showing is ignored.
                if (open instanceof OwnerScreen s && s.pos().equals(p.pos())) {
                    if (p.open()) {
                        s.update(p);
                    } else {
                        s.method_25419();
                    }
                } else if (p.open()) {
                    context.client().method_1507(new OwnerScreen(p));
                }
            });
        });
    }
}
