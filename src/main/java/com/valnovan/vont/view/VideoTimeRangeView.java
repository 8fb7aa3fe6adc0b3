/*
 * Draws a horizontal track across the view and a range segment over it, both at mid-height, with
 * the range given as start and end fractions of the width. Vertical bars can mark the two ends, as
 * the draggable bar uses them. Callers either set the public fields directly or use the setters.
 * Neither triggers a redraw, so they must invalidate afterwards.
 */
package com.valnovan.vont.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.valnovan.vont.R;

/**
 * This represents a single time range display.
 */
public final class VideoTimeRangeView extends View {
    /**
     * These are fractions of the width, 0 to 1 by default. getStartPosition floors at 0 and
     * getEndPosition caps at 1, but drawing and the InView methods use the raw fields.
     */
    public float startPosition;
    public float endPosition = 1.f;
    public final Paint rangePaint = new Paint();
    public final Paint trackPaint = new Paint();
    public boolean showStartEndBar;

    public VideoTimeRangeView(final Context context) {
        super(context);
        trackPaint.setStrokeWidth(6);
        trackPaint.setColor(this.getContext().getColor(R.color.time_bar_track));
        trackPaint.setStyle(Paint.Style.STROKE);

        // The range starts as thick as the track, 6 px, and setStrokeWidth later changes both
        // together.
        rangePaint.setStrokeWidth(trackPaint.getStrokeWidth());
        rangePaint.setColor(this.getContext().getColor(R.color.time_bar_range));
        rangePaint.setStyle(Paint.Style.STROKE);
    }

    public VideoTimeRangeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStrokeWidth(6);
        trackPaint.setColor(this.getContext().getColor(R.color.time_bar_track));
        trackPaint.setStyle(Paint.Style.STROKE);

        rangePaint.setStrokeWidth(trackPaint.getStrokeWidth());
        rangePaint.setColor(this.getContext().getColor(R.color.time_bar_range));
        rangePaint.setStyle(Paint.Style.STROKE);
    }

    public void setShouldShowStartEndBar(final boolean shouldShowStartEndBar) {
        this.showStartEndBar = shouldShowStartEndBar;
    }

    public void setTrackColor(final int color) {
        trackPaint.setColor(color);
    }

    public void setColor(final int color) {
        rangePaint.setColor(color);
    }

    /**
     * change the thickness of the line
     */
    public void setStrokeWidth(final float width) {
        trackPaint.setStrokeWidth(width);
        rangePaint.setStrokeWidth(width);
    }

    /**
     * start position to end position, the range ratio is [0, 1]
     */
    public void setStartPosition(final float start) {
        Log.d("setStartPosition", "start = " + start);
        this.startPosition = start;
    }

    public float getStartPosition() {
        return startPosition < 0 ? 0 : startPosition;
    }

    public float getStartPositionInView() {
        return this.getWidth() * startPosition;
    }

    public void setEndPosition(final float end) {
        this.endPosition = end;
    }

    public float getEndPosition() {
        return endPosition > 1 ? 1 : endPosition;
    }

    public float getEndPositionInView() {
        return this.getWidth() * endPosition;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final float h = 0.5f * this.getHeight();
        final float startX = startPosition * this.getWidth();
        final float endX = endPosition * this.getWidth();
        canvas.drawLine(0, h, this.getWidth(), h, trackPaint);
        canvas.drawLine(startX, h, endX, h, rangePaint);
        if (showStartEndBar) {
            {
                final float startOffset = rangePaint.getStrokeWidth() * .5f;
                // The start bar moves left by half its stroke but stays at least half a stroke
                // from the left edge; with stroke 6 and start 0 it sits at 3, fully visible.
                final float x = Math.max(startX - startOffset, startOffset);
                canvas.drawLine(x, 0, x, this.getHeight(), rangePaint);
            }
            {
                final float startOffset = rangePaint.getStrokeWidth() * .5f;
                final float maxLeft = this.getWidth() - startOffset;
                // The end bar also moves left by half a stroke and is capped at width minus half a
                // stroke; at width 500 and end 1 it sits at 497.
                final float x = endX - startOffset > maxLeft ? maxLeft : endX - startOffset;
                canvas.drawLine(x, 0, x, this.getHeight(), rangePaint);
            }
        }
    }
}
