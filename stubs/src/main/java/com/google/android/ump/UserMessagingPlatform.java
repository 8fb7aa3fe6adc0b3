/*
 * Stand-in for Google UMP consent, which no registry here serves: only the members the app calls.
 * Consent needs nothing: ads may always be requested and no form is shown.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * The privacy options entry point is not required unless setPrivacyOptionsRequirementStatus says
 * otherwise, as a region with a consent law would.
 */
public final class UserMessagingPlatform {
    private static ConsentInformation.PrivacyOptionsRequirementStatus status =
            ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;

    private UserMessagingPlatform() {
    }

    public static void setPrivacyOptionsRequirementStatus(ConsentInformation.PrivacyOptionsRequirementStatus value) {
        status = value;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                    OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
                activity.runOnUiThread(success::onConsentInfoUpdateSuccess);
            }

            @Override
            public boolean canRequestAds() {
                return true;
            }

            @Override
            public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
                return status;
            }
        };
    }

    /** No form is required, so the listener hears at once that there was no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
