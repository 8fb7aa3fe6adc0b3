/*
 * Builds one row of controls: an optional label, a preview text, a seek bar and a minus/plus
 * stepper, with changes reported through one OnProgressChangeListener. When the bar is dragged and
 * step is above 1, values are snapped to the nearest multiple of step. Values set by the stepper
 * skip snapping, because StepperLayout reports itself active during those changes. Touch start and
 * stop come from the bar's own touch listener and from the stepper buttons' touch-state callbacks,
 * and both are reported against the seek bar.
 */
package com.valnovan.util.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import java.util.EventListener;
import java.util.Locale;

public class SeekBarLayout extends LinearLayout {

    public interface OnProgressChangeListener extends EventListener {
        void onStartTrackingTouch(SeekBar seekBar);
        void onProgressChange(SeekBar seekBar, int progress);
        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * Opaque ARGB tints that callers can pass to setSeekBarProgressDrawableColor.
     */
    public static final int TINT_RED_COLOR  = 0xFFCC2222;
    public static final int TINT_BLUE_COLOR = 0xFF2222FF;
    public static final int TINT_GREEN_COLOR= 0xFF22CC22;

    private TextView previewTextView;
    private StepperLayout stepper;
    private SeekBar seekBar;
    private OnProgressChangeListener listener;

    /**
     * Snapping granularity for drag changes; a value of 1 turns snapping off.
     */
    private int step = 1;
    /**
     * Amount added or removed per stepper click; a long press repeats it.
     */
    private int stepperStep = 1;


    /**
     * Labels default to right alignment.
     */
    public SeekBarLayout(Context context, @StringRes int resId, LinearLayout.LayoutParams layoutParams) {
        this(context, resId, layoutParams, Gravity.RIGHT);
    }

    public SeekBarLayout(Context context, @StringRes int resId, LinearLayout.LayoutParams layoutParams, int gravity) {
        super(context);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        // A resId of 0 leaves out the label.
        if (resId != 0) {
            // The width of 62 is in raw pixels, not dp; the weight of 1 lets the label share spare
            // width.
            LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(62, LayoutParams.WRAP_CONTENT, 1.0f);

            AppCompatTextView label = new AppCompatTextView(context);
            label.setLayoutParams(labelLayoutParams);
            label.setText(resId);
            label.setTextColor(0xFFFFFFFF);
            label.setTextSize(12);
            label.setSingleLine();
            label.setGravity(gravity);

            addView(label);
        }


        LinearLayout.LayoutParams previewTextViewLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        previewTextView = new TextView(context);
        previewTextView.setGravity(Gravity.CENTER);
        previewTextView.setLayoutParams(previewTextViewLayout);
        previewTextView.setTextColor(0xFFFFFFFF);
        previewTextView.setTypeface(Typeface.MONOSPACE);

        addView(previewTextView);

        // A weight of 10 against the preview's 1 gives the bar most of the row's spare width.
        LinearLayout.LayoutParams seekLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 10.0f);

        seekBar = new SeekBar(context);
        seekBar.setLayoutParams(seekLayoutParams);

        // Tints the bar and the thumb white by default.
        setSeekBarProgressDrawableColor(0xFFFFFFFF);
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int p, boolean b) {
                        if(listener == null) {
                            return;
                        }
                        // Snaps only when a step is set and the change does not come from the
                        // stepper.
                        if(step != 1 && !stepper.isActive()) {
                            int rest = p % step;
                            if(rest == 0) {
                                listener.onProgressChange(seekBar, p);
                            }
                            else {
                                int progress;

                                // Half a step; a remainder above it rounds up, otherwise down.
                                // With step 5, 13 has remainder 3, which is above 2.5, so it
                                // becomes 15; 12 has remainder 2 and becomes 10; a remainder of
                                // exactly half rounds down.
                                float bis = 1f * step / 2f;

                                // Snap to the nearest multiple of step
                                if(rest > bis) {
                                    progress = p + (step - rest);
                                }
                                else {
                                    progress = p - rest;
                                }
                                // Setting the snapped value re-enters this callback with a
                                // remainder of 0, which reports that value too, before the report
                                // on the next line.
                                seekBar.setProgress(progress);
                                listener.onProgressChange(seekBar, progress);
                            }
                        }
                        else {
                            listener.onProgressChange(seekBar, p);
                        }
                    }

