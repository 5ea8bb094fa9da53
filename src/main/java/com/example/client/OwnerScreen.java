package com.example.client;

import com.example.arcade.ArcadeEconomy;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.network.OwnerNetworking;
import com.example.network.ShopNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3417;

/**
 * The owner panel. It reuses {@link ArcadeShopScreen}'s chrome and animation but shows the
 * owner-specific content (price, earnings, the play-token till to collect) in the content area,
 * and drives the machine via {@link OwnerNetworking.ActionPayload}.
 */
@Environment(EnvType.CLIENT)
public class OwnerScreen extends ArcadeShopScreen {
    private String block, owner;
    private int mult, till, earned, plays;
    private class_1799 token;

    private NeonButton cheaper, dearer, collect, release;
    /** When the release button's "tap again" confirmation expires (ms, -1 = not armed). */
    private long confirmUntilMs = -1;
    /** When the till was last collected — drives the brief "pop" of the number. */
    private long tillChangedMs = -1;

    public OwnerScreen(OwnerNetworking.PanelPayload p) {
        super(class_2561.method_43471("minigamesarcade.owner.title"), p.pos());
        set(p);
    }

    public class_2338 pos() {
        return pos;
    }

    private void set(OwnerNetworking.PanelPayload p) {
        this.block = p.block();
        this.owner = p.owner();
        this.mult = p.mult();
        this.till = p.till();
        this.earned = p.earned();
        this.plays = p.plays();
    }

    /** Live update from the server. */
    public void update(OwnerNetworking.PanelPayload p) {
        int before = till;
        set(p);
        long now = ArcadeFrame.now();
        // Only a drop from a positive till to zero counts as a collection. Other till changes
        // update silently, and the message reports the amount that was collected.
        if (before > 0 && till == 0) {    // collected
            tillChangedMs = now;
            ui(class_3417.field_26980, 1.4f, 0.7f);
            burst(x0 + sw / 2f, y0 + 44, 18, 0xFFFFD54F, 0.09f);
            status(class_2561.method_43469("minigamesarcade.owner.collected", before).getString(), 0xFF39FF6A);
        }
        refresh();
    }

    @Override
    protected void layout(int w, int h) {
        // The panel size is fixed regardless of screen size, and the content offsets below assume
        // these numbers.
        sw = 210;
        sh = 132;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The token stack is rebuilt on every init and is used both by the till icon and by the
        // player's token chip.
        token = new class_1799(ArcadeEconomy.playItem());
        int cx = x0 + sw / 2;
        int priceY = y0 + 76;
        cheaper = this.method_37063(new NeonButton(cx - 70, priceY, 20, 14, class_2561.method_43470("-"),
                0xFF3EF0FF, () -> price(mult - 1)));
        dearer = this.method_37063(new NeonButton(cx + 50, priceY, 20, 14, class_2561.method_43470("+"),
                0xFF3EF0FF, () -> price(mult + 1)));
        int by = y0 + sh - 38;
        collect = this.method_37063(new NeonButton(cx - 98, by, 104, 16,
                class_2561.method_43471("minigamesarcade.owner.collect"), 0xFF39FF6A, () -> send(OwnerNetworking.ACTION_COLLECT, 0)));
        release = this.method_37063(new NeonButton(cx + 12, by, 86, 16,
                class_2561.method_43471("minigamesarcade.owner.release"), 0xFFFF3EC8, this::releaseClicked));
        refresh();
    }

    private void refresh() {
        // Live updates can arrive before init has created the buttons, and this null check covers
        // that case.
        if (collect == null) return;
        cheaper.field_22763 = mult > 1;
        // The price multiplier is bounded to 1 to 5 here and in price(), so at either end the
        // matching button is disabled.
        dearer.field_22763 = mult < 5;
        collect.field_22763 = till > 0;
    }

    private void price(int v) {
        // The requested value is clamped to 1 to 5 before it is sent. ACTION_PRICE means set the
        // price, and the price argument is ignored by the other actions sent here.
        send(OwnerNetworking.ACTION_PRICE, Math.max(1, Math.min(5, v)));
    }

