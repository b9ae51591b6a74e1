// Stand-in for Google Play's licensing library and its licence server, which can't be reached
// here: it always refuses.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Asks the licence server whether this app is licensed
 */
public class LicenseChecker {
    /**
     * The code of an answer that may change on a later check (no connection)
     */
    private static final int RETRY = 291;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    /**
     * No licensing service can be reached here, so the check can only be repeated
     * @param callback Колбек
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        // Refuses at once; the library asks asynchronously.
        callback.dontAllow(RETRY);
    }

    public void onDestroy() {
    }
}
