/*
 * The constructor fixes the form: the colour form has colorLayout set and no activity, and the
 * stroke form the reverse. onProgressChanged checks colorLayout first, so the stroke branch only
 * runs where activity is set. Both forms update the slider's label before changing any value.
 */
package unnamed;

import android.graphics.Color;
import android.widget.SeekBar;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.color.ColorSeekBarLayout;
import com.valnovan.util.view.SeekBarLayout;
import com.valnovan.vont.R;

/**
 * Stroke sliders of the style editor: alpha of the stroke colour, width scale, and the x and y
 * offsets, which are centred on progress 10 in steps of 1/120 of the text size. The second form
 * serves a channel slider of a ColorSeekBarLayout: it reports the colour of all four sliders, and
 * moving a colour channel while alpha is 0 makes the colour opaque.
 */
public final class StrokeSliderListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * 0 in the colour form.
     */
    public final int labelRes;
    public final SeekBarLayout slider;
    public final TextStyleActivity activity;
    public final ColorSeekBarLayout colorLayout;
    /**
     * 0 in the stroke form. In the colour form, a non-zero value enables the switch to opaque
     * below.
     */
    public final int color;

    public StrokeSliderListener(int labelRes, SeekBarLayout slider, TextStyleActivity activity) {
        this.labelRes = labelRes;
        this.slider = slider;
        this.activity = activity;
        this.colorLayout = null;
        this.color = 0;
    }

    public StrokeSliderListener(SeekBarLayout slider, ColorSeekBarLayout colorLayout, int color) {
        this.labelRes = 0;
        this.slider = slider;
        this.activity = null;
        this.colorLayout = colorLayout;
        this.color = color;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (colorLayout != null) {
            slider.setPreviewText(progress);
            // setProgress on the alpha bar also notifies that bar's own listener, and getColor
            // below then reads the raised alpha.
            if (color != 0 && colorLayout.alphaSeekBar.getProgress() == 0) {
                colorLayout.alphaSeekBar.setProgress(255);
            }
            if (colorLayout.colorListener != null) {
                // The colour is read from all four sliders after any alpha change above.
                colorLayout.colorListener.onProgressChanged(colorLayout.getColor());
            }
            return;
        }
        TextImageView textView = activity.textImageView;
        if (labelRes == R.string.x || labelRes == R.string.y) {
            // Centred on 10: progress 22 reads 12 and sets an offset of 12 / 120 = 0.1, while
            // progress 0 reads -10 and gives about -0.083.
            slider.setPreviewText(progress - 10);
            if (labelRes == R.string.x) {
                textView.setStrokeOffsetX((progress - 10) / 120.0f);
            } else {
                textView.setStrokeOffsetY((progress - 10) / 120.0f);
            }
        } else {
            slider.setPreviewText(progress);
            if (labelRes == R.string.alpha) {
                int color = textView.getStrokePaintColor();
                // Replaces only the alpha and keeps the stroke's RGB.
                textView.setStrokePaintColor(Color.argb(progress, Color.red(color), Color.green(color), Color.blue(color)));
            } else {
                // Any label other than x, y or alpha is the width scale, which is passed as the
                // raw progress.
                textView.setStrokeWidthScale(progress);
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
