/*
 * An eager singleton holding the one account connection, so Entitlements, the payment code and the
 * tests all share its status and stored histories.
 */
package app.dalretor.account;

public final class AccountRuntime {
    public static final AccountRuntime INSTANCE = new AccountRuntime();
    private final AccountConnection connection = new AccountConnection();
    private AccountRuntime() {}
    /** The connection to the account service (sign-in and purchases). */
    public AccountConnection connection() { return connection; }
}
