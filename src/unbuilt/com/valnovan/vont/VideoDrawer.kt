/*
 * A DrawerLayout that reacts to touch only while its start drawer is open. When the drawer is
 * closed it neither intercepts nor handles gestures, so the content beneath keeps them. Any
 * exception thrown by the DrawerLayout's own touch handling is swallowed.
 */
package com.valnovan.vont

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent

import androidx.drawerlayout.widget.DrawerLayout

class VideoDrawer : DrawerLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )

    // Touches are only handled by the drawer while the start drawer is open
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            if (!isDrawerOpen(Gravity.START)) {
                return false
            } else {
                super.onInterceptTouchEvent(ev)
            }
        } catch (ignored: Exception) {
            // If the parent's interception throws, the gesture is claimed here rather than passed
            // to children.
            true
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            if (!isDrawerOpen(Gravity.START)) {
                // While closed, the event is reported as consumed without DrawerLayout acting on
                // it.
                return true
            } else {
                super.onTouchEvent(ev)
            }
        } catch (ignored: Exception) {
            // A failing super call reports the event as unhandled.
            false
        }
    }
}
