/*
 * Helpers that let tests drive views without a real screen. touch sends one MotionEvent; layOut
 * and draw give a view a size and render it into a bitmap, so draw needs a view that was laid out
 * first. find is a depth-first search that seekBarOf uses, and other helpers use it to reach a
 * child deep in a tree.
 */
package com.valnovan.vont;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.valnovan.util.view.SeekBarLayout;

/**
 * Test helpers for views: touches as a finger gives them, laying out a view at a size, drawing it,
 * and finding views inside one.
 */
final class TestViews {
    private TestViews() {
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and the meta state is 0; each call is a separate
        // event, so a gesture is built from several calls.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once dispatch returns.
        event.recycle();
    }

    /** Measures and lays out the view at exactly width x height. */
    static void layOut(View view, int width, int height) {
        // EXACTLY specs force the view to the given size whatever its layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    static Bitmap draw(View view) {
        // Sized from the view's current layout; a view with zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The first view of the type in the tree, the view itself included, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        // The search is pre-order and depth-first: a parent is checked before its children, and
        // earlier children before later ones.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails the test when the slider holds no SeekBar, instead of returning null.
     */
    static SeekBar seekBarOf(SeekBarLayout slider) {
        SeekBar seekBar = find(slider, SeekBar.class);
        if (seekBar == null) {
            throw new AssertionError("no seek bar");
        }
        return seekBar;
    }
}
