/*
 * Routes "played" and "error" events for one ad object to logging and callbacks, choosing the
 * branch by adType: 0, 1 and 2 each have a case, and any other value takes the default case. For
 * kinds 1 and 2 an error code becomes a c4 error that is logged and then passed to the ad's
 * callback in field f, if one is set. A played event for kind 2 also calls that callback.
 */
package unnamed;

import android.util.Log;

import dramerex.mz1;
import dramerex.qz1;

import java.util.Arrays;

public final class AdEventDispatcher {
    public final byte adType;
    public final Object ad;

    public AdEventDispatcher(Object ad, ll0 source, byte adType) {
        this.adType = adType;
        this.ad = ad;
    }

    public final void notifyPlayed() {
        switch (this.adType) {
            case 0:
                Log.d(u91.j, "Line banner ad played");
                break;
            case 1:
                Log.d(x91.h, "Line interstitial video ad played");
                break;
            case 2:
                // The cast only holds when adType 2 was paired with an ea1 ad; any other object
                // fails here with a ClassCastException.
                ea1 rewardedAd = (ea1) this.ad;
                Log.d(ea1.h, "Line rewarded ad played");
                qz1 callback = rewardedAd.f;
                // With no callback set, the event is only logged.
                if (callback != null) {
                    callback.a.a();
                }
                break;
            default:
                Log.d(LineNativeAdCallback.TAG, "Line video native ad start");
                break;
        }
    }

    /**
     * Callers must pass a nonzero code, since each case throws a NullPointerException for zero.
     * Kinds 1 and 2 cast ad to x91 or ea1 and build a c4 error from the code: uj3.t(i) goes into
     * the message and uj3.i(i) gives the code byte.
     */
    public final void notifyError(final int i) {
        byte adType = this.adType;
        Object ad = this.ad;
        switch (adType) {
            case 0:
                if (i != 0) {
                    Log.w(u91.j, "There was an error displaying the ad.");
                    break;
                } else {
                    throw null;
                }
            case 1:
                x91 interstitialAd = (x91) ad;
                if (i != 0) {
                    final byte code = uj3.i(i);
                    // Arrays.copyOf with length 1 only yields the one-element argument array that
                    // String.format expects.
                    Object[] args = Arrays.copyOf(new Object[]{uj3.t(i)}, 1);
                    String message = String.format("FiveAd SDK could not show ad with error with code %s.", args);
                    c4 error = new c4(message, code, "com.five_corp.ad");
                    Log.w(x91.h, message);
                    // Both the break inside the null check and the one after the if/else end at
                    // the same point, so with no callback the warning is the only effect.
                    mz1 callback = interstitialAd.f;
                    if (callback != null) {
                        callback.a.a(error);
                        break;
                    }
                } else {
                    throw null;
                }
                break;
            case 2:
                ea1 rewardedAd = (ea1) ad;
                if (i != 0) {
                    final byte code = uj3.i(i);
                    Object[] args = Arrays.copyOf(new Object[]{uj3.t(i)}, 1);
                    String message = String.format("FiveAd SDK could not show ad with error with code %s.", args);
                    c4 error = new c4(message, code, "com.five_corp.ad");
                    Log.w(ea1.h, message);
                    qz1 callback = rewardedAd.f;
                    if (callback != null) {
                        callback.a.a(error);
                        break;
                    }
                } else {
                    throw null;
                }
                break;
            default:
                if (i != 0) {
                    Log.w(LineNativeAdCallback.TAG, "There was an error displaying the ad.");
                    break;
                } else {
                    throw null;
                }
        }
    }
}
