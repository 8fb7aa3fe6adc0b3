/*
 * The dialog reports through onComplete: an empty text takes the removal path, and any other text
 * is applied to the text view that is selected when the dialog completes.
 */
package unnamed;

import android.graphics.Paint;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextInputDialog;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.vont.VontActivity;

/**
 * Applies the input dialog to the selected text. Confirming an empty text removes the text.
 */
public final class TextChangeListener implements TextInputDialog.OnStateChangedListener {
    public final EditPreviewView view;

    public TextChangeListener(EditPreviewView view) {
        this.view = view;
    }

    @Override
    public void onComplete(TextInputDialog dialog, String text, MyFont font, Paint.Align align, boolean isVerticalText) {
        TextImageView selected = view.selectedTextImageView;
        // A null text or no selected text view leaves everything as it was.
        if (text == null || selected == null) {
            return;
        }
        if (text.length() == 0) {
            // Editing is cleared before the view is removed. The selection is set to null before
            // updateEditLayout, so the edit bar sees no selection.
            view.clearEditing();
            view.removeView(selected);
            view.textImageViews.remove(selected);
            view.selectedTextImageView = null;
            ((VontActivity) view.previewEventListener).updateEditLayout();
        } else {
            selected.setText(text);
            selected.setFont(font);
            selected.setTextAlign(align);
            selected.setVertical(isVerticalText);
            // Redraws and remeasures so the new text, font, alignment and direction take effect.
            selected.invalidate();
            selected.requestLayout();
        }
    }

    @Override
    public void onFontChanged(String familyName) {
        NewTextListener.openFontScreen(view, familyName);
    }
}
