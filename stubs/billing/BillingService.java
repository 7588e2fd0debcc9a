/*
 * Stand-in for the app store's billing service: no store is reached here, and every purchase
 * answers unpaid, so a trial stays a trial.
 */
package billing;

import android.content.Context;

public class BillingService {

    /** Returns whether the book named bookName is paid for. */
    public static boolean purchase(Context context, String bookName) {
        return false;
    }
}
