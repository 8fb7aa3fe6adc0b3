package com.valnovan.ad

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.util.EventListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the UMP consent flow and initializes the Mobile Ads SDK at most once, after consent allows
 * ad requests.
 */
class AdMessageManager(private val activity: Activity) {

    // Interface to let the caller know that Mobile Ads SDK Adapters are ready and have been initialized.
    interface OnCompleteListener : EventListener {
        fun onComplete()
    }

    /**
     * Assigned in requestConsentInfoUpdate before any path that can reach initializeMobileAdsSdk,
     * so onComplete never reads it unset.
     */
    private lateinit var onCompleteListener: OnCompleteListener

    /**
     * Two paths can start initialization: the early check after the request and the consent form
     * callback. getAndSet lets only the first one through.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)

    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)
    val isPrivacyOptionsRequired: Boolean
        /**
         * Gets a value indicating whether a privacy options entry point is required.
         */
        get() = (consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)

    /**
     * Request the latest consent information from the UMP SDK.
     */
    fun requestConsentInfoUpdate(onCompleteListener: OnCompleteListener) {
        // Must be stored before the request, because the synchronous canRequestAds check below may
        // start initialization, and that calls this listener.
        this.onCompleteListener = onCompleteListener

        // Set tag for under age of consent. false means users are not under age
        // of consent.
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)

        // If the update fails, only the error is logged. onComplete then fires only if the early
        // check below already allowed ads.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params.build(),
            {
                // The form is shown only when consent is required. The callback runs either way,
                // with a null error on success.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    activity
                )
                { loadAndShowError: FormError? ->
                    loadAndShowError?.let {
                        // Consent gathering failed.
                        Log.e(
                            TAG, String.format(
                                "%s: %s",
                                loadAndShowError.errorCode,
                                loadAndShowError.message

                            )
                        )

                    }
                    // Consent has been gathered.
                    if (consentInformation.canRequestAds()) {
                        // This also runs after a form error, so consent kept from an earlier
                        // session still initializes ads.
                        initializeMobileAdsSdk()
                    }
                }
            },
            { requestConsentError: FormError ->
                // Consent gathering failed.
                Log.e(TAG, String.format(
                    "%s: %s",
                    requestConsentError.errorCode,
                    requestConsentError.message
                ))
            }
        )

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // This can run before the update returns. The flag stops a second initialization when
            // the callback above also gets here.
            initializeMobileAdsSdk()
        }
    }

    /**
     * Shows the privacy options form when the user wants to
     * change user consent.
     */
    fun showPrivacyOptionsForm() {
        // When no entry point is required, nothing is shown and no callback runs.
        if (isPrivacyOptionsRequired) {
            UserMessagingPlatform.showPrivacyOptionsForm(
                activity
            ) { formError: FormError? ->
                // Handle showing privacy options form.
                formError?.let {
                    Log.e(
                        TAG, String.format(
                            "showPrivacyOptionsForm Error [%s] %s",
                            formError.errorCode,
                            formError.message
                        )
                    )
                }
                Log.d(TAG,"showPrivacyOptionsForm !!")
            }
        }
    }

    /**
     * Initializes the Mobile Ads SDK once and notifies the listener
     * when initialization is complete.
     */
    private fun initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so every call after the first returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        Log.d(TAG,"initializeMobileAdsSdk: ${consentInformation.privacyOptionsRequirementStatus}")
        MobileAds.initialize(activity) {
            // Because of the guard above, this fires at most once for each manager.
            onCompleteListener.onComplete()
        }
    }

    companion object {
        const val TAG = "AdMessageManager"
    }
}
