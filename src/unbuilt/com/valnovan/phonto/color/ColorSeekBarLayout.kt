/*
 * Shows four stacked slider rows for red, green, blue and alpha, each ranging 0 to 255. Any row's
 * progress change rebuilds one ARGB color int from all four rows and passes it to the registered
 * listener, and each touch on a row is forwarded too. setColor pushes a color's channels into the
 * rows and getColor reads them back. When alpha is disallowed, the alpha row is hidden and both
 * color paths treat alpha as 255.
 */
package com.valnovan.phonto.color

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import com.valnovan.phonto.R
import com.valnovan.util.view.SeekBarLayout
import java.util.EventListener

class ColorSeekBarLayout : LinearLayout {

    private var redSeekBar: SeekBarLayout? = null
    private var greenSeekBar: SeekBarLayout? = null
    private var blueSeekBar: SeekBarLayout? = null
    private var alphaSeekBar: SeekBarLayout? = null

    /**
     * When false, getColor always reports alpha 255 and setColor pins the alpha row to 255
     * whatever the given color holds.
     */
    private var isAlphaAllowed = true

    interface ColorSeekBarLayoutListener : EventListener {
        fun onProgressChanged(color: Int)
        fun onTouch(v: View, event: MotionEvent)
    }

    /**
     * Stays null until setColorSeekBarLayoutListener is called; until then, progress changes and
     * touches reach no one.
     */
    private var listener: ColorSeekBarLayoutListener? = null

    /**
     * Both constructors build the same four rows in the order red, green, blue, alpha, so a change
     * to one constructor must be copied to the other.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f)
        // Keeps focus away from the child sliders.
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        redSeekBar = createColorSeekBarLayout(context, 0xFFCC2222.toInt())
        greenSeekBar = createColorSeekBarLayout(context, 0xFF22CC22.toInt())
        blueSeekBar = createColorSeekBarLayout(context, 0xFF2222FF.toInt())
        // 0x000000 marks the alpha row, both in createColorSeekBarLayout and in the change
        // callback's opaque rule, so changing this value breaks alpha handling.
        alphaSeekBar = createColorSeekBarLayout(context, 0x000000)

        addView(redSeekBar)
        addView(greenSeekBar)
        addView(blueSeekBar)
        addView(alphaSeekBar)
    }

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f)
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        redSeekBar = createColorSeekBarLayout(context, 0xFFCC2222.toInt())
        greenSeekBar = createColorSeekBarLayout(context, 0xFF22CC22.toInt())
        blueSeekBar = createColorSeekBarLayout(context, 0xFF2222FF.toInt())
        alphaSeekBar = createColorSeekBarLayout(context, 0x000000)

        addView(redSeekBar)
        addView(greenSeekBar)
        addView(blueSeekBar)
        addView(alphaSeekBar)
    }

    private fun createColorSeekBarLayout(context: Context, bgColor: Int): SeekBarLayout {
        // Only the alpha row gets R.string.alpha as its resource id; color rows pass 0.
        val backgroundResourceId = if (bgColor == 0x000000) {
            R.string.alpha
        } else {
            0
        }
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f)
        val seekBarLayout = SeekBarLayout(context, backgroundResourceId, layoutParams, Gravity.CENTER)
        seekBarLayout.setSeekBarProgressDrawableColor(bgColor)
        seekBarLayout.setPadding(0, 0, 0, 0)
        seekBarLayout.setMax(255)
        // Zero-padded to three digits, so a progress of 7 shows as "007".
        seekBarLayout.setPreviewText(String.format("%03d", 0))
        seekBarLayout.setStep(5)
        seekBarLayout.setOnTouchListener { v, event ->
            listener?.onTouch(v, event)
            // Returning false leaves the touch unconsumed, so the row still handles the drag
            // itself.
            false
        }
        seekBarLayout.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                seekBarLayout.setPreviewText(String.format("%03d", progress))
                // Moving a color channel while fully transparent makes the color opaque
                val alpha = if (alphaSeekBar!!.getProgress() == 0 && bgColor != 0x000000) {
                    alphaSeekBar!!.setProgress(255)
                    255
                } else {
                    alphaSeekBar!!.getProgress()
                }
                // The !! reads rely on all four rows being assigned in the constructor before any
                // progress change can fire.
                val red = redSeekBar!!.getProgress()
                val green = greenSeekBar!!.getProgress()
                val blue = blueSeekBar!!.getProgress()
                // For example, alpha 128, red 255, green 0 and blue 0 give 0x80FF0000.
                val color = Color.argb(alpha, red, green, blue)
                listener?.onProgressChanged(color)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        return seekBarLayout
    }

    /**
     * The animate flag goes to every channel except the pinned alpha, which is set without it.
     */
    fun setColor(color: Int, animate: Boolean) {
        redSeekBar?.setProgress(Color.red(color), animate)
        greenSeekBar?.setProgress(Color.green(color), animate)
        blueSeekBar?.setProgress(Color.blue(color), animate)
        if (isAlphaAllowed) {
            alphaSeekBar?.setProgress(Color.alpha(color), animate)
        } else {
            alphaSeekBar?.setProgress(255)
        }
    }

    /**
     * With rows at red 255, green 0, blue 0 and alpha 128, this returns 0x80FF0000 when alpha is
     * allowed and 0xFFFF0000 when it is not.
     */
    fun getColor(): Int {
        return if (isAlphaAllowed) {
            Color.argb(
                alphaSeekBar!!.getProgress(),
                redSeekBar!!.getProgress(),
                greenSeekBar!!.getProgress(),
                blueSeekBar!!.getProgress()
            );
        } else {
            Color.argb(
                255,
                redSeekBar!!.getProgress(),
                greenSeekBar!!.getProgress(),
                blueSeekBar!!.getProgress()
            );
        }
    }

    /**
     * Only the flag and visibility change here; the alpha row keeps its value until the next
     * setColor pins it.
     */
    fun setAlphaAllowed(allowed: Boolean) {
        isAlphaAllowed = allowed
        if (allowed) {
            alphaSeekBar?.visibility = View.VISIBLE
        } else {
            alphaSeekBar?.visibility = View.GONE
        }
    }

    fun setColorSeekBarLayoutListener(mListener: ColorSeekBarLayoutListener) {
        listener = mListener
    }

    companion object {
        const val TAG = "ColorSeekBarLayout"
    }
}
