/*
 * Builds the JSON backup body from a book snapshot, keeping only the receipts whose scope equals
 * the given one.
 */
package app.dalretor.account;

import app.dalretor.payments.PaymentBook;

import com.google.gson.Gson;

import java.util.List;
import java.util.UUID;

public final class HistoryArchive {
    private static final Gson GSON = new Gson();
    /**
     * Gson writes the record components in declaration order, so the body starts with owner, then
     * scope, then receipts, as PaymentRuntimeTest's prefix check expects.
     */
    private record Payments(UUID owner, String scope, List<PaymentBook.Receipt> receipts) {}
    private HistoryArchive() {}
    /** The backup body: the owner, the scope and that scope's receipts, as JSON. */
    public static String payments(UUID owner, String scope, PaymentBook.Snapshot snapshot) { return GSON.toJson(new Payments(owner, scope, snapshot.receipts().stream().filter(r -> r.scope().equals(scope)).toList())); }
}
