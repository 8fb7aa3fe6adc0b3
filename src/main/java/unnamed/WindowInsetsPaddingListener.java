package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the view by the system bar and cutout insets; the bottom inset only with consumeBottom.
 * A target view, when given, takes the bottom inset as its bottom padding.
 */
public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final Object mTarget;
    public final boolean mConsumeBottom;
    public WindowInsetsPaddingListener(View view, boolean consumeBottom) {
        mConsumeBottom = consumeBottom;
        mTarget = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        final View target = (View) this.mTarget;
        view.getClass();
        Insets insets = windowInsets.getInsets(647);
        insets.getClass();
        final int bottom = insets.bottom;
        final int top = insets.top;
        int paddingBottom;
        if (mConsumeBottom) {
            paddingBottom = bottom;
        } else {
            paddingBottom = 0;
        }
        view.setPadding(insets.left, top, insets.right, paddingBottom);
        if (target != null) {
            target.setPadding(target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(), bottom);
        }

        return WindowInsetsCompat.CONSUMED;
    }
}