/*
 * Keeps payment receipts in the order they were added, under random UUID ids, and guards
 * pay-backs. command checks the multiplier, id and scope before building the pay text. begin lets
 * a receipt be dispatched once by moving it from OPEN to DISPATCHED, and uncertain blocks it as
 * well. expire prunes by age; snapshot and restore carry the whole book to and from the history
 * file. Every public method locks the book.
 */
package app.dalretor.payments;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/** Payment receipts by id; synchronized, for the client and payments I/O threads. */
public final class PaymentBook {
    public enum Direction { IN, OUT }
    public enum State { OPEN, DISPATCHED, UNCERTAIN }
    /** scope is "player-uuid@server"; amount is a plain decimal string. */
    public record Receipt(String id, String scope, String player, String amount, Direction direction, long time, State state) {
        /**
         * Records are immutable, so a state change replaces the map entry with a copy.
         */
        Receipt with(State next) { return new Receipt(id, scope, player, amount, direction, time, next); }
    }
    public record Dispatch(String command) {}
    /** The whole book as the history file holds it. */
    public record Snapshot(List<Receipt> receipts) {}
    /**
     * 1 to 16 letters, digits or underscores; a name with a space fails.
     */
    private static final Pattern PLAYER = Pattern.compile("[A-Za-z0-9_]{1,16}");
    /**
     * Seven days in milliseconds: 7×24×60×60×1000 = 604800000.
     */
    private static final long KEEP_MS = 7L * 24 * 60 * 60 * 1000;
    /**
     * LinkedHashMap keeps insertion order, so a snapshot lists receipts in the order they were
     * added or restored.
     */
    private final Map<String, Receipt> receipts = new LinkedHashMap<>();

    /** Throws IllegalArgumentException for an invalid player name or a non-positive amount. */
    public synchronized Receipt receive(String scope, String player, String amount, Direction direction, long time) {
        if (player == null || !PLAYER.matcher(player).matches()) throw new IllegalArgumentException("Invalid player");
        // Text that is not a decimal throws NumberFormatException, which is an
        // IllegalArgumentException; zero and negative amounts are refused here.
        if (new BigDecimal(amount).signum() <= 0) throw new IllegalArgumentException("Invalid amount");
        // A random id keeps apart two receipts whose fields are otherwise equal.
        Receipt r = new Receipt(UUID.randomUUID().toString(), scope, player, amount, direction, time, State.OPEN);
        receipts.put(r.id(), r); return r;
    }
    /** The pay command, without its slash; exception messages are shown to the player. */
    public synchronized String command(String id, int multiplier, String scope) {
        // This is checked first, so a zero multiplier fails even for an unknown id.
        if (multiplier < 1) throw new IllegalArgumentException("Multiplier must be at least 1");
        Receipt r = receipts.get(id);
        if (r == null) throw new IllegalArgumentException("Receipt not found");
        if (!r.scope().equals(scope)) throw new IllegalArgumentException("Receipt belongs to another account or server");
        // Examples: 1.5×3 gives 4.5. 5×2 gives 10, which stripTrailingZeros turns into 1E+1, so
        // toPlainString brings it back to "10".
        return "pay " + r.player() + " " + new BigDecimal(r.amount()).multiply(BigDecimal.valueOf(multiplier)).stripTrailingZeros().toPlainString();
    }
    /** Null when the receipt was dispatched already or is uncertain; else marks it dispatched. */
    public synchronized Dispatch begin(String id, int multiplier, String scope, long now) {
        // Validation runs before the state check, so a bad multiplier, id or scope throws instead
        // of returning null.
        String command = command(id, multiplier, scope);
        Receipt r = receipts.get(id);
        // Both DISPATCHED and UNCERTAIN give null, so a second begin on the same receipt never
        // returns a Dispatch.
        if (r.state() != State.OPEN) return null;
        receipts.put(id, r.with(State.DISPATCHED));
        return new Dispatch(command);
    }
    /**
     * An unknown id is ignored.
     */
    public synchronized void uncertain(String id) { receipts.computeIfPresent(id, (k, r) -> r.with(State.UNCERTAIN)); }
    /** Drops receipts older than seven days; says whether any went. */
    public synchronized boolean expire(long now) { return receipts.values().removeIf(r -> now - r.time() > KEEP_MS); }
    /**
     * List.copyOf gives an unmodifiable copy that callers can read outside the lock.
     */
    public synchronized Snapshot snapshot() { return new Snapshot(List.copyOf(receipts.values())); }
    /**
     * Replaces the whole book; where receipts share an id, the last one kept.
     */
    public synchronized void restore(Snapshot snapshot) { receipts.clear(); for (Receipt r : snapshot.receipts()) receipts.put(r.id(), r); }
}
