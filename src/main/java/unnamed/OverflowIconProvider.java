/*
 * Each tap builds a fresh template list and dialog over the style editor. The list gets the live
 * text view and the preview background, so templates are shown against the current picture. The
 * chosen template comes back through the select listener into the text view before the dialog
 * closes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.TextStyleTemplateListLayout;
import com.valnovan.vont.R;

/**
 * The style editor's overflow button: it opens the saved style templates, where the current style
 * can be saved and a tapped template is applied to the text.
 */
public final class OverflowIconProvider implements View.OnClickListener {
    public final TextStyleActivity activity;
    public final float offsetX;
    public final float offsetY;

    public OverflowIconProvider(TextStyleActivity activity, float offsetX, float offsetY) {
        this.activity = activity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onClick(View view) {
        // Inflated with no parent, so the dialog's setView supplies the container.
        TextStyleTemplateListLayout layout = (TextStyleTemplateListLayout) LayoutInflater.from(activity)
                .inflate(R.layout.text_style_template_list_layout, null);
        layout.initialize(activity.textImageView, activity.previewLayout.getBackgroundBitmap(), offsetX, offsetY);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
        // The dialog is created before this listener because the listener captures it to close it.
        // updateControls runs after applyStyle so the sliders show the template's values.
        layout.setOnSelectListener(template -> {
            activity.textImageView.applyStyle(template, 1.0f);
            activity.updateControls();
            activity.textImageView.invalidate();
            activity.textImageView.requestLayout();
            dialog.dismiss();
        });
        dialog.show();
    }
}
