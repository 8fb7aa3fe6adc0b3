package unnamed;

import android.view.View;

public final class WindowInsetsPaddingListener implements pr1, sb1 {
    public final Object mTarget;
    public final boolean mConsumeBottom;

    public WindowInsetsPaddingListener(xu1 manager, int type) {
        mTarget = manager;
        mConsumeBottom = type != 0;
    }

    @Override
    public final void invoke(Object listener) {
        xu1 manager = (xu1) mTarget;
        jv1 target = (jv1) listener;
        rp2 timeline = manager.a;
        target.v(mConsumeBottom ? 1 : 0);
    }

    public WindowInsetsPaddingListener(View view, boolean consumeBottom) {
        mConsumeBottom = consumeBottom;
        mTarget = view;
    }

    @Override
    public final g43 u(View view, g43 windowInsets) {
        final View target = (View) this.mTarget;
        view.getClass();
        h21 insets = windowInsets.a.h(647);
        insets.getClass();
        final int bottom = insets.d;
        final int top = insets.b;
        int paddingBottom;
        if (mConsumeBottom) {
            paddingBottom = bottom;
        } else {
            paddingBottom = 0;
        }
        view.setPadding(insets.a, top, insets.c, paddingBottom);
        if (target != null) {
            target.setPadding(target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(), bottom);
        }

        return g43.b;
    }
}
