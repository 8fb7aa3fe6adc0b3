/*
 * A Runnable, so the scroll can be posted and run later instead of at once.
 */
package unnamed;

import com.valnovan.phonto.font.FontActivity;

/**
 * Scrolls the font list back to its top.
 */
public final class ScrollRunnable implements Runnable {
    public final FontActivity activity;
    public final byte kind;

    public ScrollRunnable(FontActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.getBinding().fontList.scrollToPosition(0);
    }
}
