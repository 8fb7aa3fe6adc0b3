package com.valnovan.vont.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;


public final class VideoDrawer extends DrawerLayout {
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
            if (!isDrawerOpen(GravityCompat.START)) return false;
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // If the check throws, interception returns true, so the drawer takes the gesture and
            // the children stop receiving it.
            return true;
        }
    }

    // Consumes every touch while the start drawer is closed; while it is open the drawer handles it.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (!isDrawerOpen(GravityCompat.START)) return true;
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            // A failure here returns false, so the event goes back to the parent.
            return false;
        }
    }
}
