/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app
 * calls. No ad ever fills; every load reports a failure.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /** The code the SDK reports when no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
