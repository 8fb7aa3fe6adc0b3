/*
 * There is one listener per slider: kind picks the tab, the slider's position in the activity's
 * slider list picks the background property, and every change redraws and remeasures the text
 * view.
 */
package unnamed;

import android.graphics.Color;
import android.widget.SeekBar;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.util.view.SeekBarLayout;

/**
 * Sliders of the style editor's colour (kind 1) and background (kind 0) tabs. Colour sliders are
 * red, green, blue and alpha of the text colour. Background sliders are the alpha of the background
 * colour, then its width and height around the text and its corner radius, in hundredths.
 */
public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final TextStyleActivity activity;
    public final SeekBarLayout slider;
    public final byte kind;

    public SliderChangeListener(TextStyleActivity activity, SeekBarLayout slider, byte kind) {
        this.activity = activity;
        this.slider = slider;
        this.kind = kind;
    }

    private int progressOf(int index) {
        return ((SeekBarLayout) activity.sliders.get(index)).getProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        slider.setPreviewText(progress);
        TextImageView textView = activity.textImageView;
        // Is -1 if the slider is not in the list, and then no background property changes.
        int index = activity.sliders.indexOf(slider);
        if (kind == 1) {
            // All four colour sliders are read on every change, with index 3 as alpha. Sliders at
            // 255, 0, 0, 128 give Color.argb(128, 255, 0, 0).
            textView.setTextPaintColor(Color.argb(progressOf(3), progressOf(0), progressOf(1), progressOf(2)));
        } else if (index == 0) {
            // Keeps the background's RGB and replaces only its alpha with the progress.
            int color = textView.getBackgroundPaintColor();
            textView.setBackgroundColor(Color.argb(progress, Color.red(color), Color.green(color), Color.blue(color)));
        } else if (index == 1) {
            // Hundredths: progress 150 sets 1.5.
            textView.setBackgroundOffsetX(progress / 100.0f);
        } else if (index == 2) {
            textView.setBackgroundOffsetY(progress / 100.0f);
        } else if (index == 3) {
            textView.setBackgroundCornerRadius(progress / 100.0f);
        }
        // requestLayout as well as invalidate, because the background width and height change the
        // size around the text.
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
