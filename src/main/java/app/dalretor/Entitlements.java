/*
 * Tells whether the account may use the live auction by looking up the LIVE_AUCTION key in the
 * connection's current entitlement set.
 */
package app.dalretor;

import app.dalretor.account.AccountRuntime;

public final class Entitlements {
    public static final String LIVE_AUCTION = "live-auction";
    private Entitlements() {}
    /** True only when the account service reports the live-auction entitlement. */
    public static boolean liveAuction() { return AccountRuntime.INSTANCE.connection().status().entitlements().contains(LIVE_AUCTION); }
}
