/*
 * Turns a finger's vertical position over a column of LetterTextView children into the font list
 * index stored in the touched child and reports it to an IndexListener, with haptic feedback on
 * API 30 and later. The whole area is marked as a system-gesture exclusion, so swipes over it
 * reach the strip. The background switches to a highlight shape on press and back to a dark color
 * on release. Every child must be a LetterTextView, as FontActivity.updateInitialList adds.
 */
package com.valnovan.phonto.font;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.valnovan.vont.R;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

import unnamed.IndexListener;
import unnamed.LetterTextView;

public final class FontInitialListLayout extends LinearLayout {

    /**
     * Holds only the bounds rect, added in the constructor, so updating bounds in place updates
     * this list.
     */
    public final ArrayList<Rect> exclusionRects = new ArrayList<>();
    public final Rect bounds = new Rect();

    /**
     * Child position last handled. It starts at 0 and is never reset, so touching down on that
     * same child fires nothing until the finger moves off it or lifts.
     */
    public int lastIndex;
    public IndexListener indexListener;

    public FontInitialListLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.exclusionRects.add(this.bounds);
        setHapticFeedbackEnabled(true);
    }

    /**
     * Maps y to a child: above the top gives 0, below the bottom gives the last, otherwise count ×
     * y / height rounded down. Example: 26 children, height 520 and y 130 give 6.5, so child 6.
     * When y equals the height the result is 26, which the clamp turns into 25.
     */
    public final void handleTouch(final MotionEvent motionEvent) {
        int index;
        // With no children nothing happens and lastIndex keeps its value.
        if (this.getChildCount() == 0) {
            return;
        }
        final float y = motionEvent.getY();
        if (y < 0.0f) {
            index = 0;
        }
        else if (y > this.getHeight()) {
            index = this.getChildCount() - 1;
        }
        else {
            index = (int)(this.getChildCount() * motionEvent.getY() / this.getHeight());
            if (index > this.getChildCount() - 1) {
                index = this.getChildCount() - 1;
            }
        }
        // Fires on each new index and always on ACTION_UP, so lifting the finger repeats the
        // final jump.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || index != this.lastIndex) {
            final View viewChild = getChildAt(index);
            // Any child that is not a LetterTextView throws ClassCastException here.
            final LetterTextView letterTextView = (LetterTextView)viewChild;
            final IndexListener indexListener = this.indexListener;
            if (indexListener != null) {
                // The listener gets the font list index stored in the view, not the child
                // position.
                indexListener.invoke(letterTextView.getIndex());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final int action = motionEvent.getAction();
                int n;
                // Down gives a gesture-start tick, move a text-handle tick, and any other action,
                // here the lift, a gesture-end tick.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        n = HapticFeedbackConstants.GESTURE_END;
                    }
                    else {
                        n = HapticFeedbackConstants.TEXT_HANDLE_MOVE;
                    }
                }
                else {
                    n = HapticFeedbackConstants.GESTURE_START;
                }
                this.performHapticFeedback(n);
            }
        }
        this.lastIndex = index;
    }

    public final void setOnTouchListener(final IndexListener indexListener) {
        this.indexListener = indexListener;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        // The exclusion is reapplied on every draw as well as on every layout.
        ViewCompat.setSystemGestureExclusionRects(this, this.exclusionRects);
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        // Keep system gestures away from the whole strip
        this.bounds.left = 0;
        this.bounds.top = 0;
        this.bounds.right = this.getWidth();
        this.bounds.bottom = this.getHeight();
        ViewCompat.setSystemGestureExclusionRects(this, this.exclusionRects);
        super.onLayout(b, n, n2, n3, n4);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // Masked actions 0, 1 and 2 are down, up and move; any other action, including cancel,
        // changes nothing. Returning true consumes every event, so the strip keeps receiving the
        // move stream after a down.
        switch (motionEvent.getAction() & 0xFF) {
            case 0: {
                this.setBackground(this.getContext().getDrawable(R.drawable.shape_font_initial_list_background));
                this.handleTouch(motionEvent);
                break;
            }
            case 1: {
                this.setBackgroundColor(this.getContext().getColor(R.color.dark_background));
                this.handleTouch(motionEvent);
                break;
            }
            case 2: {
                this.handleTouch(motionEvent);
                break;
            }
        }
        return true;
    }
}
