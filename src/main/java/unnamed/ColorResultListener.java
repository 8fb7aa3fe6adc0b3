/*
 * One listener serves two activities and tells them apart by type when the result arrives. Any
 * activity that is not a TextStyleActivity is cast to ColorPatternActivity, so registering it
 * anywhere else throws ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.color.ColorPatternActivity;

/**
 * The colour chosen in ColorPickerDialog, under "COLOR_KEY": the style editor applies it to its
 * tab's colour; the pattern screen puts it into the selected slot through its sliders.
 */
public final class ColorResultListener implements FragmentResultListener {
    public final Object activity;

    public ColorResultListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        int color = result.getInt("COLOR_KEY");
        if (activity instanceof TextStyleActivity) {
            ((TextStyleActivity) activity).applyColor(color);
        } else {
            ColorPatternActivity patternActivity = (ColorPatternActivity) activity;
            // ColorSeekBarListener.onProgressChanged writes only into an active slot, so the slot
            // is activated before the sliders receive the colour.
            patternActivity.targetSlotView.setActive(true);
            patternActivity.getBinding().colorSeekBarLayout.setColor(color, true);
        }
    }
}
