/*
 * Client screen for a blackjack table that sends deal, hit, stand, double and leave actions to the
 * server and redraws from the state payloads it gets back. onState turns each payload into card
 * lists plus a start time per card on the ArcadeFrame clock, queuing new cards DEAL_GAP_MS apart.
 * drawContents and hand use those times to move each card from the shoe to its slot and to flip
 * the dealer's second card when it turns face up. refresh runs from method_25426, onState and
 * method_25393, and sets button flags from the phase, from whether every slide has finished, and
 * from the wallet. The result banner and its effects wait until resultMs, after the last card
 * lands.
 */
package com.example.client;

import com.example.arcade.ArcadeEconomy;
import com.example.arcade.BlackjackRules;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.KeyEvent;
import com.example.client.spectate.Streamable;
import com.example.network.BlackjackNetworking;
import com.example.network.ShopNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3417;

/** Cards slide from the shoe to the table and the dealer's hole card flips — all on the frame clock. */
@Environment(EnvType.CLIENT)
public class BlackjackScreen extends ArcadeShopScreen implements Streamable {

    /**
     * Card face size, shared by the slot layout in hand and the drawing in card, so the two must
     * change together.
     */
    private static final int CARD_W = 24;
    private static final int CARD_H = 34;
    /** Gap between successive cards leaving the shoe. */
    private static final long DEAL_GAP_MS = 150;
    /** How long one card takes to fly into place. */
    private static final long SLIDE_MS = 190;
    /**
     * RANKS is indexed by BlackjackRules.rank(card) and SUITS by BlackjackRules.suit(card); card
     * inks suits 0 and 1 red, so this order decides which suits are red.
     */
    private static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    private static final String[] SUITS = {"♥", "♦", "♣", "♠"};

    /**
     * Starts in the betting phase, so refresh shows the deal row before any payload arrives.
     */
    private int phase = BlackjackNetworking.PHASE_BETTING;
    /**
     * Card values as decoded from the payload and replaced whole on each state; a negative value
     * is drawn as a card back, which is how the dealer's hidden second card appears.
     */
    private List<Integer> player = new ArrayList<>();
    private List<Integer> dealer = new ArrayList<>();
    /** Frame-clock moment each card began sliding in — they arrive one after another. */
    private final List<Long> playerAt = new ArrayList<>();
    /**
     * Kept the same length as dealer by onState; landed and hand still treat a card with no
     * recorded time as already placed.
     */
    private final List<Long> dealerAt = new ArrayList<>();
    /** Frame-clock moment the dealer's hole card was revealed, or -1. */
    private long holeFlipMs = -1;
    /**
     * Stake reported by the server, drawn on the chip, checked again by canPay before double is
     * enabled, and quoted in the no-funds message during play.
     */
    private int bet;
    /**
     * RESULT_NONE keeps the banner hidden; any other value shows it once resultMs is reached.
     */
    private int result = BlackjackNetworking.RESULT_NONE;
    private int paid;
    private boolean canDouble;
    /** Frame-clock moment the verdict lands, after the cards have finished dealing. */
    private long resultMs = -1;
    /**
     * Stake of the most recent deal click, defaulting to the first entry in BLACKJACK_BETS; Space
     * or Enter replays it and the no-funds message quotes it outside play.
     */
    private int lastBet = ArcadeEconomy.BLACKJACK_BETS[0];
    private class_1799 token;
    private final NeonButton[] deals = new NeonButton[ArcadeEconomy.BLACKJACK_BETS.length];
    private NeonButton hit;
    private NeonButton stand;
    private NeonButton doubleDown;
    /**
     * Cleared on every state payload so the confetti, sound or shake for a result fire once, on
     * the first frame at or after resultMs.
     */
    private boolean announced;

    /**
     * pos goes to the superclass and is also sent with every action and returned by streamPos.
     */
    public BlackjackScreen(class_2338 pos) {
        super(class_2561.method_43471("block.minigamesarcade.blackjack_table"), pos);
    }

