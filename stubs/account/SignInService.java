/*
 * Stand-in for the account service's sign-in: no account server is reached here. It signs the
 * reader in as a local guest and answers that account's name.
 */
package account;

import android.content.Context;

public class SignInService {
    public static final String GUEST = "guest";

    /** Returns the signed-in account's name, or null when signing in failed. */
    public static String signIn(Context context) {
        return GUEST;
    }
}