    /** Two taps to release a machine — a guard against an accidental click. */
    private void releaseClicked() {
        long now = ArcadeFrame.now();
        // A second tap within the 3-second window sends ACTION_RELEASE. The first tap only arms the
        // window and swaps the label to the confirm text.
        if (now < confirmUntilMs) {
            send(OwnerNetworking.ACTION_RELEASE, 0);
            return;
        }
        confirmUntilMs = now + 3000;
        release.method_25355(class_2561.method_43471("minigamesarcade.owner.release_confirm"));
    }

    private void send(int action, int price) {
        ClientPlayNetworking.send(new OwnerNetworking.ActionPayload(pos, action, price));
    }

    @Override
    public void onResult(ShopNetworking.ShopResultPayload r) {
        // state changes arrive through the panel payload instead
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Checking confirmUntilMs >= 0 keeps the label from being reset every tick once the window
        // is already disarmed.
        if (release != null && confirmUntilMs >= 0 && ArcadeFrame.now() >= confirmUntilMs) {
            confirmUntilMs = -1;                         // the confirm window lapsed — restore the label
            release.method_25355(class_2561.method_43471("minigamesarcade.owner.release"));
        }
    }

    @Override
    protected void drawContents(GuiGraphicsExtractor g, long now, int mouseX, int mouseY) {
        int cx = x0 + sw / 2;
        // identity
        String name = block.isEmpty() ? "" : class_2561.method_43471(block).getString();
        ArcadeFrame.glowTextCentered(g, this.field_22793, name, cx, y0 + 6, 0xFF3EF0FF, 0x40);
        ArcadeFrame.scaledText(g, this.field_22793,
                class_2561.method_43469("minigamesarcade.owner.owner", owner).getString(), cx, y0 + 19, 0.75f, 0xFF8A93A8, false);

        // ── the till ─────────────────────────────────
        int ty = y0 + 30;
        g.fillGradient(cx - 64, ty, cx + 64, ty + 26, 0xF0141428, 0xF0080810);
        g.outline(cx - 64, ty, 128, 26, ArcadeFrame.withAlpha(0xFFFFD54F, till > 0 ? 0xE0 : 0x60));
        // the token icon bobs when there's something to collect
        float bob = till > 0 ? (float) Math.sin(now / 240.0) * 1.2f : 0f;
        ArcadeFrame.itemIcon(g, token, cx - 58, ty + 5 + bob, 16f);
        String tillStr = String.valueOf(till);
        // pop the number briefly right after the till was collected
        float pop = tillChangedMs >= 0 && now - tillChangedMs < 300 ? 1f + 0.4f * (1f - (now - tillChangedMs) / 300f) : 1f;
        ArcadeFrame.scaledText(g, this.field_22793, tillStr, cx + 4, ty + 5, 1.6f * pop, till > 0 ? 0xFFFFD54F : 0xFF8A93A8, till > 0);
        ArcadeFrame.scaledText(g, this.field_22793, class_2561.method_43471("minigamesarcade.owner.till").getString(),
                cx + 4, ty + 19, 0.6f, 0xFF8A93A8, false);

        // stats
        ArcadeFrame.scaledText(g, this.field_22793,
                class_2561.method_43469("minigamesarcade.owner.stats", earned, plays).getString(),
                cx, y0 + 62, 0.75f, 0xFFE6ECFF, false);

        // price row
        String priceLabel = class_2561.method_43469("minigamesarcade.owner.price", mult).getString();
        ArcadeFrame.scaledText(g, this.field_22793, priceLabel, cx, y0 + 76, 1.0f, mult > 1 ? 0xFFFFB74D : 0xFF39FF6A, true);
        // short explainer beneath the price
        String hintKey = mult > 1 ? "minigamesarcade.owner.price_hint_more" : "minigamesarcade.owner.price_hint_normal";
        ArcadeFrame.scaledText(g, this.field_22793, class_2561.method_43469(hintKey, mult).getString(),
                cx, y0 + 87, 0.6f, 0xFF8A93A8, false);
    }

    @Override
    protected void drawPanel(GuiGraphicsExtractor g, long now, int by) {
        // the player's own play-token count
        int count = ClientArcadeState.count(ArcadeEconomy.playItem());
        chip(g, x0, by + 2, 70, token, "x " + count, 0xFFFFD54F, now);
        // owner hint text
        String hint = class_2561.method_43471("minigamesarcade.owner.hint").getString();
        ArcadeFrame.scaledText(g, this.field_22793, hint, x0 + sw / 2f + 36, by + 9, 0.6f, 0xFF8A93A8, false);
    }
}