    @Override
    protected void layout(int width, int height) {
        // Ignores the window size: the panel is fixed at 232 by 154, and every offset in
        // method_25426 and drawContents assumes that.
        sw = 232;
        sh = 154;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        token = new class_1799(ArcadeEconomy.playItem());
        int by = y0 + 118;
        int cx = x0 + sw / 2;
        int n = deals.length;
        int bw = 68;
        int gap = 5;
        // Centers the row of n buttons, each bw wide with gap between them; with three stakes the
        // row is 3*68 + 2*5 = 214 wide, so left = cx - 107.
        int left = cx - (n * bw + (n - 1) * gap) / 2;
        for (int i = 0; i < n; i++) {
            final int amount = ArcadeEconomy.BLACKJACK_BETS[i];
            // amount is copied per iteration so each button's lambda deals its own stake; the tag
            // shows "FREE" instead of the number during free play.
            deals[i] = method_37063(new NeonButton(
                    left + i * (bw + gap), by, bw, 15,
                    class_2561.method_43471("minigamesarcade.blackjack.deal"),
                    i == 0 ? 0xFF39FF6A : i == 1 ? 0xFF3EF0FF : 0xFFFF3EC8,
                    () -> deal(amount)).tag(() -> ClientArcadeState.freePlay() ? "FREE" : String.valueOf(amount)));
        }
        // Actions: hit, stand, double down.
        hit = method_37063(new NeonButton(left, by, bw, 15,
                class_2561.method_43471("minigamesarcade.blackjack.hit"), 0xFF39FF6A, () -> send(BlackjackNetworking.ACTION_HIT)).tag(() -> "H"));
        // Hit, stand and double sit in the same slots as the first three deal buttons; refresh
        // sets field_22764 on the deal row from !playing and on these from playing, so the rows
        // swap with the phase.
        stand = method_37063(new NeonButton(left + bw + gap, by, bw, 15,
                class_2561.method_43471("minigamesarcade.blackjack.stand"), 0xFF3EF0FF, () -> send(BlackjackNetworking.ACTION_STAND)).tag(() -> "S"));
        doubleDown = method_37063(new NeonButton(left + 2 * (bw + gap), by, bw, 15,
                class_2561.method_43471("minigamesarcade.blackjack.double"), 0xFFFF3EC8, () -> send(BlackjackNetworking.ACTION_DOUBLE)).tag(() -> "D"));
        // The buttons now exist, so this refresh passes its null guard and applies the flags for
        // the current phase.
        refresh();
    }

    /** Whether the wallet covers the given stake, or play is free. */
    private boolean canPay(int tokens) {
        return ClientArcadeState.freePlay() || ClientArcadeState.wallet() >= tokens;
    }

    /** True once every card in both hands has finished its slide — action buttons enable then. */
    private boolean settled(long now) {
        // Takes the latest start time across both hands; with no cards it stays 0. If the last
        // card started at 1000, the hand counts as settled from 1190.
        long last = 0;
        for (long t : playerAt) last = Math.max(last, t);
        for (long t : dealerAt) last = Math.max(last, t);
        return now >= last + SLIDE_MS;
    }

    private void refresh() {
        // hit is null until method_25426 has built the buttons, so an earlier call changes
        // nothing.
        if (hit == null) return;
        boolean playing = phase == BlackjackNetworking.PHASE_PLAYING;
        boolean ready = settled(ArcadeFrame.now());
        for (int i = 0; i < deals.length; i++) {
            deals[i].field_22764 = !playing;
            // A deal button gets field_22763 only outside play, once all cards have landed, and
            // when its stake can be paid.
            deals[i].field_22763 = !playing && ready && canPay(ArcadeEconomy.BLACKJACK_BETS[i]);
        }
        hit.field_22764 = playing;
        stand.field_22764 = playing;
        doubleDown.field_22764 = playing;
        hit.field_22763 = playing && ready;
        stand.field_22763 = playing && ready;
        // Double also needs the server's canDouble flag and a wallet that covers the current bet a
        // second time.
        doubleDown.field_22763 = playing && ready && canDouble && canPay(bet);
    }

