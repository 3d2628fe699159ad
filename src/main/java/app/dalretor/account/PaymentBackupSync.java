/*
 * Throttles payment-history uploads. The caller ticks it with the current time and a body
 * supplier, and it forwards a body only after every gate passes.
 */
package app.dalretor.account;

import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

public final class PaymentBackupSync {
    private static final long INTERVAL_MS = 60_000;
    private final BiConsumer<UUID, String> upload;
    private long last;
    private String uploaded;
    public PaymentBackupSync(BiConsumer<UUID, String> upload) { this.upload = upload; }

    /** Uploads at most once a minute, only when enabled with a scope, and only a body that changed since the last upload. */
    public void tick(UUID owner, String scope, long now, boolean enabled, Supplier<String> body) {
        // last starts at zero, so the first upload needs now ≥ 60000. The supplier runs only once
        // these gates pass.
        if (!enabled || scope.isBlank() || now - last < INTERVAL_MS) return;
        // An unchanged body leaves last as it was, so the next tick checks again at once.
        String value = body.get(); if (value.equals(uploaded)) return;
        last = now; uploaded = value; upload.accept(owner, value);
    }
}
