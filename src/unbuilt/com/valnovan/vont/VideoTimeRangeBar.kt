/*
 * Provides a touch bar for dragging the start and end handles of a time range shown by a child
 * VideoTimeRangeView that fills it. Positions are stored on that view as fractions of its width. A
 * down event chooses the nearer handle if it lies within reach. Move events then drag that handle,
 * and up or cancel ends the gesture. The listener hears about every change during the drag and
 * once when it ends.
 */
package com.valnovan.vont

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import kotlin.math.abs

class VideoTimeRangeBar : LinearLayout, View.OnTouchListener {
    companion object {
        const val TAG = "VideoTimeRangeBar"
    }

    constructor(context: Context) : super(context) {
        // Both constructors build the same child, which is the only value timeRangeView ever
        // holds.
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1F)
        timeRangeView = VideoTimeRangeView(context)
        timeRangeView.layoutParams = params
        timeRangeView.shouldShowStartEndBar = true
        addView(timeRangeView)
        setOnTouchListener(this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1F)
        timeRangeView = VideoTimeRangeView(context)
        timeRangeView.layoutParams = params
        timeRangeView.shouldShowStartEndBar = true
        addView(timeRangeView)
        setOnTouchListener(this)
    }

    val timeRangeView: VideoTimeRangeView
    private var listener: VideoEditLayout.VideoEditListener? = null
    /**
     * offsetX is the last x applied, downOffsetX is where the gesture began, and currentX is the
     * accumulated handle x in pixels.
     */
    private var offsetX = 0f
    private var downOffsetX = 0f
    private var currentX = 0f
    private var moving = false
    private var isStartPositionActive = false
    private var isEndPositionActive = false

    /**
     * Always returning true keeps the whole gesture delivered to this listener.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val x = event!!.x
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                currentX = x
                offsetX = x
                downOffsetX = x
                // Pick the handle nearest to the touch, if it is close enough
                val position1 = timeRangeView.startPositionInView
                val position2 = timeRangeView.endPositionInView
                val diff1 = abs(position1 - offsetX)
                val diff2 = abs(position2 - offsetX)
                // The reach is 40 dp converted to pixels, so density 3 gives 120 px. On a tie the
                // start handle is chosen.
                val threshold = 40 * Resources.getSystem().displayMetrics.density
                if (diff1 <= diff2) {
                    if (diff1 < threshold) {
                        isStartPositionActive = true
                    }
                } else {
                    if (diff2 < threshold) {
                        isEndPositionActive = true
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // This slop is 16 raw pixels and is not density-scaled. Because offsetX stays at
                // the down point until moving starts, the first applied step carries the full
                // distance since the down event.
                if (!moving && abs(downOffsetX - x) > 16) moving = true
                if (moving) {
                    val offsetXOnMoving = offsetX - x
                    currentX -= offsetXOnMoving
                    if (isStartPositionActive) {
                        // The start is kept strictly before the end, and a move that would cross
                        // it is dropped. currentX still advances, so the handle catches up once
                        // the finger returns.
                        if (currentX / timeRangeView.width < timeRangeView.endPosition) {
                            var position = currentX / timeRangeView.width
                            // Snap to the very start when close to it
                            if (position < 0.015) position = 0F
                            timeRangeView.startPosition = position
                            timeRangeView.invalidate()
                            listener?.onTimeRangeIsChanging(true, timeRangeView.startPosition, timeRangeView.endPosition)
                        }
                    }
                    else if (isEndPositionActive) {
                        // The end is likewise kept strictly after the start, and it does not snap.
                        if (currentX / timeRangeView.width > timeRangeView.startPosition) {
                            timeRangeView.endPosition = currentX / timeRangeView.width
                            timeRangeView.invalidate()
                            listener?.onTimeRangeIsChanging(false, timeRangeView.startPosition, timeRangeView.endPosition)
                        }
                    }
                    offsetX = x
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // The final callback fires only for a real drag of a handle, and it reports which
                // handle moved. The flags are cleared so the next gesture starts fresh.
                if (moving && (isStartPositionActive || isEndPositionActive)) {
                    listener?.onTimeRangeDidChanged(isStartPositionActive, timeRangeView.startPosition, timeRangeView.endPosition)
                }
                moving = false
                isStartPositionActive = false
                isEndPositionActive = false
            }
        }
        return true
    }

    /**
     * Without a listener, drags still update the view but nothing is notified.
     */
    fun setVideoEventListener(listener: VideoEditLayout.VideoEditListener) {
        this.listener = listener
    }
}