    private void deal(int amount) {
        // Stores the stake before sending so the no-funds message and the Space/Enter replay use
        // it.
        lastBet = amount;
        ClientPlayNetworking.send(new BlackjackNetworking.ActionPayload(pos, BlackjackNetworking.ACTION_DEAL, amount));
    }

    private void send(int action) {
        // Actions other than deal carry a zero amount.
        ClientPlayNetworking.send(new BlackjackNetworking.ActionPayload(pos, action, 0));
    }

    public void onState(BlackjackNetworking.StatePayload payload) {
        long now = ArcadeFrame.now();
        List<Integer> mine = BlackjackNetworking.StatePayload.cards(payload.player());
        List<Integer> theirs = BlackjackNetworking.StatePayload.cards(payload.dealer());

        // RESULT_NO_FUNDS: not enough tokens for the stake.
        if (payload.result() == BlackjackNetworking.RESULT_NO_FUNDS) {
            // Returns before any field is touched, so cards, timings and phase keep their previous
            // values and only the buzz and status message appear.
            buzz();
            status(class_2561.method_43469("minigamesarcade.coin.need",
                    payload.phase() == BlackjackNetworking.PHASE_PLAYING ? bet : lastBet).getString(), 0xFFFFB74D);
            return;
        }

        // A new hand starts whenever there is no longer a deal in flight. Each new card — a fresh
        // deal, a hit, the dealer's draw, even the opening two — begins its flight DEAL_GAP_MS
        // after the previous one started, alternating between the two hands.
        if (phase != BlackjackNetworking.PHASE_PLAYING || mine.isEmpty()) {
            playerAt.clear();
            dealerAt.clear();
            holeFlipMs = -1;
        }
        // next is one gap after the most recent start, or now if that is later. With last start
        // 1000 and now 1050, the first new card starts at 1150; after a reset lastStart is 0, so
        // it starts at now.
        long next = Math.max(now, lastStart() + DEAL_GAP_MS);
        int a = playerAt.size(), b = dealerAt.size();
        while (a < mine.size() || b < theirs.size()) {
            // The player card goes first while the player hand is no longer than the dealer's. An
            // opening deal of two cards each from empty runs player, dealer, player, dealer at
            // now, +150, +300 and +450; a hit adds one player card, and dealer draws fill in once
            // the player has no more new cards.
            if (a < mine.size() && (a <= b || b >= theirs.size())) {
                playerAt.add(next);
                a++;
            } else {
                dealerAt.add(next);
                b++;
            }
            next += DEAL_GAP_MS;
        }

        // The hole card arrives face down; start the flip when it is revealed.
        if (dealer.size() >= 2 && theirs.size() >= 2 && dealer.get(1) < 0 && theirs.get(1) >= 0) {
            holeFlipMs = now;
        }

        // The lists are swapped in only after the timings and flip check, which need both the old
        // and new hands.
        player = mine;
        dealer = theirs;
        phase = payload.phase();
        bet = payload.bet();
        canDouble = payload.canDouble();
        if (payload.phase() == BlackjackNetworking.PHASE_OVER) {
            result = payload.result();
            paid = payload.paid();
            // The banner waits until the last card has landed plus 120 ms; if that card started at
            // 1450, the result shows at 1760.
            resultMs = lastStart() + SLIDE_MS + 120;
        } else {
            result = BlackjackNetworking.RESULT_NONE;
            resultMs = -1;
        }
        announced = false;
        refresh();
    }

    /** Start time of the most recent flight — the baseline the next card stacks after. */
    private long lastStart() {
        long last = 0;
        for (long t : playerAt) last = Math.max(last, t);
        for (long t : dealerAt) last = Math.max(last, t);
        return last;
    }

