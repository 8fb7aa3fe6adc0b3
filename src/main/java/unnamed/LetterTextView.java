/*
 * A text view that carries a list index, fixed when it is constructed, which getIndex returns to a
 * touch handler.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A letter of the initial-letter strip; index is the list position of its first font.
 */
public final class LetterTextView extends AppCompatTextView {
    private final int index;

    public LetterTextView(Context context, int index) {
        super(context);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
