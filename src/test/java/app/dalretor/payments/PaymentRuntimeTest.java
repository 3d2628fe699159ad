/*
 * End-to-end checks on a running client, run in a fixed order because they share the singleton
 * runtime, the account connection, chat and the history file. They cover the lock without the
 * entitlement, receipt lines and pay-back in each mode, one-click sending and its guards, backup
 * upload, and reload after a restart.
 */
package app.dalretor.payments;

import static app.dalretor.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import app.dalretor.Entitlements;
import app.dalretor.account.AccountConnection;
import app.dalretor.account.AccountRuntime;
import app.dalretor.auction.AuctionPrefs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The account stand-in answers unpaid until these tests, in order, grant the entitlement and connect it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PaymentRuntimeTest {
    static Minecraft client;
    static Path history;
    static String steve;
    /**
     * The connection the runtime reads, so grant and connect here change what it sees.
     */
    static final AccountConnection account = AccountRuntime.INSTANCE.connection();

    /**
     * config() empties the folder, so the runtime starts with no history file.
     */
    @BeforeAll static void boot() throws Exception { history = config().resolve("payments-v2.json"); client = start(); }

    /**
     * Throws when chat is empty.
     */
    static Component lastChat() { var all = client.gui.getChat().messages; return all.get(all.size() - 1); }
    /**
     * Sibling i of a receipt line is a button: 0 is Pay back, 1 is 2x.
     */
    static String button(Component line, int i) { return ((ClickEvent.RunCommand) line.getSiblings().get(i).getStyle().getClickEvent()).command(); }
    /** A click sends the button's command without its slash, as the game does. */
    static void click(Component line, int i) { client.connection.sendCommand(button(line, i).substring(1)); }
    /**
     * Ticks every 10 ms up to 500 times, about five seconds, then fails if done is still false.
     */
    static void tickUntil(BooleanSupplier done) throws Exception { for (int i = 0; i < 500 && !done.getAsBoolean(); i++) { Thread.sleep(10); client.runTick(); } assertTrue(done.getAsBoolean()); }

    @Test @Order(1) void lockedWithoutEntitlement() {
        // Without the entitlement no receipt is made and no line is shown.
        assertNull(PaymentRuntime.INSTANCE.receiptId(chat("Steve paid you $1.5M.")));
        assertTrue(client.gui.getChat().messages.isEmpty());
        client.connection.sendCommand("dalretor-repay any 1");
        assertEquals("Auction access required", lastOverlay(client));
    }

    @Test @Order(2) void receiptAndPayBack() throws Exception {
        account.grant(Entitlements.LIVE_AUCTION);
        steve = PaymentRuntime.INSTANCE.receiptId(chat("Steve paid you $1.5M."));
        var line = lastChat();
        // 1.5M is stored as 1500000, and both buttons follow the text.
        assertEquals("Steve paid you $1500000 [Pay back] [2x]", line.getString());
        assertEquals("/dalretor-repay " + steve + " 2", button(line, 1));
        click(line, 0);
        // The default chat mode opens a chat screen prefilled with the command.
        assertEquals("pay Steve 1500000", ((ChatScreen) client.screen).initial);
        AuctionPrefs.INSTANCE.payMode = "clipboard";
        // A second Pay back click still works in clipboard mode, and nothing is sent to the
        // server.
        click(line, 0);
        assertEquals("pay Steve 1500000", client.keyboardHandler.getClipboard());
        assertTrue(client.connection.sent.isEmpty());

        // The one-click 2x send reaches the connection only after ticks, so the test waits for it.
        AuctionPrefs.INSTANCE.payBackOneClick = true;
        click(line, 1);
        tickUntil(() -> !client.connection.sent.isEmpty());
        // Once dispatched, a second 2x on the same receipt is refused.
        click(line, 1);
        assertEquals("Already dispatched — check payment history", lastOverlay(client));

        chat("Alex paid you $2,000,000.");
        click(lastChat(), 0);
        var home = client.connection;
        // Swapping the connection before the next tick means the queued send sees another server,
        // so it must not go out.
        client.connection = new ClientPacketListener(new ServerData("Other", "other.example.net"));
        tickUntil(() -> lastOverlay(client).equals("Account/server changed; payment not sent"));
        client.connection = home;
        // Only the first one-click payment went out: 1500000×2.
        assertEquals(List.of("pay Steve 3000000"), home.sent);
    }

    @Test @Order(3) void backupReachesTheAccountService() {
        client.runTick();
        // Offline, the tick uploads nothing.
        assertNull(account.history(PLAYER), "offline");
        account.connect();
        client.runTick();
        var body = account.history(PLAYER);
        // Owner, then scope, then receipts in book order, with the first receipt first.
        assertTrue(body.startsWith("{\"owner\":\"" + PLAYER + "\",\"scope\":\"" + SCOPE + "\",\"receipts\":[{\"id\":\"" + steve), body);
        chat("Bob paid you $3M.");
        client.runTick();
        // The body changed, but it is under 60000 ms since the last upload.
        assertEquals(body, account.history(PLAYER), "not again within a minute");
    }

    @Test @Order(4) void receiptsComeBackAfterARestart() throws Exception {
        // Waits for a save that includes the newest receipt.
        tickUntil(() -> { try { return Files.readString(history).contains("Bob"); } catch (Exception e) { return false; } });
        var restarted = new PaymentRuntime();
        restarted.init();
        // The saved DISPATCHED state survives the reload: command still builds, but begin still
        // refuses.
        assertEquals("pay Steve 1500000", restarted.book.command(steve, 1, SCOPE));
        assertNull(restarted.book.begin(steve, 1, SCOPE, 0), "still dispatched");
    }
}