    private boolean won() {
        // Blackjack, win and dealer bust count as wins; push and every other result do not.
        return result == BlackjackNetworking.RESULT_BLACKJACK || result == BlackjackNetworking.RESULT_WIN || result == BlackjackNetworking.RESULT_DEALER_BUST;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        boolean playing = phase == BlackjackNetworking.PHASE_PLAYING;
        // While playing, a key acts only if its button has field_22763 set, so keys follow the
        // same rules as the buttons.
        if (playing && hit != null) {
            // H, S and D keys.
            if (key == 72 && hit.field_22763) { send(BlackjackNetworking.ACTION_HIT); return true; }
            if (key == 83 && stand.field_22763) { send(BlackjackNetworking.ACTION_STAND); return true; }
            if (key == 68 && doubleDown.field_22763) { send(BlackjackNetworking.ACTION_DOUBLE); return true; }
        } else if (key == 32 || key == 257) {
            // Space or Enter deals again at the last stake.
            if (settled(ArcadeFrame.now()) && canPay(lastBet)) { deal(lastBet); return true; }
        }
        // Keys not handled above fall through to the superclass.
        return super.keyPressed(event);
    }

    @Override
    public void method_25432() {
        // ACTION_LEAVE goes out only while a network connection exists. Without it, closing the screen
        // sends nothing.
        if (field_22787 != null && field_22787.method_1562() != null) {
            ClientPlayNetworking.send(new BlackjackNetworking.ActionPayload(pos, BlackjackNetworking.ACTION_LEAVE, 0));
        }
        super.method_25432();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Called again here because settled depends on the clock rather than on any payload;
        // without it the action buttons would stay off after the cards land.
        refresh();
    }

