/*
 * Builds a top-aligned container holding one banner AdView. The constructor initializes the Mobile
 * Ads SDK and applies the shared test-device configuration. It then picks a unit by screen width
 * and build flavor: a leaderboard unit above 720 dp, a banner unit otherwise. loadAd requests an
 * ad, and pause, resume and destroy forward the host's lifecycle calls to the AdView.
 */
package com.valnovan.ad;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.valnovan.phonto.BuildConfig;

import java.util.Arrays;
import java.util.List;

public class AdLayout extends RelativeLayout {
	private final AdView adMobAdView;
	public final AdMessageManager consentManager;

	public static final String TAG = "[AdMob] AdLayout";
	private static final String ADMOB_BANNER_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
	private static final String ADMOB_LEADERBOARD_UNIT_ID = "YOUR_ADMOB_LEADERBOARD_UNIT_ID"; // LeaderBoard
	private static final String ADMOB_BANNER_VONT_UNIT_ID = "YOUR_ADMOB_VONT_BANNER_UNIT_ID"; // Vont
	private static final String ADMOB_LEADERBOARD_VONT_UNIT_ID = "YOUR_ADMOB_VONT_LEADERBOARD_UNIT_ID"; // Vont LeaderBoard

	public AdLayout(Activity activity) {
		super(activity);
		consentManager = new AdMessageManager(activity);

		MobileAds.initialize(activity, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});
		setRequestConfiguration();

		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

		// determine whether to use LeaderBoard or Banner
		int dpWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
		String adUnitId = "";
		// The adaptive size is taken for the full dp width whichever unit is chosen, so it fixes
		// the container height below.
		AdSize adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity,
				(int) (displayMetrics.widthPixels / displayMetrics.density));
		if (dpWidth > 720) {
			if (BuildConfig.FLAVOR.equals("phonto")) {
				adUnitId = ADMOB_LEADERBOARD_UNIT_ID;
			} else {
				adUnitId = ADMOB_LEADERBOARD_VONT_UNIT_ID;
			}
		} else {
			if (BuildConfig.FLAVOR.equals("phonto")) {
				adUnitId = ADMOB_BANNER_UNIT_ID;
			} else {
				adUnitId = ADMOB_BANNER_VONT_UNIT_ID;
			}
		}

		RelativeLayout.LayoutParams rp;
		// Height matches the ad's pixel height so the container fits it exactly; width fills the
		// parent.
		rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				adSize.getHeightInPixels(activity));
		rp.alignWithParent = true;
		rp.addRule(ALIGN_PARENT_TOP);

		this.setLayoutParams(rp);
		this.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);

		adMobAdView = new AdView(activity);
		adMobAdView.setAdUnitId(adUnitId);
		adMobAdView.setAdSize(adSize);
		// Views inside the AdView cannot take focus.
		adMobAdView.setDescendantFocusability(AdView.FOCUS_BLOCK_DESCENDANTS);
		addView(adMobAdView);
	}

	/**
	 * Static and global to MobileAds, so AdInterstitial reuses it; listed device IDs receive test
	 * ads.
	 */
	public static void setRequestConfiguration() {
		List<String> deviceList = Arrays.asList(
				"YOUR_TEST_DEVICE_ID_1",
				"YOUR_TEST_DEVICE_ID_2",
				"YOUR_TEST_DEVICE_ID_3");

		RequestConfiguration config = new RequestConfiguration.Builder()
				.setTestDeviceIds(deviceList).build();
		MobileAds.setRequestConfiguration(config);
	}

	public void loadAd() {
		if (adMobAdView != null) {
			// Any failure while building or loading the request is swallowed, leaving the view
			// empty.
			try {
				AdRequest adRequest = new AdRequest.Builder().build();
				adMobAdView.loadAd(adRequest);
			} catch (Exception e) {}
		}
	}

	public void pause() {
		if (adMobAdView != null) {
			adMobAdView.pause();
		}
	}

	public void resume() {
		if (adMobAdView != null) {
			adMobAdView.resume();
		}
	}

	public void destroy() {
		if (adMobAdView != null) {
			adMobAdView.destroy();
		}
	}
}
