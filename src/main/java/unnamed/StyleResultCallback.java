/*
 * Only kind 2 reacts: an OK result that carries a ThemeColor extra under "themeColor" is applied
 * according to the tab that is open when the result arrives.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.IntentCompat;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.image.ThemeColor;

/**
 * The colour pattern chosen on ColorPatternActivity (kind 2): it becomes the text's fill pattern
 * on the colour tab and its stroke pattern on the stroke tab, and the controls are rebuilt. Kind 1
 * has no result to apply.
 */
public final class StyleResultCallback implements ActivityResultCallback<ActivityResult> {
    public final TextStyleActivity activity;
    public final byte kind;

    public StyleResultCallback(TextStyleActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled result, missing data or a missing extra leaves the style unchanged.
        if (kind != 2 || result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        ThemeColor themeColor = IntentCompat.getParcelableExtra(result.getData(), "themeColor", ThemeColor.class);
        if (themeColor == null) {
            return;
        }
        TextImageView textView = activity.textImageView;
        // Tab 1 is the stroke tab; every other tab sets the fill.
        if (activity.getBinding().tabLayout.getSelectedTabPosition() == 1) {
            textView.setThemeStrokeColor(themeColor);
        } else {
            textView.setThemeColor(themeColor);
        }
        // Runs after the colour is set, so the rebuilt controls show it.
        activity.updateControls();
        textView.invalidate();
        textView.requestLayout();
    }
}