    @Override
    protected void drawContents(GuiGraphicsExtractor g, long t, int mx, int my) {
        int cx = x0 + sw / 2;
        g.fillGradient(x0, y0, x0 + sw, y0 + sh, 0xFF14582F, 0xFF0C3A1E);
        ArcadeFrame.scaledText(g, field_22793, class_2561.method_43471("minigamesarcade.blackjack.rules").getString(),
                cx, y0 + 58, 0.6f, 0xFFB8E0C0, false);

        // Card shoe.
        int shoeX = x0 + sw - 34, shoeY = y0 + 6;
        g.fill(shoeX, shoeY, shoeX + 26, shoeY + 16, 0xFF101016);
        g.outline(shoeX, shoeY, 26, 16, 0xFF4A4A5A);
        g.fill(shoeX + 3, shoeY + 11, shoeX + 23, shoeY + 14, 0xFFE8283A);

        // The table shows hands only once the player has cards; otherwise the title and betting
        // prompt are drawn.
        boolean dealt = !player.isEmpty();
        int dy = y0 + 18, py = y0 + 74;
        if (dealt) {
            hand(g, t, dealer, dealerAt, cx, dy, shoeX, shoeY, true);
            hand(g, t, player, playerAt, cx, py, shoeX, shoeY, false);
            // Totals are computed from the cards that have actually landed, so the count never
            // reveals a card before it has visibly arrived.
            int shownDealer = BlackjackRules.total(landed(dealer, dealerAt, t));
            int shownMine = BlackjackRules.total(landed(player, playerAt, t));
            ArcadeFrame.scaledText(g, field_22793,
                    class_2561.method_43469("minigamesarcade.blackjack.dealer", shownDealer).getString(), x0 + 30, dy + 12, 0.75f, 0xFFE6ECFF, false);
            // A total over 21 is red, exactly 21 gold, anything else the default text color.
            int mineColor = shownMine > 21 ? 0xFFFF5252 : shownMine == 21 ? 0xFFFFD54F : 0xFFE6ECFF;
            ArcadeFrame.scaledText(g, field_22793,
                    class_2561.method_43469("minigamesarcade.blackjack.you", shownMine).getString(), x0 + 30, py + 12, 0.75f, mineColor, false);
            ArcadeFrame.disc(g, x0 + sw - 26, py + 14, 7, 0xFF101018);
            ArcadeFrame.disc(g, x0 + sw - 26, py + 14, 6, 0xFFE8283A);
            ArcadeFrame.scaledText(g, field_22793, String.valueOf(bet), x0 + sw - 26, py + 11, 0.75f, 0xFFFFFFFF, false);
        } else {
            ArcadeFrame.neonTitle(g, field_22793, class_2561.method_43471("minigamesarcade.blackjack.title").getString(), cx, y0 + 30, 1.4f, t);
            ArcadeFrame.scaledText(g, field_22793, class_2561.method_43471("minigamesarcade.blackjack.pick").getString(),
                    cx, y0 + 84, 0.8f, 0xFFE6ECFF, false);
        }

        // t is compared with the ArcadeFrame.now() timestamps stored by onState, so the banner
        // appears only after the last card lands.
        if (result != BlackjackNetworking.RESULT_NONE && resultMs >= 0 && t >= resultMs) {
            if (!announced) {
                announced = true;
                if (won()) {
                    // A blackjack gets the larger burst and the different sound. A push is neither
                    // a win nor a loss, so it causes no shake.
                    confetti(result == BlackjackNetworking.RESULT_BLACKJACK ? 60 : 24);
                    ui(result == BlackjackNetworking.RESULT_BLACKJACK ? class_3417.field_14709 : class_3417.field_14627, 1.2f, 0.6f);
                } else if (result != BlackjackNetworking.RESULT_PUSH) {
                    shake();
                }
            }
            String line = class_2561.method_43469("minigamesarcade.blackjack.result." + result, paid).getString();
            int color = won() ? 0xFFFFD54F : result == BlackjackNetworking.RESULT_PUSH ? 0xFFE6ECFF : 0xFFFF5252;
            // pop grows from 0 to 1 over 160 ms, so 80 ms after resultMs the text and box are at
            // half scale.
            float pop = Math.min(1f, (t - resultMs) / 160f);
            // Half-width of the box: half the text width scaled by pop, plus 8 of padding on each
            // side.
            int w = (int) (field_22793.method_1727(line) * 0.5f * pop) + 8;
            g.fill(cx - w, y0 + 53, cx + w, y0 + 69, 0xD0080810);
            g.outline(cx - w, y0 + 53, w * 2, 16, ArcadeFrame.withAlpha(color, 0xC0));
            ArcadeFrame.scaledText(g, field_22793, line, cx, y0 + 57, pop, color, true);
        }
    }

