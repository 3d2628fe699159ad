/*
 * Holds the shared SLF4J logger, which AuctionPrefs uses for load warnings, and starts the payment
 * runtime when the mod initializes.
 */
package app.dalretor;

import app.dalretor.payments.PaymentRuntime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DalreTorMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("dalretor");

    /** Loads the payment history and registers its command filter. */
    public void onInitialize() { PaymentRuntime.INSTANCE.init(); }
}
