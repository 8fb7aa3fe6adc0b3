/*
 * Serves as the pinch-zoom listener for a preview image. When a gesture begins it records its
 * starting offsets, bounds and focus point, then shows a snapshot of the parent's current drawing
 * as a temporary bitmap. Each scale step sets the offsets from how far the focus has drifted since
 * the start, compounds the clamped scale factor and requests layout. At the end it moves to
 * ScalePending and snaps back to defaults if zoomed out, and the optional ScaleListener is told at
 * both begin and end.
 */
package com.valnovan.phonto

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import java.util.EventListener
import kotlin.math.max
import kotlin.math.min
import unnamed.EditPreviewView

/**
 * Pinch gestures update offsetX, offsetY and scaleFactor here. The parent must be an
 * EditPreviewView.
 */
class PreviewImageView : AppCompatImageView, ScaleGestureDetector.OnScaleGestureListener {

    interface ScaleListener: EventListener {
        fun onScaleBegin()
        fun onScaleEnd()
    }

    /**
     * prepareForScaling sets Scaling, onScaleEnd sets ScalePending, and reset returns to Normal.
     */
    enum class State { Normal, Scaling, Scaled, ScalePending }

    var state: State = State.Normal
    var offsetX: Float = 0f
    var offsetY: Float = 0f

    var scaleFactor: Float = 1.0f
    var scaleBaseRect : Rect = Rect()
    var onScaleListener: ScaleListener? = null
    /**
     * These values are captured at gesture start, so onScale measures drift from the start rather
     * than from the previous step.
     */
    private var scaleBaseOffsetX: Float = 0f
    private var scaleBaseOffsetY: Float = 0f
    private var scaleBaseFocusX: Float = 0f
    private var scaleBaseFocusY: Float = 0f

    constructor(context: Context): super(context) {
        // Fills the parent on both axes with weight 1, which assumes a LinearLayout-style parent.
        this.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        this.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    fun reset() {
        state = State.Normal
        scaleFactor = 1.0f
        offsetX = 0f
        offsetY = 0f

    }

    /**
     * Setting a real image also restores the Normal state, unit scale and zero offsets, while
     * setTmpImageBitmap leaves them untouched.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        reset()
    }

    fun setTmpImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
    }

    private fun multiplyScaleFactor(value: Float) {
        // Clamps to the range 0.3 to 2.0. For example, 1.5 × 1.6 = 2.4 becomes 2.0, and 0.5 × 0.5
        // = 0.25 becomes 0.3.
        scaleFactor = max(0.3f, min(scaleFactor * value, 2.0f))
    }

    fun prepareForScaling() {
        state = State.Scaling
        scaleBaseOffsetX = offsetX
        scaleBaseOffsetY = offsetY
        // Records this view's bounds in parent coordinates as they were at gesture start.
        scaleBaseRect.left = left
        scaleBaseRect.top = top
        scaleBaseRect.right = right
        scaleBaseRect.bottom = bottom
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        prepareForScaling()
        // Throws ClassCastException if the parent is not an EditPreviewView.
        val parent = this.parent as (EditPreviewView)
        parent.clearSelection()
        scaleBaseFocusX = detector.focusX
        scaleBaseFocusY = detector.focusY

        try {
            // Renders the parent into a bitmap the size of this view, shifted by (-left, -top) so
            // the area under the view lands at the origin; RGB_565 stores no alpha.
            val bitmap: Bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            canvas.translate(this.left * -1.0f, this.top * -1.0f)
            parent.draw(canvas)
            this.setTmpImageBitmap(bitmap)
        } catch (e: Exception) {
        }

        onScaleListener?.onScaleBegin()
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // For example, a start offset of 10 with a focus moving from 200 to 230 gives 40; the
        // detector's factor is a per-step ratio, so it compounds.
        offsetX = scaleBaseOffsetX + detector.focusX - scaleBaseFocusX
        offsetY = scaleBaseOffsetY + detector.focusY - scaleBaseFocusY
        multiplyScaleFactor(detector.scaleFactor)

        this.requestLayout()

        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // A zoomed-out result does not persist, because any scale below 1 resets the scale and
        // offsets before the state becomes ScalePending.
        if (scaleFactor < 1.0f) {
            reset()
        }
        state = State.ScalePending
        onScaleListener?.onScaleEnd()
        this.requestLayout()
    }

    companion object {
        const val TAG: String = "PreviewImageView"
    }
}
