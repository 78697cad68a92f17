// Stand-in for the licence verification library's LicenseCheckerCallback (not served by any
// registry): receives the outcome of LicenseChecker.checkAccess.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    int ERROR_INVALID_PACKAGE_NAME = 1;
    int ERROR_NON_MATCHING_UID = 2;
    int ERROR_NOT_MARKET_MANAGED = 3;
    int ERROR_CHECK_IN_PROGRESS = 4;
    int ERROR_INVALID_PUBLIC_KEY = 5;
    int ERROR_MISSING_PERMISSION = 6;

    /** reason is one of the Policy constants. */
    void allow(int reason);

    /** reason is one of the Policy constants. */
    void dontAllow(int reason);

    /** errorCode is one of the ERROR_ constants. */
    void applicationError(int errorCode);
}
