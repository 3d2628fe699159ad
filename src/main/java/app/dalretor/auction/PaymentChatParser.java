/*
 * Matches a whole chat line against the two payment sentences. It returns the kind, the player
 * token and the amount as a double, or null.
 */
package app.dalretor.auction;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the server's payment chat lines. */
public final class PaymentChatParser {
    public enum Kind { PAID_YOU, YOU_PAID }
    public static final class Payment {
        public final Kind kind; public final String player; public final double amount;
        public Payment(Kind kind, String player, double amount) { this.kind = kind; this.player = player; this.amount = amount; }
    }
    /**
     * Digits with optional commas and decimals, then an optional K, M, B or T, then a required
     * final period. Group 2 is the number and group 3 the suffix.
     */
    private static final String AMOUNT = "\\$([0-9][0-9,]*(?:\\.[0-9]+)?)([KMBT]?)\\.";
    private static final Pattern PAID_YOU = Pattern.compile("(\\S+) paid you " + AMOUNT);
    private static final Pattern YOU_PAID = Pattern.compile("You paid (\\S+) " + AMOUNT);
    private PaymentChatParser() {}

    /** "Steve paid you $1.5M." or "You paid Steve $1,500,000."; null for any other text. */
    public static Payment parse(String text) {
        Matcher m = YOU_PAID.matcher(text); Kind kind = Kind.YOU_PAID;
        // matches() needs the whole text, so extra words before or after give null.
        if (!m.matches()) { m = PAID_YOU.matcher(text); kind = Kind.PAID_YOU; if (!m.matches()) return null; }
        String suffix = m.group(3);
        // Commas are dropped first. The suffix's place in KMBT picks the power: K 3, M 6, B 9, T
        // 12. So $1.5M. gives 1.5×10^6 = 1500000.0.
        return new Payment(kind, m.group(1), new BigDecimal(m.group(2).replace(",", "")).scaleByPowerOfTen(suffix.isEmpty() ? 0 : 3 + 3 * "KMBT".indexOf(suffix)).doubleValue());
    }
}
