/*
 * Static helpers with no state: a build-flavour check and the folder name derived from it, a typed
 * Bundle read, window-inset padding, and activity transition overrides that pick the API by
 * platform version.
 */
package com.valnovan.util;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleCompat;
import androidx.core.view.ViewCompat;

import com.valnovan.phonto.BuildConfig;

import java.io.Serializable;

import unnamed.WindowInsetsPaddingListener;

/**
 * Helpers shared by the screens of both flavours.
 */
public final class AppCompat {
    private AppCompat() {
    }

    /** True in the video flavour, which this build is. */
    public static boolean isVont() {
        return BuildConfig.FLAVOR.equals("vont");
    }

    /** The app's folder name under the external files directory. */
    public static String getAppName() {
        // Follows isVont, so the folder name changes with the flavour.
        return isVont() ? "Vont" : "Phonto";
    }

    public static <T extends Serializable> T getSerializable(Bundle bundle, String key, Class<T> clazz) {
        // BundleCompat chooses between the typed and the untyped Bundle read by platform version.
        return BundleCompat.getSerializable(bundle, key, clazz);
    }

    /** Pads the view by the system bar insets, its bottom included. */
    public static void applyWindowInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new WindowInsetsPaddingListener(null, true));
    }

    public static void overrideOpeningActivityTransition(Activity activity, int enterAnim, int exitAnim) {
        // overrideActivityTransition exists from API 34. Earlier versions fall back to
        // overridePendingTransition, which has no open or close variant, so both helpers call it
        // the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static void overrideClosingActivityTransition(Activity activity, int enterAnim, int exitAnim) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The closing counterpart of the method above, with the same version split.
            activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
