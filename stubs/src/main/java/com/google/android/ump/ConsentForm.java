/*
 * Stand-in for Google UMP consent, which no registry here serves: only the members the app calls.
 * Consent needs nothing: ads may always be requested and no form is shown.
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
