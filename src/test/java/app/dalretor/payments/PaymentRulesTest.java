/*
 * Rule tests for the payment code: chat parsing, the book's checks and expiry, the runtime's own
 * repay command, backup throttling, and loading and saving display preferences. boot writes a
 * preferences file of bad values before start() and grants the live-auction entitlement. Every
 * test then shares that client.
 */
package app.dalretor.payments;

import static app.dalretor.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import app.dalretor.Entitlements;
import app.dalretor.account.AccountRuntime;
import app.dalretor.account.PaymentBackupSync;
import app.dalretor.auction.PaymentChatParser;
import app.dalretor.payments.PaymentBook.Direction;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PaymentRulesTest {
    static Minecraft client;
    static Path prefs;

    @BeforeAll static void boot() throws Exception {
        prefs = config().resolve("payment-display-v2.json");
        // Each value is out of range or of the wrong type; preferencesFile checks what the loaded
        // instance holds instead.
        Files.writeString(prefs, "{\"opacity\": 5, \"anchor\": -1, \"animation\": 4, \"incomingColor\": 305419896, \"duration\": 1, \"minimum\": -3, \"scale\": \"NaN\"}");
        client = start();
        AccountRuntime.INSTANCE.connection().grant(Entitlements.LIVE_AUCTION);
    }

    /**
     * Formats a result as the kind, the player and Double.toString of the amount, or gives null.
     */
    static String parse(String text) { var p = PaymentChatParser.parse(text); return p == null ? null : p.kind + " " + p.player + " " + p.amount; }

    @Test void parserFormats() {
        assertEquals("PAID_YOU Steve 1500000.0", parse("Steve paid you $1.5M."));
        assertEquals("YOU_PAID Alex_2 1234.56", parse("You paid Alex_2 $1,234.56."));
        // Double.toString switches to exponent form at 10^7, so 3B prints 3.0E9 and 1.25T prints
        // 1.25E12, while 2K stays 2000.0 and a bare $7. is 7.0.
        assertEquals(List.of("PAID_YOU B 2000.0", "PAID_YOU B 3.0E9", "PAID_YOU B 1.25E12", "PAID_YOU B 7.0"), List.of(parse("B paid you $2K."), parse("B paid you $3B."), parse("B paid you $1.25T."), parse("B paid you $7.")));
        assertNull(parse("hello"));
        // There is no closing period, so nothing matches.
        assertNull(parse("Bob paid you $7"));
        // X is not a suffix, so no period follows the number.
        assertNull(parse("Bob paid you $7X."));
    }

    @Test void bookRulesAndExpiry() {
        var book = new PaymentBook();
        assertThrows(IllegalArgumentException.class, () -> book.receive(SCOPE, "two words", "5", Direction.IN, 0));
        assertThrows(IllegalArgumentException.class, () -> book.receive(SCOPE, "Steve", "0", Direction.IN, 0));
        var r = book.receive(SCOPE, "Steve", "1.5", Direction.OUT, 0);
        // Made at day six, so it outlives the day-zero receipt in the expiry checks below.
        var recent = book.receive(SCOPE, "Alex", "5", Direction.IN, 6 * 86_400_000L);
        // 1.5×3 = 4.5.
        assertEquals("pay Steve 4.5", book.command(r.id(), 3, SCOPE));
        assertEquals("Receipt not found", assertThrows(IllegalArgumentException.class, () -> book.command("nope", 1, SCOPE)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> book.command(r.id(), 1, "other@server"));
        // Multiplier 0 throws from command before begin looks at the state.
        assertThrows(IllegalArgumentException.class, () -> book.begin(r.id(), 0, SCOPE, 0));
        book.uncertain(r.id());
        // UNCERTAIN blocks begin just as DISPATCHED does.
        assertNull(book.begin(r.id(), 1, SCOPE, 0));
        // At day 7 the first receipt's age equals KEEP_MS, which is not strictly greater, so
        // nothing goes. At day 8 it goes, while the day-six one, two days old, stays.
        assertFalse(book.expire(7 * 86_400_000L));
        assertTrue(book.expire(8 * 86_400_000L));
        assertEquals(List.of(recent), book.snapshot().receipts());
    }

    @Test void internalCommand() {
        var r = PaymentRuntime.INSTANCE.book.receive(SCOPE, "Steve", "5", Direction.IN, System.currentTimeMillis());
        // A plain pay command is not the mod's, so the call returns false.
        assertFalse(PaymentRuntime.INSTANCE.internalCommand("/pay Steve 5"));
        // 5×2 = 10, and the command text prefills a chat screen.
        assertTrue(PaymentRuntime.INSTANCE.internalCommand("/dalretor-repay " + r.id() + " 2"));
        assertEquals("pay Steve 10", ((ChatScreen) client.screen).initial);
        // Works without the slash too. An unknown id still counts as handled and shows the book's
        // message.
        assertTrue(PaymentRuntime.INSTANCE.internalCommand("dalretor-repay nope 1"));
        assertEquals("Receipt not found", lastOverlay(client));
        // No multiplier is given, on a receipt already repaid once; the generic overlay is
        // expected.
        assertTrue(PaymentRuntime.INSTANCE.internalCommand("dalretor-repay " + r.id()));
        assertEquals("Receipt unavailable", lastOverlay(client));
    }

    @Test void backupOnlyWhenChangedAndScoped() {
        List<String> uploaded = new ArrayList<>();
        var sync = new PaymentBackupSync((owner, body) -> uploaded.add(body));
        long now = 0;
        // now grows by 61000 per tick, past the 60000 interval. a uploads at 61000, the repeated a
        // at 122000 is skipped as unchanged, and b uploads at 183000.
        for (String body : List.of("a", "a", "b")) sync.tick(PLAYER, SCOPE, now += 61_000, true, () -> body);
        // A blank scope blocks the upload even though the interval has passed.
        sync.tick(PLAYER, "", now + 61_000, true, () -> "c");
        assertEquals(List.of("a", "b"), uploaded);
    }

    /**
     * Calls the private static load by reflection to re-read the file without replacing INSTANCE.
     */
    static PaymentPreferences reload() throws Exception { Method load = PaymentPreferences.class.getDeclaredMethod("load"); load.setAccessible(true); return (PaymentPreferences) load.invoke(null); }

    @Test void preferencesFile() throws Exception {
        var p = PaymentPreferences.INSTANCE;
        // These are the values the bad file from boot is expected to load as, in this field order.
        assertEquals(List.of(1.0, 4, 1, 0x345678, 2, 1e6, 1.0), List.of(p.opacity, p.anchor, p.animation, p.incomingColor, p.duration, p.minimum, p.scale));
        // A literal null must fall back to the defaults, whose opacity is 0.9.
        Files.writeString(prefs, "null");
        assertEquals(0.9, reload().opacity);
        // This changes the shared INSTANCE that other code reads.
        p.width = 300;
        p.save();
        assertEquals(300, reload().width);
        // resetDisplay must also save, since reload then reads the default width of 220.
        p.resetDisplay();
        assertEquals(220, reload().width);
    }
}
