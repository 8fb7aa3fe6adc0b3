/*
 * Receives the text input dialog's result for a new text. onComplete builds a text view on the
 * preview and selects it. onFontChanged sends the dialog's font request to the font screen through
 * the activity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextInputDialog;
import com.valnovan.phonto.font.FontActivity;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.vont.VontActivity;

/**
 * Adds the typed text as a new text view, selected with its toolbar. It is placed at (x, y), or
 * 20 px inside the image's top-left corner when both are 0. Empty input adds nothing.
 */
public final class NewTextListener implements TextInputDialog.OnStateChangedListener {
    public final EditPreviewView view;
    public final int x;
    public final int y;

    public NewTextListener(EditPreviewView view, int x, int y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onComplete(TextInputDialog dialog, String text, MyFont font, Paint.Align align, boolean isVerticalText) {
        // No view is added until a preview bitmap exists, even for non-empty text.
        if (text == null || text.length() == 0 || view.previewBitmap == null) {
            return;
        }
        TextImageView textView = new TextImageView(view.getContext(), text);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // (0, 0) is read as no position given, so a point exactly at the corner can't be
        // requested. With an image rect at left 40 and top 100, the text starts at (60, 120).
        if (x == 0 && y == 0) {
            Rect rect = view.getImageViewRect();
            textView.currentX = rect.left + 20;
            textView.currentY = rect.top + 20;
        } else {
            textView.currentX = x;
            textView.currentY = y;
        }
        textView.setFont(font);
        textView.setTextAlign(align);
        textView.setVertical(isVerticalText);
        // The view is added as a child and recorded in textImageViews before it is selected. The
        // activity then refreshes its edit controls.
        view.addView(textView);
        view.textImageViews.add(textView);
        view.setSelected(textView);
        ((VontActivity) view.previewEventListener).updateEditLayout();
    }

    @Override
    public void onFontChanged(String familyName) {
        openFontScreen(view, familyName);
    }

    /** Opens the font screen for the dialog's text; the chosen font comes back to the dialog. */
    static void openFontScreen(EditPreviewView view, String familyName) {
        // The preview's listener must be the VontActivity. The intent is handed over with code 1,
        // with familyName as the current font.
        Intent intent = new Intent(view.getContext(), FontActivity.class);
        intent.putExtra("familyName", familyName);
        ((VontActivity) view.previewEventListener).handleActivityResult(intent, 1);
    }
}