                    // Tracking is reported from the touch listener below instead.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        // Returns false so the SeekBar still handles the touch itself; this listener only reports
        // start and stop.
        seekBar.setOnTouchListener((v, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if(listener!=null) listener.onStartTrackingTouch(seekBar);
                } break;

                case MotionEvent.ACTION_UP: {
                    if(listener!=null) listener.onStopTrackingTouch(seekBar);
                } break;
            }
            return false;
        });

        addView(seekBar);

        LinearLayout.LayoutParams stepperViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        stepper = new StepperLayout(context);
        stepper.setLayoutParams(stepperViewLayoutParams);
        // Clicks, including the repeated ones of a long press, move the bar by stepperStep.
        stepper.getMinusButton().setOnClickListener(v -> decrement());
        stepper.getPlusButton().setOnClickListener(v -> increment());
        // Stepper touch start and stop are reported as if the seek bar were being tracked, so
        // callers need only one listener for both.
        stepper.setStepperOnTouchStateChangeListener(new StepperButton.OnTouchStateChangeListener() {
            @Override
            public void onStartTrackingTouch(StepperButton stepper) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(StepperButton stepper) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
        addView(stepper);
    }

    /**
     * Must not be 0, because the change callback takes the progress modulo step.
     */
    public void setStep(int step) {
        this.step = step;
    }

    /**
     * The stepper adds or subtracts this amount on each click.
     */
    public void setStepperStep(int step) {
        this.stepperStep = step;
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * The boolean is SeekBar's animate flag.
     */
    public void setProgress(int progress, boolean b) {
        seekBar.setProgress(progress, b);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    /**
     * A colour of 0 is ignored and leaves the current tint. Any other colour is applied with
     * SRC_IN, which recolours the progress drawable and the thumb while keeping their shapes.
     */
    public void setSeekBarProgressDrawableColor(@ColorInt int colorInt) {

        if (colorInt != 0) {

            ColorFilter filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    colorInt,
                    BlendModeCompat.SRC_IN
            );
            seekBar.getProgressDrawable().setColorFilter(filter);
            seekBar.getThumb().setColorFilter(filter);
        }
    }

    /**
     * Replaces the internal change listener set in the constructor, so snapping and
     * onProgressChange reports stop.
     */
    public void setOnSeekBarChangeListener(@Nullable SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Routes to the seek bar rather than to this layout, and replaces the listener that reports
     * start and stop of tracking.
     */
    @Override
    public void setOnTouchListener(@Nullable View.OnTouchListener onTouchListener) {
        seekBar.setOnTouchListener(onTouchListener);
    }

    public void setPreviewText(String text) {
        previewTextView.setText(text);
    }

    /**
     * Shows a whole number zero-padded to three digits with ASCII digits, so 7 shows "007".
     */
    public void setPreviewText(Object... value) {
        setPreviewText(String.format(Locale.US, "%03d", value));
    }

    /**
     * Shows a value with two decimals, as seconds are shown: 1.2f shows "1.20".
     */
    public void setValueText(Object... value) {
        setPreviewText(String.format(Locale.US, "%.02f", value));
    }

    public void setPreviewTextViewBackground(@ColorInt int bgcolor) {
        previewTextView.setBackgroundColor(bgcolor);
    }

    public void setPreviewTextViewBackgroundResource(@DrawableRes int resId) {
        previewTextView.setBackgroundResource(resId);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Marks the stepper active so the setProgress below is reported unsnapped. A step past max is
     * dropped, not clamped: with max 100, progress 98 and stepperStep 5, nothing changes.
     */
    private void increment() {
        stepper.setActive(true);
        int progress = seekBar.getProgress()+ stepperStep;
        if(progress > seekBar.getMax()) {
            stepper.setActive(false);
            return;
        }
        seekBar.setProgress(progress);
        stepper.setActive(false);
    }

    /**
     * Works like increment but moves toward 0; a step that would go below 0 is dropped.
     */
    private void decrement() {
        stepper.setActive(true);
        int progress = seekBar.getProgress()- stepperStep;
        if(progress < 0) {
            stepper.setActive(false);
            return;
        }
        seekBar.setProgress(progress);
        stepper.setActive(false);
    }
}
