package com.valnovan.vont.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;

import unnamed.xa0;

public final class VideoDrawer extends xa0 {
    public VideoDrawer(Context context) {
        // Passes a null AttributeSet, as the one-argument constructor has no XML attributes.
        super(context, /* attrs= */ null);
    }

    public VideoDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Only lets the drawer intercept touches while the start drawer is open.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            final View drawer = f(GravityCompat.START);
            if (drawer == null || !m(drawer)) return false;
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // If the check throws, interception returns true, so the drawer takes the gesture and
            // the children stop receiving it.
            return true;
        }
    }

    // Consumes every touch; the drawer handles it only while the start drawer is open.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            final View drawer = f(GravityCompat.START);
            if (drawer == null || !m(drawer)) return true;
            super.onTouchEvent(ev);
            // The result of super is ignored, so events the drawer does not handle are still
            // consumed.
            return true;
        } catch (Exception e) {
            // A failure here returns false, so the event goes back to the parent.
            return false;
        }
    }
}
