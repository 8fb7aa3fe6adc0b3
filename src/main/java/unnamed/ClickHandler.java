/*
 * Handles two kinds of button click, chosen by kind. Kind 5 cancels a running render through the
 * stored ProgressCallback. Every other kind builds a detached copy of the text style screen's
 * current text layer and launches the colour pattern screen with it. The copy carries the layer's
 * text, font, size scale and style and is forced horizontal. It travels as a bundle with the
 * background bitmap's uri and the preview offsets, and the result comes back through the
 * activity's colorResultLauncher rather than through this class.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.valnovan.phonto.StylePreviewLayout;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.color.ColorPatternActivity;
import com.valnovan.vont.R;
import kotlin.jvm.internal.Intrinsics;
import com.valnovan.phonto.TextImageView;

/**
 * Kind 5 is the cancel button of the progress popup. Any other kind opens the colour pattern
 * screen for a copy of the current text layer.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 5 is the cancel case, and any other value is the colour
     * pattern case.
     */
    public final byte kind;
    public final Object target;
    /**
     * Only the colour pattern branch reads this; any nonzero value sends drawingMode 1, and zero
     * sends 0.
     */
    public final int index;
    /**
     * Stays null when the index constructor is used, so kind 5 needs the second constructor.
     */
    public final ProgressCallback cancelCallback;

    public ClickHandler(Object target, int index, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.cancelCallback = null;
    }

    public ClickHandler(Object target, ProgressCallback cancelCallback, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = 0;
        this.cancelCallback = cancelCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        final Object target = this.target;
        switch (this.kind) {
            case 5: {
                // The button is disabled so the render is cancelled once; the popup stays until
                // the render reports back.
                AppCompatButton button = (AppCompatButton) view;
                button.setEnabled(false);
                button.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorAAAAAA));
                button.setText(R.string.canceled);
                cancelCallback.cancel();
                break;
            }
            default:
                TextStyleActivity textStyleActivity = (TextStyleActivity) target;
                TextImageView textLayerView = textStyleActivity.textImageView;
                // Each lateinit field of the activity is read afresh before each use; an unset one
                // throws an UninitializedPropertyAccessException rather than a
                // NullPointerException.
                if (textLayerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                String text = textLayerView.getText();
                // A new view is built so the pattern screen works on a copy; setVertical below
                // changes only the copy, not the layer on screen.
                TextImageView copy = new TextImageView(textStyleActivity, text);
                TextImageView fontSource = textStyleActivity.textImageView;
                if (fontSource == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                copy.setFont(fontSource.getFont());
                TextImageView scaleSource = textStyleActivity.textImageView;
                if (scaleSource == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                copy.setTextSizeScale(scaleSource.getCurrentTextSizeScale());
                TextImageView styleSource = textStyleActivity.textImageView;
                if (styleSource == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                copy.copyStyleFrom(styleSource);
                boolean useSecondMode = index != 0;
                copy.setVertical(false);
                ActivityResultLauncher<Intent> callback = textStyleActivity.colorResultLauncher;
                Intent intent = new Intent(textStyleActivity, (Class<?>) ColorPatternActivity.class);
                Uri uri = textStyleActivity.bitmapUri;
                if (uri == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bitmapUri");
                    throw null;
                }
                intent.putExtra("bitmapUri", uri);
                // toBundle flattens the copy so it can travel in the intent extras.
                intent.putExtra("textImageViewBundle", TextImageView.toBundle(copy));
                StylePreviewLayout layoutForX = textStyleActivity.previewLayout;
                if (layoutForX == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewLayout");
                    throw null;
                }
                intent.putExtra("previewOffsetX", layoutForX.getBackgroundOffsetX());
                StylePreviewLayout layoutForY = textStyleActivity.previewLayout;
                if (layoutForY == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewLayout");
                    throw null;
                }
                intent.putExtra("previewOffsetY", layoutForY.getBackgroundOffsetY());
                // Example: index 2 gives useSecondMode true and drawingMode 1, while index 0 gives
                // drawingMode 0.
                intent.putExtra("drawingMode", useSecondMode ? 1 : 0);
                // The activity's registered launcher starts the screen, so the chosen pattern is
                // delivered to that launcher's callback.
                callback.launch(intent);
                break;
        }
    }
}
