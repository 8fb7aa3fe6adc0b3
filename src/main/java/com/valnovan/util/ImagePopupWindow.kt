/*
 * Shows one bitmap full screen in a focusable popup. A black, centred LinearLayout holds a
 * fit-centred image view, and the popup wraps that layout at full size with a custom animation. A
 * tap on the layout closes the popup. Callers may add a long-click handler before showing it over
 * any view.
 */
package com.valnovan.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatImageView

import com.valnovan.vont.R

class ImagePopupWindow (context: Context, bitmap: Bitmap) {

    private val popup: PopupWindow
    private val layout: LinearLayout

    init {
        // One params object serves both layout and image; weight 1.0 makes the image take all the
        // layout's space.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)

        layout = LinearLayout(context)
        layout.layoutParams = layoutParams
        layout.setBackgroundColor(Color.BLACK)
        layout.gravity = Gravity.CENTER

        val imageView = AppCompatImageView(context)
        imageView.layoutParams = layoutParams
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageBitmap(bitmap)

        layout.addView(imageView)

        // The final true makes the popup focusable, so it takes input while shown.
        popup = PopupWindow(
            layout,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, true)
        popup.animationStyle = R.style.popup_window_animation

        // The image view is not set clickable, so taps on the picture reach the layout and close
        // the popup.
        layout.setOnClickListener { popup.dismiss() }
    }

    fun setOnLongClickListener(listener: View.OnLongClickListener){
        layout.setOnLongClickListener(listener)
    }

    fun showAtLocation(v: View) {
        popup.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
