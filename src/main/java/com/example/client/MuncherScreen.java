/*
 * Shows how many loose prize tickets the player carries and what their vouchers hold, and lets
 * them feed every loose ticket in. The munch button is enabled only while the client-side loose
 * count is above zero, rechecked on each tick as the server syncs the inventory. A click, Space or
 * Enter sends a munch request naming only this block's position. The server's reply comes back
 * through the shared shop-result receiver, which hands it to the open shop screen at the same
 * position, where onResult shows confetti, a sound and a status line, or a buzz.
 */
package com.example.client;

import com.example.ModItems;
import com.example.arcade.ArcadeEconomy;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.KeyEvent;
import com.example.network.ShopNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3417;

/**
 * The ticket muncher: the loose prize tickets the player carries and what their vouchers hold;
 * the button (or Space, or Enter) feeds every loose ticket in for one voucher of their value.
 */
@Environment(EnvType.CLIENT)
public class MuncherScreen extends ArcadeShopScreen {
    /**
     * Stacks built in init and used only as icons.
     */
    private class_1799 ticket, voucher;
    private NeonButton munch;

    public MuncherScreen(class_2338 pos) {
        super(class_2561.method_43471("block.minigamesarcade.ticket_muncher"), pos);
    }

    /** The muncher's screen opens from the server, and every shop reply goes to the open shop screen of its block. */
    public static void register() {
        // Both receivers run their work through execute, so the screen is opened and updated on
        // the client thread.
        ClientPlayNetworking.registerGlobalReceiver(ShopNetworking.OpenMuncherPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> ctx.client().method_1507(new MuncherScreen(p.pos()))));
        ClientPlayNetworking.registerGlobalReceiver(ShopNetworking.ShopResultPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    // Any shop screen at the matching position gets the reply. A reply for another
                    // block, or one that arrives with no shop screen open, is dropped.
                    if (ctx.client().field_1755 instanceof ArcadeShopScreen s && s.pos.equals(p.pos())) s.onResult(p);
                }));
    }

    @Override
    protected void layout(int width, int height) {
        // A fixed 180 by 84 panel, whatever the window size.
        sw = 180;
        sh = 84;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        ticket = new class_1799(ArcadeEconomy.prizeItem());
        voucher = new class_1799(ModItems.TICKET_VOUCHER);
        // Centred: x0 + 90 - 45 gives a 90 px button, 24 px above the panel's bottom.
        munch = method_37063(new NeonButton(x0 + sw / 2 - 45, y0 + sh - 24, 90, 16,
                class_2561.method_43471("minigamesarcade.muncher.munch"), 0xFF39FF6A, this::munch));
        refresh();
    }

    private void refresh() {
        // munch is null until init builds it. With zero loose tickets the button is disabled.
        if (munch != null) munch.field_22763 = ClientArcadeState.looseTickets() > 0;
    }

    private void munch() {
        // The server decides how many tickets are taken.
        ClientPlayNetworking.send(new ShopNetworking.MunchPayload(pos));
    }

    @Override
    public void onResult(ShopNetworking.ShopResultPayload p) {
        // A munch names the tickets it took; a refusal is its message alone.
        String line = (p.ok() ? class_2561.method_43469(p.message(), p.tickets())
                : class_2561.method_43471(p.message())).getString();
        if (p.ok()) {
            confetti(30);
            ui(class_3417.field_14627, 1.3f, 0.6f);
            status(line, 0xFFFFD54F);
        } else {
            buzz();
            status(line, 0xFFFFB74D);
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // The counts follow the inventory the server syncs; the button waits for loose tickets.
        refresh();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // GLFW codes: 32 is Space, 257 is Enter. The active check keeps keys from munching when
        // the button is disabled.
        if ((event.key() == 32 || event.key() == 257) && munch.field_22763) {
            munch();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    protected void drawContents(GuiGraphicsExtractor g, long now, int mouseX, int mouseY) {
        int cx = x0 + sw / 2;
        g.fillGradient(x0, y0, x0 + sw, y0 + sh, 0xFF141428, 0xFF080810);
        ArcadeFrame.itemIcon(g, ticket, cx - 40, y0 + 10, 20f);
        // The count is drawn right of centre at 1.6 scale, beside the ticket icon at cx - 40.
        ArcadeFrame.scaledText(g, field_22793, String.valueOf(ClientArcadeState.looseTickets()), cx + 8, y0 + 12,
                1.6f, 0xFFFFD54F, true);
        ArcadeFrame.scaledText(g, field_22793, class_2561.method_43471("minigamesarcade.muncher.loose").getString(),
                cx, y0 + 36, 0.75f, 0xFFE6ECFF, false);
    }

    @Override
    protected void drawPanel(GuiGraphicsExtractor g, long now, int panelTop) {
        chip(g, x0, panelTop + 2, 80, voucher, String.valueOf(ClientArcadeState.voucherTotal()), 0xFF39FF6A, now);
        ArcadeFrame.scaledText(g, field_22793, class_2561.method_43471("minigamesarcade.muncher.hint").getString(),
                x0 + sw / 2f + 40, panelTop + 9, 0.6f, 0xFF8A93A8, false);
    }
}
