/*
 * Holds static helpers only, and the private constructor keeps the class from being instantiated.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentResultListener;

/**
 * Fragment result and window inset helpers shared by the screens.
 */
public final class FragmentHelper {
    private FragmentHelper() {
    }

    /**
     * Registers listener for results posted under key while activity is at least started. A new
     * registration under the same key replaces the previous one.
     */
    public static void setResultListener(FragmentActivity activity, String key, FragmentResultListener listener) {
        // With the activity as lifecycle owner, results set while the activity is stopped wait
        // until it starts again. The listener is removed when the activity is destroyed.
        activity.getSupportFragmentManager().setFragmentResultListener(key, activity, listener);
    }

    /**
     * Pads view by the system bar insets, its bottom only with consumeBottom; target, when given,
     * takes the bottom inset. The mask is kept for the callers' signature.
     */
    public static void applyWindowInsets(View view, boolean consumeBottom, View target, int mask) {
        // Replaces any earlier insets listener on view. The padding itself is done by
        // WindowInsetsPaddingListener.
        ViewCompat.setOnApplyWindowInsetsListener(view, new WindowInsetsPaddingListener(target, consumeBottom));
    }
}
