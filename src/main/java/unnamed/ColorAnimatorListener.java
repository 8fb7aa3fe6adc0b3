/*
 * Called on every frame of a ValueAnimator, it copies the animator's current value onto the slot
 * row's background.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.valnovan.phonto.color.ColorPatternActivity;

/**
 * The save feedback of the pattern screen: the row of slots flashes and fades back.
 */
public final class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ColorPatternActivity activity;
    public final byte kind;

    public ColorAnimatorListener(ColorPatternActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofArgb does. Any other value
        // type throws ClassCastException here.
        activity.getBinding().slotLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
