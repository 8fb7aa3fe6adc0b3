/*
 * Horizontal pair of StepperButtons, minus then plus, sized in dp and exposed so owners can attach
 * click handlers. Its active state combines its own flag with either button being pressed. One
 * touch-state listener can be set on both buttons at once.
 */
package com.valnovan.util.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.valnovan.vont.R;

public class StepperLayout extends LinearLayout {

    private StepperButton stepperMinus;
    private StepperButton stepperPlus;

    private boolean active;

    public StepperLayout(Context context) {
        this(context, 40);
    }

    /**
     * size is in dp. WRAP_CONTENT and MATCH_PARENT pass through unchanged with a fixed 22 px
     * padding; any other size becomes pixels with a padding of 10% of that. For example, 40dp at
     * density 2 is 80 px with 8 px padding.
     */
    public StepperLayout(Context context, int size) {
        super(context);

        int padding;
        float scale = Resources.getSystem().getDisplayMetrics().density;
        if( size == LayoutParams.WRAP_CONTENT || size == LayoutParams.MATCH_PARENT) {
            padding = 22;
        }
        else {
            size = (int) (size * scale + 0.5f);
            padding = (int)(size * 0.10f);
        }

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setClipToPadding(true);

        // Both buttons share this params object and the same weight, so they split the row
        // equally.
        LinearLayout.LayoutParams stepperLayoutParams = new LinearLayout.LayoutParams(size, size, 1.0f);

        stepperMinus = new StepperButton(context);
        stepperMinus.setImageResource(R.drawable.ic_remove_24dp);
        stepperMinus.setPadding(0, padding, 0, padding);
        stepperMinus.setLayoutParams(stepperLayoutParams);
        addView(stepperMinus);

        stepperPlus = new StepperButton(context);
        stepperPlus.setImageResource(R.drawable.ic_add_24dp);
        stepperPlus.setPadding(0, padding, 0, padding);
        stepperPlus.setLayoutParams(stepperLayoutParams);
        addView(stepperPlus);
    }

    public boolean isActive() {
        // True while set through setActive or while either button is held; SeekBarLayout uses this
        // to skip snapping.
        return active || stepperPlus.isActive() || stepperMinus.isActive();
    }

    public void setActive(boolean bool) {
        active = bool;
    }

    public StepperButton getPlusButton() {
        return stepperPlus;
    }

    public StepperButton getMinusButton() {
        return stepperMinus;
    }

    /**
     * Gives both buttons the same listener, so callers tell them apart only by the StepperButton
     * argument.
     */
    public void setStepperOnTouchStateChangeListener(StepperButton.OnTouchStateChangeListener listener) {
        stepperMinus.seOnTouchStateChangeListener(listener);
        stepperPlus.seOnTouchStateChangeListener(listener);
    }
}
