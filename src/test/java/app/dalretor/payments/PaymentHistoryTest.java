/*
 * Checks that a history file the runtime cannot load, whether malformed JSON or a file over 16
 * MiB, stays byte-for-byte on disk. It also checks that each repay is refused with an overlay
 * instead of opening anything.
 */
package app.dalretor.payments;

import static org.junit.jupiter.api.Assertions.*;

import app.dalretor.Entitlements;
import app.dalretor.TestHost;
import app.dalretor.account.AccountRuntime;

import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PaymentHistoryTest {
    @Test void unreadableOrOversizedHistoryIsKeptAndRepaysRefused() throws Exception {
        var history = TestHost.config().resolve("payments-v2.json");
        // Written before start() so that init meets the broken file.
        Files.writeString(history, "{\"receipts\": [broken");
        var client = TestHost.start();
        AccountRuntime.INSTANCE.connection().grant(Entitlements.LIVE_AUCTION);
        var message = TestHost.chat("Steve paid you $1.5M.");
        client.connection.sendCommand("dalretor-repay " + PaymentRuntime.INSTANCE.receiptId(message) + " 1");
        assertEquals("Payment history could not load; original file preserved", TestHost.lastOverlay(client));
        assertNull(client.screen);
        // Gives any background save time to run before checking that the bytes are unchanged.
        Thread.sleep(100);
        assertEquals("{\"receipts\": [broken", Files.readString(history));

        // Grows the file to 16 MiB plus one byte; the test expects a file of that size to be
        // refused.
        try (var file = new RandomAccessFile(history.toFile(), "rw")) { file.setLength(16L * 1024 * 1024 + 1); }
        client.player.overlays.clear();
        // A fresh runtime, not INSTANCE, so init reads the file again.
        var oversized = new PaymentRuntime();
        oversized.init();
        // Any id works here; the history refusal is expected before any receipt lookup.
        oversized.repay("any", 1);
        assertEquals("Payment history could not load; original file preserved", TestHost.lastOverlay(client));
        assertEquals(16L * 1024 * 1024 + 1, Files.size(history));
    }
}
