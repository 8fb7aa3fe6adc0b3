/*
 * Image button that, besides the normal tap, repeats its click while held. After 400 ms, a
 * main-thread runnable calls performClick and reschedules itself every 80 ms until the finger
 * lifts or the gesture is cancelled. It keeps an active flag while pressed and tells an optional
 * listener when repetition starts and when the finger lifts.
 */
package com.valnovan.util.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.EventListener;

public class StepperButton extends AppCompatImageButton implements View.OnTouchListener {

    public interface OnTouchStateChangeListener extends EventListener {
        void onStartTrackingTouch(StepperButton stepper);
        void onStopTrackingTouch(StepperButton stepper);
    }

    /**
     * Non-null only between a press and its release or cancel; while it is set, a repeat sequence
     * is scheduled.
     */
    private Handler mHandler;
    /**
     * Makes the start callback fire once per hold, on the first repeat.
     */
    private boolean isRunnableCalled;
    /**
     * Interval in milliseconds between repeated clicks.
     */
    private int delay = 80;

    /**
     * Set on press and cleared on release or cancel; it can also be written through setActive.
     */
    private boolean active;

    private OnTouchStateChangeListener listener;

    public StepperButton(Context context) {
        super(context);

        setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The button is its own touch listener; onTouch returns false, so a tap still produces the
        // normal click.
        setOnTouchListener(this);

        setAdjustViewBounds(true);

        setSoundEffectsEnabled(false);// disable touch sound

        try {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            setBackgroundResource(outValue.resourceId);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                active = true;
                // A second DOWN while a sequence is scheduled is consumed without starting another
                // one.
                if (mHandler != null) return true;
                // Start repeating clicks after a long press
                mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(mAction, 400);
                break;
            case MotionEvent.ACTION_UP:
                // Stop is reported on every release, even a short tap for which no start was
                // reported.
                active = false;
                if(listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                if (mHandler == null) return true;
                mHandler.removeCallbacks(mAction);
                mHandler = null;
                isRunnableCalled = false;
                break;

            // Cancel stops repetition without notifying the listener.
            case MotionEvent.ACTION_CANCEL:
                active = false;
                if (mHandler != null) {
                    mHandler.removeCallbacks(mAction);
                    mHandler = null;
                }
                isRunnableCalled = false;
                break;
        }
        return false;
    }

    Runnable mAction = new Runnable() {
        @Override
        public void run() {
            // Reposting before the click keeps repetition going until removeCallbacks runs on
            // release or cancel.
            mHandler.postDelayed(this, delay);
            performClick();

            if(!isRunnableCalled) {
                if(listener!= null) {
                    listener.onStartTrackingTouch(StepperButton.this);
                }
            }
            isRunnableCalled = true;
        }
    };

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Holds a single listener; a later call replaces it.
     */
    public void seOnTouchStateChangeListener(OnTouchStateChangeListener listener) {
        this.listener = listener;
    }
}
