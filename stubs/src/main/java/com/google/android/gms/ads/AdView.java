/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app
 * calls. No ad ever fills; every load reports a failure.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * An empty banner slot. loadAd never fills it and reports no fill in the log.
 */
public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private LoadAdError lastLoadError;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        lastLoadError = new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill", "com.google.android.gms.ads");
        Log.d("Ads", "Banner " + adUnitId + ": " + lastLoadError.getMessage());
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
