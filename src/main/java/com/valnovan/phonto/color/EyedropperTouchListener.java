/*
 * Turns touches on the preview into panning of the eyedropper image. A press records the starting
 * point and each move shifts the image by the finger's travel. Both call detectColor, so the
 * colour under the fixed pointer updates as the finger moves.
 */
package com.valnovan.phonto.color;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

public final class EyedropperTouchListener
implements View.OnTouchListener {
    public final EyedropperActivity activity;

    public EyedropperTouchListener(EyedropperActivity eyedropperActivity) {
        this.activity = eyedropperActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.getClass();
        motionEvent.getClass();
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        // On API 31+ touches near the left edge are not handled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && rawX < 100) {
            return false;
        }
        EyedropperActivity eyedropperActivity = this.activity;
        EyedropperActivity.EyedropperImageView imageView = eyedropperActivity.imageView;
        switch (motionEvent.getAction()) {
            // Remembers the image's top-left and the touch point as the reference for the next
            // move. It samples at once, so a tap alone picks a colour.
            case MotionEvent.ACTION_DOWN: {
                imageView.setCurrentX(imageView.getLeft());
                imageView.setCurrentY(imageView.getTop());
                imageView.setOffsetX(rawX);
                imageView.setOffsetY(rawY);
                eyedropperActivity.detectColor();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                imageView.setMoving(false);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // While the scaling flag is set, moves are consumed without panning.
                if (imageView.getScaling()) return true;
                imageView.setMoving(true);
                // The delta is the last point minus the current point, so subtracting it moves the
                // image with the finger. For example, offsetX 300 and rawX 320 give deltaX −20, so
                // currentX grows by 20.
                int deltaX = imageView.getOffsetX() - rawX;
                int deltaY = imageView.getOffsetY() - rawY;
                imageView.setCurrentX(imageView.getCurrentX() - deltaX);
                imageView.setCurrentY(imageView.getCurrentY() - deltaY);
                imageView.layout(imageView.getCurrentX(), imageView.getCurrentY(),
                        imageView.getCurrentX() + imageView.getMeasuredWidth(),
                        imageView.getCurrentY() + imageView.getMeasuredHeight());
                // The current point becomes the new reference, so each move applies only the
                // travel since the previous event.
                imageView.setOffsetX(rawX);
                imageView.setOffsetY(rawY);
                eyedropperActivity.detectColor();
                return true;
            }
        }
        return true;
    }
}
