/*
 * Hosts one full-size VideoTimeRangeView with visible end bars and turns horizontal drags on it
 * into new start or end fractions. A down event picks the nearer handle if it lies within 40 dp.
 * Once a move passes a 16 px slop, each move updates that handle, redraws it and reports the range
 * to the listener. Lifting or cancelling reports the final range once more and clears the drag
 * state. The listener must be a VontActivity, because every report casts it to that type.
 */
package com.valnovan.vont.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.valnovan.vont.VontActivity;

import java.util.Objects;

import unnamed.VideoEventListener;

/**
 * This view contains a VideoTimeRangeView and lets users drag its start and end.
 */
public final class VideoTimeRangeBar extends LinearLayout implements View.OnTouchListener {
    /**
     * Drag state lasts across events: down chooses draggingStart or draggingEnd, dragging turns on
     * after the slop, and up or cancel resets all three.
     */
    public boolean dragging, draggingStart, draggingEnd;
    public float downX, lastTouchX, touchAnchorX;
    public VideoEventListener eventListener;
    public final VideoTimeRangeView timeRangeView;

    public VideoTimeRangeBar(final Context context) {
        super(context);
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                     LayoutParams.MATCH_PARENT, /* weight= */ 1);
        timeRangeView = new VideoTimeRangeView(Objects.requireNonNull(this.getContext()));
        timeRangeView.setLayoutParams(params);
        timeRangeView.setShouldShowStartEndBar(true);
        addView(timeRangeView);
        this.setOnTouchListener(this);
    }

    public VideoTimeRangeBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                     LayoutParams.MATCH_PARENT, /* weight= */ 1);
        timeRangeView = new VideoTimeRangeView(Objects.requireNonNull(this.getContext()));
        timeRangeView.setLayoutParams(params);
        timeRangeView.setShouldShowStartEndBar(true);
        addView(timeRangeView);
        this.setOnTouchListener(this);
    }

    public void setVideoEventListener(@NonNull final VideoEventListener eventListener) {
        this.eventListener =  eventListener;
    }

    public VideoTimeRangeView getTimeRangeView() {
        return timeRangeView;
    }

    /**
     * Modify the startPosition and endPosition of the VideoTimeRangeView.
     * If startPosition is dragged to near zero, it clamps to zero.
     * startPosition is kept below endPosition, and endPosition above startPosition.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent e) {
        final float currentX = e != null ? e.getX() : 0f;
        final int action = e.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touchAnchorX = currentX;
            lastTouchX = currentX;
            downX = currentX;
            final float startX = timeRangeView.getStartPositionInView();
            final float endX = timeRangeView.getEndPositionInView();
            final float startDx = Math.abs(startX - lastTouchX);
            final float endDx = Math.abs(endX - lastTouchX);
            // The grab radius is 40 dp in pixels. At density 2.75 that is 110 px, so with handles
            // at 100 and 500, a touch at 150 grabs the start handle. Ties go to the start handle,
            // and a touch beyond the radius of both grabs neither.
            final float clampedDx = 40 * Resources.getSystem().getDisplayMetrics().density;
            if (startDx <= endDx) {
                if (startDx < clampedDx) draggingStart = true;
            } else {
                if (endDx < clampedDx) draggingEnd = true;
            }
            break;

        case MotionEvent.ACTION_MOVE:
            // Moves are ignored until the finger is more than 16 raw pixels from the down point,
            // and lastTouchX stays at downX meanwhile, so the first accepted move jumps straight
            // to the finger.
            if (!(dragging || Math.abs(downX - currentX) > 16f)) break;
            dragging = true;
            // Adds the movement since the last event. Because the anchor and lastTouchX both start
            // at downX, the anchor ends up equal to the current x.
            touchAnchorX = touchAnchorX - (lastTouchX - currentX);

            if (draggingStart) {
                if (touchAnchorX / timeRangeView.getWidth() < timeRangeView.getEndPosition()) {
                    float startPosition = touchAnchorX / timeRangeView.getWidth();
                    // Fractions under 0.015 snap to 0, including negative ones from dragging past
                    // the left edge. With width 1000, x 12 gives 0.012 and thus 0.
                    startPosition = startPosition < .015 ? 0 : startPosition;
                    timeRangeView.setStartPosition(startPosition);
                    timeRangeView.invalidate();
                    if (eventListener != null)
                        ((VontActivity) eventListener).updateTextTimeRange(timeRangeView.getStartPosition(),
                                                                           timeRangeView.getEndPosition(),
                                                                           true);
                }
            } else if (draggingEnd) {
                if (touchAnchorX / timeRangeView.getWidth() > timeRangeView.getStartPosition()) {
                    // No upper clamp is applied here; getEndPosition caps the reported value at 1.
                    timeRangeView.setEndPosition(touchAnchorX / timeRangeView.getWidth());
                    timeRangeView.invalidate();
                    if (eventListener != null)
                        ((VontActivity) eventListener).updateTextTimeRange(timeRangeView.getStartPosition(),
                                                                           timeRangeView.getEndPosition(),
                                                                           false);
                }
            }
            lastTouchX = currentX;
            break;

        case MotionEvent.ACTION_UP:
            // nobreak
        case MotionEvent.ACTION_CANCEL:
            // Only a real drag of a grabbed handle reports again; the last argument is true when
            // the start handle was dragged.
            if (dragging && (draggingStart || draggingEnd)) {
                if (eventListener != null)
                    ((VontActivity) eventListener).updateTextTimeRange(timeRangeView.getStartPosition(),
                                                                       timeRangeView.getEndPosition(),
                                                                       draggingStart);
            }
            dragging = draggingStart = draggingEnd = false;
            break;
        }
        // Consuming every event, even a down that grabs nothing, keeps the following moves coming
        // to this listener.
        return true;
    }
}
