/*
 * Draws a time-range bar: a full-width track line through the vertical centre, a second line over
 * the selected span, and optionally two full-height end markers. Start and end are stored as
 * fractions of the view width and turned into pixels at draw time. Setters only store values;
 * nothing here invalidates the view, so changes appear on the next onDraw.
 */
package com.valnovan.vont

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat

class VideoTimeRangeView : View {

    /**
     * Paints the full track, while positionPaint paints the selected span and both markers.
     */
    private val paint: Paint = Paint()
    private val positionPaint: Paint = Paint()
    /**
     * Fractions of the view width; the defaults 0 and 1 cover the whole track.
     */
    private var startPosition: Float = 0F
    private var endPosition: Float = 1F
    private var shouldShowStartEndBar = false

    /**
     * The stroke defaults to 8 px, and positionPaint copies it so the track and span lines are
     * equally thick.
     */
    constructor(context: Context) : super(context) {
        this.paint.strokeWidth = 8F
        this.paint.color = ContextCompat.getColor(context, R.color.time_bar_track)
        this.paint.style = Paint.Style.STROKE
        this.positionPaint.strokeWidth = this.paint.strokeWidth
        this.positionPaint.color = ContextCompat.getColor(context, R.color.time_bar_range)
        this.positionPaint.style = Paint.Style.STROKE
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        this.paint.strokeWidth = 8F
        this.paint.color = ContextCompat.getColor(context, R.color.time_bar_track)
        this.paint.style = Paint.Style.STROKE
        this.positionPaint.strokeWidth = this.paint.strokeWidth
        this.positionPaint.color = ContextCompat.getColor(context, R.color.time_bar_range)
        this.positionPaint.style = Paint.Style.STROKE
    }

    /**
     * Clamps only the upper side: a stored 1.3 reads as 1, while a negative value is returned as
     * is.
     */
    fun getEndPosition(): Float {
        if (this.endPosition > 1F) {
            return 1F
        }
        return this.endPosition
    }

    /**
     * Uses the stored field, not the clamped getter, so a width of 400 and an end of 1.3 give 520.
     */
    fun getEndPositionInView(): Float {
        return this.width * this.endPosition
    }

    fun getStartPosition(): Float {
        if (this.startPosition < 0) {
            return 0F
        }
        return this.startPosition
    }

    fun getStartPositionInView(): Float {
        return this.width * this.startPosition
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = this.height * 0.5F
        val startX = getStartPositionInView()
        val endX = getEndPositionInView()
        val stopX = this.width.toFloat()
        // The track is drawn first and the span over it, so the span colour shows where they
        // overlap.
        canvas.drawLine(0F, cy, stopX, cy, this.paint)
        canvas.drawLine(startX, cy, endX, cy, this.positionPaint)
        if (this.shouldShowStartEndBar) {
            // Each marker is shifted left by half the stroke, then clamped so its stroke stays
            // inside the view: with stroke 8 and startX 0, x becomes -4 and is raised to 4,
            // covering pixels 0 to 8.
            val startPositionHalfBarWidth = this.positionPaint.strokeWidth * 0.5F
            var startPositionBarX: Float = startX - startPositionHalfBarWidth
            if (startPositionBarX < startPositionHalfBarWidth) {
                startPositionBarX = startPositionHalfBarWidth
            }
            canvas.drawLine(startPositionBarX, 0F, startPositionBarX, this.getHeight().toFloat(), this.positionPaint)
            var endPositionBarX: Float = endX - startPositionHalfBarWidth
            // With width 400 and endX 400, x is 396, and the cap at width minus half the stroke
            // keeps the marker's right edge at 400.
            if (endPositionBarX > (this.getWidth() - startPositionHalfBarWidth)) {
                endPositionBarX = this.getWidth() - startPositionHalfBarWidth
            }
            canvas.drawLine(endPositionBarX, 0F, endPositionBarX, this.getHeight().toFloat(), this.positionPaint)
        }
    }

    fun setColor(color: Int) {
        this.positionPaint.color = color
    }

    fun setEndPosition(endPosition: Float) {
        this.endPosition = endPosition
    }

    fun setPosition(startPosition: Float, endPosition: Float) {
        this.startPosition = startPosition
        this.endPosition = endPosition
    }

    fun setShouldShowStartEndBar(shouldShowStartEndBar: Boolean) {
        this.shouldShowStartEndBar = shouldShowStartEndBar
    }

    fun setStartPosition(startPosition: Float) {
        Log.d("setStartPosition", "start = " + startPosition)
        this.startPosition = startPosition
    }

    /**
     * Also changes the marker half-width that onDraw derives from positionPaint.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        this.paint.strokeWidth = strokeWidth
        this.positionPaint.strokeWidth = strokeWidth
    }

    fun setTrackColor(color: Int) {
        this.paint.color = color
    }

}
