/*
 * Turns a receipt into a colored chat line, filtered by the payment preferences. Optional buttons
 * run /dalretor-repay with the receipt id and a multiplier of 1 or 2.
 */
package app.dalretor.auction;

import app.dalretor.payments.PaymentBook;
import app.dalretor.payments.PaymentPreferences;

import java.math.BigDecimal;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public final class PayBackDock {
    public static final PayBackDock INSTANCE = new PayBackDock();
    private PayBackDock() {}

    /** Shows the receipt as a chat line when its direction is on and its amount reaches the minimum. */
    public void receipt(PaymentBook.Receipt r) {
        var p = PaymentPreferences.INSTANCE; boolean in = r.direction() == PaymentBook.Direction.IN;
        // Amounts are compared as decimals, and an amount equal to the minimum still shows. With
        // minimum 1e6, a 1500000 receipt shows and 999999.99 does not.
        if (!(in ? p.incoming : p.outgoing) || new BigDecimal(r.amount()).compareTo(BigDecimal.valueOf(p.minimum)) < 0) return;
        // The amount is printed as stored, so 1.5M appears as $1500000.
        var line = Component.literal(in ? r.player() + " paid you $" + r.amount() : "You paid " + r.player() + " $" + r.amount()).withStyle(Style.EMPTY.withColor(in ? p.incomingColor : p.outgoingColor));
        // Pay back becomes sibling 0 of the line and 2x sibling 1; PaymentRuntimeTest clicks by
        // these indexes.
        if (p.buttons) line.append(button(" [Pay back]", r.id(), 1)).append(button(" [2x]", r.id(), 2));
        Minecraft.getInstance().gui.getChat().addMessage(line);
    }
    /**
     * The command carries the receipt id and the multiplier, separated by a space.
     */
    private static Component button(String label, String id, int multiplier) { return Component.literal(label).withStyle(Style.EMPTY.withClickEvent(new ClickEvent.RunCommand("/dalretor-repay " + id + " " + multiplier))); }
}
