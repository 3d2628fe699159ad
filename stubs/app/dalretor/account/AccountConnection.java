// Stand-in for the account service (sign-in and purchases), which is not rebuilt. It answers unpaid:
// Offline, no entitlements; only a test's own connect() or grant() changes that.
package app.dalretor.account;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountConnection {
    public record Status(String phase, Set<String> entitlements) {}
    private volatile Status status = new Status("Offline", Set.of());
    private final Map<UUID, String> histories = new ConcurrentHashMap<>();

    public Status status() { return status; }
    /** Backs a history up for the owner; the service keeps the last body sent for each owner. */
    public void history(UUID owner, String body) { histories.put(owner, body); }
    public String history(UUID owner) { return histories.get(owner); }
    public void connect() { status = new Status("Connected", status.entitlements()); }
    public void grant(String entitlement) { Set<String> all = new HashSet<>(status.entitlements()); all.add(entitlement); status = new Status(status.phase(), Set.copyOf(all)); }
}
