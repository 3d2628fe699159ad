/*
 * Wires the client side. At the end of each client tick the payment runtime is ticked. Each game
 * chat line that is not an overlay is parsed and handed to the runtime with the message; the parse
 * result is null for non-payment text.
 */
package app.dalretor;

import app.dalretor.auction.PaymentChatParser;
import app.dalretor.payments.PaymentRuntime;
import app.dalretor.platform.ForgeEvents;

public final class DalreTorClient {
    /** Runs inside Forge's key-mapping event. */
    public void onInitializeClient() {
        // This adds exactly one tick listener; ForgeEventsTest counts it.
        ForgeEvents.ClientTickEvents.END_CLIENT_TICK.register(client -> PaymentRuntime.INSTANCE.tick());
        // Overlay messages are never payments, so only chat lines are read.
        ForgeEvents.ClientReceiveMessageEvents.GAME.register((message, overlay) -> { if (!overlay) PaymentRuntime.INSTANCE.receive(message, PaymentChatParser.parse(message.getString())); });
    }
}
