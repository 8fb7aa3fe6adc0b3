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

}
