/*
 * Takes an index from the letter strip and jumps the font list to that position with setSelection.
 */
package unnamed;

import com.valnovan.phonto.font.FontActivity;

/**
 * The initial-letter strip of the font screen scrolls the list to the touched letter.
 */
public final class TouchListener implements IndexListener {
    public final FontActivity activity;
    public final byte kind;

    public TouchListener(FontActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void invoke(int index) {
        activity.getBinding().fontList.setSelection(index);
    }
}
