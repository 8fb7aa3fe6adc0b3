/*
 * Both sliders share this listener class and are told apart by their label resource. Progress is
 * offset by 50, so the midpoint means no extra spacing.
 */
package unnamed;

import android.widget.SeekBar;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.util.view.SeekBarLayout;
import com.valnovan.vont.R;

/**
 * Spacing sliders of the style editor: letter spacing and line spacing in sixths, centred on
 * progress 50.
 */
public final class SpacingProgressListener implements SeekBarLayout.OnProgressChangeListener {
    public final int labelRes;
    public final SeekBarLayout slider;
    public final TextStyleActivity activity;

    public SpacingProgressListener(int labelRes, SeekBarLayout slider, TextStyleActivity activity) {
        this.labelRes = labelRes;
        this.slider = slider;
        this.activity = activity;
    }

    @Override
    public void onProgressChange(SeekBar seekBar, int progress) {
        // The label shows the raw offset, in sixths: progress 80 reads 30, while the spacing set
        // is 5.0.
        slider.setPreviewText(progress - 50);
        TextImageView textView = activity.textImageView;
        // Any label other than the letter one is treated as line spacing.
        if (labelRes == R.string.letter) {
            // Progress 20 gives (20 - 50) / 6 = -5.0.
            textView.setKerning((progress - 50) / 6.0f);
        } else {
            textView.setLineSpacing((progress - 50) / 6.0f);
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
