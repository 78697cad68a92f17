// Stand-in for the licence verification library's LicenseChecker and the store's licence server
// behind it (neither is served by any registry). It always refuses: every check ends with
// dontAllow(Policy.NOT_LICENSED), whatever key, policy or salt it is given. The answer arrives
// on the main thread, after checkAccess has returned.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        });
    }

    /** Answers not yet delivered are dropped. */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
