/*
 * Edits an ARGB colour through four stacked sliders, each running from 0 to 255, for red, green,
 * blue and alpha. setColor splits a colour into slider positions and getColor rebuilds it from
 * them. Both honour alphaAllowed, which pins alpha to fully opaque when it is off. Each slider
 * gets its own touch handler and change listener, both built around this layout. The listener set
 * by setColorSeekBarLayoutListener is only stored here.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valnovan.vont.R;

import unnamed.ColorSeekBarLayoutListener;
import unnamed.StrokeSliderListener;
import unnamed.TouchHandler;
import com.valnovan.util.view.SeekBarLayout;

public final class ColorSeekBarLayout extends LinearLayout {
    public boolean alphaAllowed;
    public final SeekBarLayout alphaSeekBar;
    public final SeekBarLayout blueSeekBar;
    public ColorSeekBarLayoutListener colorListener;
    public final SeekBarLayout greenSeekBar;
    public final SeekBarLayout redSeekBar;

    /**
     * The color argument tints the slider track and is also handed to the change listener. The
     * value 0 marks the alpha slider, which alone gets a text label; the others get string id 0.
     * Values move in steps of 5 between 0 and 255.
     */
    public final SeekBarLayout createSeekBar(Context context, int color) {
        int string = color == 0 ? R.string.alpha : 0;
        LayoutParams seekBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        SeekBarLayout seekBar = new SeekBarLayout(context, string, seekBarParams, 17);
        seekBar.setSeekBarProgressDrawableColor(color);
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setMax(255);
        seekBar.setPreviewText(0);
        seekBar.setStep(5);
        seekBar.setOnTouchListener(new TouchHandler(this, (byte) 0));
        seekBar.setOnSeekBarChangeListener(new StrokeSliderListener(seekBar, this, color));
        return seekBar;
    }


    /**
     * Splits the colour with the platform Color helpers. For example, 0x80FF0000 sets red 255,
     * green 0 and blue 0, and sets alpha 128 when alpha is allowed. The flag z is passed through
     * to each slider's setProgress.
     */
    public final void setColor(int color, boolean z) {
        SeekBarLayout previewSlider = this.redSeekBar;
        SeekBarLayout previewSlider2 = this.greenSeekBar;
        SeekBarLayout previewSlider3 = this.blueSeekBar;
        previewSlider.setProgress(Color.red(color), z);
        previewSlider2.setProgress(Color.green(color), z);
        previewSlider3.setProgress(Color.blue(color), z);
        if (this.alphaAllowed) {
            this.alphaSeekBar.setProgress(Color.alpha(color), z);
        } else {
            // With alpha disabled, the hidden alpha slider is reset to opaque and the colour's own
            // alpha is ignored.
            this.alphaSeekBar.setProgress(255);
        }
    }

    /**
     * Reads the sliders back into one int. Alpha is 255 whenever alphaAllowed is false, so the
     * result is then always opaque.
     */
    public final int getColor() {
        int i;
        SeekBarLayout previewSlider = this.blueSeekBar;
        SeekBarLayout previewSlider2 = this.greenSeekBar;
        if (this.alphaAllowed) {
            i = this.alphaSeekBar.getProgress();
        } else {
            i = 255;
        }
        return Color.argb(i, this.redSeekBar.getProgress(), previewSlider2.getProgress(), previewSlider.getProgress());
    }

    public final void setAlphaAllowed(boolean z) {
        this.alphaAllowed = z;
        SeekBarLayout previewSlider = this.alphaSeekBar;
        if (z) {
            previewSlider.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden alpha slider leaves no empty row in the
            // vertical layout.
            previewSlider.setVisibility(View.GONE);
        }
    }

    public final void setColorSeekBarLayoutListener(ColorSeekBarLayoutListener listener) {
        listener.getClass();
        this.colorListener = listener;
    }

    public ColorSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.alphaAllowed = true;

        this.setOrientation(LinearLayout.VERTICAL);
        // Child sliders are kept from receiving focus.
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        var redContext = this.getContext();
        redContext.getClass();

        this.redSeekBar = this.createSeekBar(redContext, 0xFFCC2222);

        var greenContext = this.getContext();
        greenContext.getClass();
        this.greenSeekBar = this.createSeekBar(greenContext, 0xFF22CC22);

        var blueContext = this.getContext();
        blueContext.getClass();
        this.blueSeekBar = this.createSeekBar(blueContext, 0xFF2222FF);

        var alphaContext = this.getContext();
        alphaContext.getClass();
        this.alphaSeekBar = this.createSeekBar(alphaContext, 0);

        // The order of these calls fixes the on-screen order from top to bottom: red, green, blue,
        // alpha.
        this.addView(redSeekBar);
        this.addView(greenSeekBar);
        this.addView(blueSeekBar);
        this.addView(alphaSeekBar);
    }

    public ColorSeekBarLayout(Context context) {
        super(context);
        this.alphaAllowed = true;

        // Same setup as the attribute-set constructor, for views created in code.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        var redContext = this.getContext();
        redContext.getClass();

        this.redSeekBar = this.createSeekBar(redContext, 0xFFCC2222);

        var greenContext = this.getContext();
        greenContext.getClass();
        this.greenSeekBar = this.createSeekBar(greenContext, 0xFF22CC22);

        var blueContext = this.getContext();
        blueContext.getClass();
        this.blueSeekBar = this.createSeekBar(blueContext, 0xFF2222FF);

        var alphaContext = this.getContext();
        alphaContext.getClass();
        this.alphaSeekBar = this.createSeekBar(alphaContext, 0);

        this.addView(redSeekBar);
        this.addView(greenSeekBar);
        this.addView(blueSeekBar);
        this.addView(alphaSeekBar);
    }
}
