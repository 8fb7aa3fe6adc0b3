/*
 * The index goes to setSelection as given, with no range check here, so the caller must pass a
 * valid row of the list currently shown.
 */
package unnamed;

import com.valnovan.phonto.font.FontActivity;

/**
 * Scrolls the font list so that the row at index shows near the top.
 */
public final class ScrollToIndexRunnable implements Runnable {
    public final FontActivity activity;
    public final int index;
    public final byte kind;

    public ScrollToIndexRunnable(FontActivity activity, int index, byte kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.getBinding().fontList.setSelection(index);
    }
}
