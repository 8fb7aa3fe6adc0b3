/*
 * Receives load results and view registration for a native ad. A load error passes scope to l21.j,
 * builds a c4 error from the code and reports it to failureListener. A successful load logs the
 * slot id and starts an aa1 job in scope through ov.i. d attaches click listeners that lead to the
 * controller of nativeAd, so nativeAd must be set before d is called.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import dramerex.oz1;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class LineNativeAdCallback extends fo1 implements nl0 {
    public final WeakReference contextRef;
    public final String placementId;
    public final String lineAdId;
    public final d24 adListener;
    public final np scope;
    public final String requestId;
    public final pi1 failureListener;
    public rl0 nativeAd;
    public oz1 adHolder;
    /**
     * TAG comes from this class through z32, and AdEventDispatcher's default branch also logs
     * under it.
     */
    public static final String TAG = z32.a(LineNativeAdCallback.class).b();

    public LineNativeAdCallback(final WeakReference contextRef, final String placementId, final String lineAdId, final String requestId, final d24 adListener, final pi1 failureListener, final np scope) {
        this.contextRef = contextRef;
        this.placementId = placementId;
        this.lineAdId = lineAdId;
        this.requestId = requestId;
        this.adListener = adListener;
        this.failureListener = failureListener;
        this.scope = scope;
    }

    @Override
    public final void b(final ll0 ad, final int errorCode) {
        // A zero code is not accepted and throws a NullPointerException.
        if (errorCode == 0) {
            throw null;
        }
        l21.j(this.scope, null);
        final byte code = uj3.i(errorCode);
        Object[] copy = Arrays.copyOf(new Object[] { uj3.t(errorCode) }, 1);
        String format = String.format("FiveAd SDK returned a load error with code %s.", copy);
        c4 error = new c4(format, code, "com.five_corp.ad");
        Log.w(LineNativeAdCallback.TAG, format);
        failureListener.onFailure(error);
    }

    @Override
    public final void c(final ll0 ad) {
        final String string = "Finished loading Line Native Ad for slotId: " + ad.getSlotId();
        Log.d(LineNativeAdCallback.TAG, string);
        aa1 loadJob = new aa1(this, null, (byte) 2);
        ov.i(this.scope, null, loadJob, 3);
    }

    @Override
    public final void d(final mj kind, final Map views) {
        final rl0 nativeAd = this.nativeAd;
        if (nativeAd == null) {
            // An unset nativeAd is reported through e31.M with the field name, then the method
            // throws.
            e31.M("nativeAd");
            throw null;
        }
        View adView = this.h;
        List clickableViews = nv.I0((Iterable) views.values());
        ra3 controller;
        // The controller is read while holding nativeAd.k. If it is still null the ad has not
        // finished loading, so an error is logged and no listeners are set.
        synchronized (nativeAd.k) {
            controller = nativeAd.d;
        }
        if (controller == null) {
            Log.e("", "You can call `registerViews` after ad is loaded.");
            return;
        }
        // The kind is stored on the controller first. The ad view h then gets a ql0 of kind 0, and
        // each view among the map's values gets kind 1.
        controller.i.e = kind;
        if (adView != null) {
            adView.setOnClickListener(new ql0(controller, (byte) 0));
        }
        for (View view : (List<View>) clickableViews) {
            view.setOnClickListener(new ql0(controller, (byte) 1));
        }
    }
}