    /** The cards whose slide has completed — all of them once the hand has settled. */
    private List<Integer> landed(List<Integer> cards, List<Long> at, long t) {
        // A card with no recorded start time counts as landed, matching how hand draws it at once.
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            if (i >= at.size() || t >= at.get(i) + SLIDE_MS) out.add(cards.get(i));
        }
        return out;
    }

    private void hand(GuiGraphicsExtractor g, long t, List<Integer> cards, List<Long> at, int cx, int y,
                      int shoeX, int shoeY, boolean dealerHand) {
        int n = cards.size();
        // Hands of more than five cards use tighter spacing; left centers the spread, e.g. three
        // cards at 20 span 2*20 + 24 = 64, so left = cx - 32.
        int spacing = n > 5 ? 14 : 20;
        int left = cx - ((n - 1) * spacing + CARD_W) / 2;
        for (int i = 0; i < n; i++) {
            // A card with no start time uses 0 and is drawn at its slot straight away.
            long start = i < at.size() ? at.get(i) : 0;
            // Cards whose start time has not come are not drawn, so they seem to wait in the shoe.
            if (t < start) continue;
            float p = Math.min(1f, (t - start) / (float) SLIDE_MS);
            // Ease-out: cards leave quickly and decelerate into their slot.
            float e = 1f - (1f - p) * (1f - p);
            float x = shoeX + (left + i * spacing - shoeX) * e;
            float cy = shoeY + (y - shoeY) * e;
            int card = cards.get(i);
            float flip = 1f;
            // Reveal the dealer's face-down hole card by spinning it edge-on and back.
            if (dealerHand && i == 1 && holeFlipMs >= 0 && t - holeFlipMs < 240) {
                float f = (t - holeFlipMs) / 240f;
                flip = Math.abs(1f - 2f * f);
                if (f < 0.5f) card = -1; // show the back until it passes the halfway point
            }
            card(g, x, cy, card, flip);
        }
    }

    /**
     * Translating to the card's horizontal center lets the width scale narrow it around its
     * middle; the scale is held at 0.05 or more.
     */
    private void card(GuiGraphicsExtractor g, float x, float y, int card, float widthScale) {
        g.pose().pushMatrix();
        g.pose().translate(x + CARD_W / 2f, y);
        g.pose().scale(Math.max(0.05f, widthScale), 1f);
        int l = -CARD_W / 2;
        // Drop shadow, offset one unit right and down from the card body.
        g.fill(l + 1, 1, l + CARD_W + 1, CARD_H + 1, 0x60000000);
        if (card < 0) {
            g.fill(l, 0, l + CARD_W, CARD_H, 0xFFF4F4F8);
            g.fill(l + 2, 2, l + CARD_W - 2, CARD_H - 2, 0xFFB8142E);
            for (int yy = 4; yy < CARD_H - 4; yy += 4) {
                // Each row of dots starts 2 further right on alternate rows, giving a staggered
                // pattern on the back.
                for (int xx = 4 + (yy / 4 % 2) * 2; xx < CARD_W - 4; xx += 4) {
                    g.fill(l + xx, yy, l + xx + 2, yy + 2, 0xFFFF8A96);
                }
            }
        } else {
            int suit = BlackjackRules.suit(card);
            int ink = suit < 2 ? 0xFFD81E32 : 0xFF14141C;
            g.fill(l, 0, l + CARD_W, CARD_H, 0xFFFDFDFD);
            g.outline(l, 0, CARD_W, CARD_H, 0xFFB8B8C4);
            String rank = RANKS[BlackjackRules.rank(card)];
            g.text(field_22793, rank, l + 3, 3, ink, false);
            // x of 0 is the card's center after the translate, so the large suit sign is drawn in
            // the middle.
            ArcadeFrame.scaledText(g, field_22793, SUITS[suit], 0, CARD_H / 2f - 2, 1.7f, ink, false);
        }
        g.pose().popMatrix();
    }

    @Override
    protected void drawPanel(GuiGraphicsExtractor g, long t, int panelTop) {
        // The chip shows the count of the play item held, or FREE during free play.
        int tokens = ClientArcadeState.count(ArcadeEconomy.playItem());
        chip(g, x0, panelTop + 2, 70, token, ClientArcadeState.freePlay() ? "FREE" : "x " + tokens, 0xFFFFD54F, t);
        ArcadeFrame.scaledText(g, field_22793, class_2561.method_43471("minigamesarcade.blackjack.hint").getString(),
                x0 + sw / 2f + 36, panelTop + 9, 0.6f, 0xFF8A93A8, false);
    }

    @Override
    public void onResult(ShopNetworking.ShopResultPayload payload) {
        // Outcomes arrive in the state payload.
    }

    @Override
    public class_2338 streamPos() {
        return pos;
    }

    @Override
    public int[] streamRect() {
        // Returns x, y, width and height of the panel plus its margins, with x and y held at 0 or
        // more and the size cut to what fits in field_22789 and field_22790 from that corner.
        int x = Math.max(0, x0 - 12);
        int y = Math.max(0, y0 - 22 - 10);
        return new int[]{x, y, Math.min(field_22789 - x, sw + 24),
                Math.min(field_22790 - y, sh + 22 + 28 + 24)};
    }
}
