/*
 * The label resource picks the property, and step only divides the label of the x and y sliders,
 * so step must be non-zero for those; every change redraws and remeasures the text view.
 */
package unnamed;

import android.graphics.Color;
import android.widget.SeekBar;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.util.view.SeekBarLayout;
import com.valnovan.vont.R;

/**
 * Shadow sliders of the style editor: alpha of the shadow colour, radius in eighths, and the x and
 * y offsets in sixths, centred on progress 50 and labelled in whole steps from there.
 */
public final class StepProgressListener implements SeekBarLayout.OnProgressChangeListener {
    public final TextStyleActivity activity;
    public final int labelRes;
    public final SeekBarLayout slider;
    public final int step;

    public StepProgressListener(TextStyleActivity activity, int labelRes, SeekBarLayout slider, int step) {
        this.activity = activity;
        this.labelRes = labelRes;
        this.slider = slider;
        this.step = step;
    }

    @Override
    public void onProgressChange(SeekBar seekBar, int progress) {
        TextImageView textView = activity.textImageView;
        if (labelRes == R.string.x || labelRes == R.string.y) {
            // Integer division truncates toward zero. With step 6, progress 62 reads 2, while
            // progress 47 reads 0 even though the offset set is -0.5.
            slider.setPreviewText((progress - 50) / step);
            if (labelRes == R.string.x) {
                textView.setShadowX((progress - 50) / 6.0f);
            } else {
                textView.setShadowY((progress - 50) / 6.0f);
            }
        } else {
            // The alpha and radius sliders show the raw progress.
            slider.setPreviewText(progress);
            if (labelRes == R.string.alpha) {
                int color = textView.getShadowColor();
                // Replaces only the alpha and keeps the shadow's RGB.
                textView.setShadowColor(Color.argb(progress, Color.red(color), Color.green(color), Color.blue(color)));
            } else {
                // Any label other than x, y or alpha lands here; progress 40 gives a radius of
                // 5.0.
                textView.setShadowRadius(progress / 8.0f);
            }
        }
        textView.invalidate();
        textView.requestLayout();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
