/*
 * One class stands in for many small callbacks. kind chooses the behaviour, and target holds what
 * that behaviour needs: an Activity for the binding kinds, or an AdInterstitial or AdLayout for
 * the consent kinds. invoke and onComplete cast target differently, so an instance works only in
 * the role that its kind belongs to.
 */
package unnamed;

import android.app.Activity;

import com.valnovan.ad.AdInterstitial;
import com.valnovan.ad.AdLayout;
import com.valnovan.ad.AdMessageManager;

import kotlin.jvm.functions.Function0;

/**
 * Two roles by kind. As a lazy initializer it inflates a screen's view binding: 17 the style
 * editor, 18 the render preview, 19 the web view screen, 5 the font screen, 20 the font installer,
 * 3 the colour pattern screen, 4 the eyedropper. As a consent listener, kind 0 loads the interstitial of an
 * AdInterstitial and kind 1 the banner of an AdLayout, once consent allows ad requests.
 */
public final class BindingInitializer implements Function0<Object>, AdMessageManager.OnCompleteListener {
    public final Object target;
    public final byte kind;

    public BindingInitializer(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // The cast runs before the switch, so a target that is not an Activity fails with
        // ClassCastException for every binding kind.
        Activity activity = (Activity) target;
        switch (kind) {
            case 3:
                return ActivityBindingFactory.inflate(activity.getLayoutInflater());
            case 4:
                return EyedropperActivityBinding.inflate(activity.getLayoutInflater());
            case 5:
                return FontActivityBinding.inflate(activity.getLayoutInflater());
            case 17:
                return TextStyleBinding.inflate(activity.getLayoutInflater());
            case 19:
                return ActivityWebViewBinding.inflate(activity.getLayoutInflater());
            case 20:
                return FontInstallBinding.inflate(activity.getLayoutInflater());
            // Kind 18 and every unlisted kind end up here, so an unexpected kind gives the render
            // preview binding instead of an error.
            default:
                return VideoPreviewBinding.inflate(activity.getLayoutInflater());
        }
    }

    @Override
    public void onComplete() {
        // Every kind other than 0 is treated as the banner case and casts target to AdLayout.
        if (kind == 0) {
            AdInterstitial holder = (AdInterstitial) target;
            holder.load(holder.activity);
        } else {
            ((AdLayout) target).loadAd();
        }
    }
}
