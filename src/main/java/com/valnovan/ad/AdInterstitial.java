/*
 * Keeps at most one loaded interstitial ad and paces when it is shown. load stores the activity
 * and requests an ad into the interstitial slot, and display shows that ad. Showing empties the
 * slot, and dismissing a shown ad starts the next load. Callers raise actionCount, which
 * shouldDisplay reads to allow a show only at counts 0, 4, 8 and so on, and which isAdConsumed
 * reads to report the ad as used.
 */
package com.valnovan.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valnovan.phonto.BuildConfig;

public class AdInterstitial {
	public static final String TAG = "[AdMob] AdInterstitial";
	private static final String ADMOB_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	private static final String ADMOB_VONT_UNIT_ID = "YOUR_ADMOB_VONT_INTERSTITIAL_UNIT_ID";  // Vont

	public Activity activity;
	public AdMessageManager consentManager;
	/**
	 * Null whenever no unshown ad is ready: set on a successful load, cleared when the ad shows or
	 * a load fails.
	 */
	private InterstitialAd interstitial = null;
	/**
	 * Set when an ad first shows and never reset, so every later dismissal reloads.
	 */
	private boolean isAdOpened = false;
	private boolean isAdFailedToLoad = false;

	private int actionCount = 0;

	public AdInterstitial() {
		AdLayout.setRequestConfiguration();
	}

	/**
	 * A holder for the activity, which loads once its consent manager allows ad requests.
	 */
	public AdInterstitial(Activity activity) {
		this();
		this.activity = activity;
		this.consentManager = new AdMessageManager(activity);
	}

	public void load(Activity activity) {
		this.activity = activity;
		loadAd();
	}

	private void loadAd() {
		// A ready, unshown ad is kept rather than replaced.
		if (interstitial != null) {
			return;
		}

		isAdFailedToLoad = false;

		// The phonto flavor uses ADMOB_UNIT_ID; any other flavor uses the Vont unit.
		InterstitialAd.load(activity,
				BuildConfig.FLAVOR.equals("phonto") ? ADMOB_UNIT_ID : ADMOB_VONT_UNIT_ID,
				getAdrequest(), new InterstitialAdLoadCallback() {
					public void onAdLoaded(InterstitialAd ad) {
						Log.d (TAG, "onAdLoaded !!");
						interstitial = ad;
						interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								Log.d(TAG, "The ad was dismissed.");
								if (isAdOpened) {
									loadAd();
								}
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								Log.d(TAG, "The ad failed to show.");
							}

							@Override
							public void onAdShowedFullScreenContent() {
								Log.d(TAG, "The ad was shown.");
								// Clearing on show, not on dismissal, makes isReady false at once
								// and lets loadAd's guard pass when the dismissal reloads.
								interstitial = null;
								isAdOpened = true;
							}
						});

					}
					public void onAdFailedToLoad(LoadAdError err) {
						Log.d (TAG, "onAdFailedToLoad !!");
						isAdFailedToLoad = true;
						interstitial = null;
					}
				});
	}

	private AdRequest getAdrequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		return builder.build();
	}

	public void display() {
		if (interstitial == null || activity == null) {
			return;
		}
		interstitial.show(activity);
	}

	public boolean isReady() {
		return interstitial != null;
	}

	public boolean shouldDisplay() {
		return (interstitial != null) && (actionCount % 4 == 0);
	}

	public boolean isAdConsumed() {
		if (isAdFailedToLoad) {
			return true;
		}

		if (isAdOpened && ((actionCount == 2) || (actionCount == 3))) {
			return true;
		}

		return false;
	}

	public void incrementActionCount() {
		actionCount += 1;
	}

	public int getActionCount() {
		return actionCount;
	}
}
