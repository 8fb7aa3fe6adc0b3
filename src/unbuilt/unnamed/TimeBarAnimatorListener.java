/*
 * Runs show and hide side effects for a player controls layout at the start and end of an
 * animation, with the action chosen by the byte id. Id 0 hides: its start animates the time bar
 * toward 0, and its end makes the header, center, footer and minimal controls INVISIBLE (4). Id 1
 * shows: its start makes them VISIBLE (0) and animates the time bar toward 1. Ids 2 and 3 hide the
 * group at start and show it at end. Ids 4 and 5 each show one panel at start and hide the other
 * panel at end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.media3.ui.DefaultTimeBar;

public final class TimeBarAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Picks the branch in both callbacks. In onAnimationEnd, id 1 and unmatched ids fall back to
     * the adapter's default. In onAnimationStart, any unmatched id, such as 5, shows the side
     * panel.
     */
    public final byte actionId;
    public final PlayerControlsLayout controls;

    public TimeBarAnimatorListener(PlayerControlsLayout controls, byte actionId) {
        super();
        this.actionId = actionId;
        this.controls = controls;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        byte actionId = this.actionId;
        PlayerControlsLayout controls = this.controls;
        switch (actionId) {
            case 0:
                // INVISIBLE rather than GONE, so the hidden bars keep their layout space.
                View view = controls.headerBar;
                if (view != null) {
                    view.setVisibility(4);
                }
                View view2 = controls.centerControls;
                if (view2 != null) {
                    view2.setVisibility(4);
                }
                View view3 = controls.footerBar;
                if (view3 != null) {
                    view3.setVisibility(4);
                }
                View view4 = controls.minimalControls;
                if (view4 != null) {
                    view4.setVisibility(4);
                }
                return;
            case 2:
                controls.setGroupVisibility(0);
                return;
            case 3:
                controls.setGroupVisibility(0);
                return;
            case 4:
                View view5 = controls.sidePanel;
                if (view5 != null) {
                    view5.setVisibility(4);
                }
                return;
            case 5:
                View view6 = controls.slidingPanel;
                if (view6 != null) {
                    view6.setVisibility(4);
                }
                return;
            default:
                super.onAnimationEnd(animation);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        byte actionId = this.actionId;
        PlayerControlsLayout controls = this.controls;
        switch (actionId) {
            case 0: {
                View timeBarView = controls.timeBar;
                // The time bar animation is skipped in minimal mode or when the time bar is not a
                // DefaultTimeBar.
                if (timeBarView instanceof DefaultTimeBar && !controls.minimalMode) {
                    DefaultTimeBar timeBar = (DefaultTimeBar) timeBarView;
                    ValueAnimator scaleAnimator = timeBar.E;
                    // A running animation E is cancelled, then restarted from F to 0 over 250 ms.
                    if (scaleAnimator.isStarted()) {
                        scaleAnimator.cancel();
                    }
                    scaleAnimator.setFloatValues(timeBar.F, 0.0F);
                    scaleAnimator.setDuration(250L);
                    scaleAnimator.start();
                }
                return;
            }
            case 1: {
                View view = controls.headerBar;
                if (view != null) {
                    view.setVisibility(0);
                }
                View view2 = controls.centerControls;
                if (view2 != null) {
                    view2.setVisibility(0);
                }
                View view3 = controls.footerBar;
                if (view3 != null) {
                    view3.setVisibility(0);
                }
                View view4 = controls.minimalControls;
                if (view4 != null) {
                    // Minimal controls become visible only in minimal mode; otherwise they stay
                    // INVISIBLE while the other bars appear.
                    view4.setVisibility(controls.minimalMode ? 0 : 4);
                }
                View timeBarView = controls.timeBar;
                if (timeBarView instanceof DefaultTimeBar && !controls.minimalMode) {
                    DefaultTimeBar timeBar = (DefaultTimeBar) timeBarView;
                    ValueAnimator scaleAnimator = timeBar.E;
                    if (scaleAnimator.isStarted()) {
                        scaleAnimator.cancel();
                    }
                    // G is cleared before E restarts from F toward 1 over 250 ms.
                    timeBar.G = false;
                    scaleAnimator.setFloatValues(timeBar.F, 1.0F);
                    scaleAnimator.setDuration(250L);
                    scaleAnimator.start();
                }
                return;
            }
            case 2:
                // Ids 2 and 3 behave the same here and in onAnimationEnd: the group is hidden for
                // the animation and shown again when it ends.
                controls.setGroupVisibility(4);
                return;
            case 3:
                controls.setGroupVisibility(4);
                return;
            case 4: {
                View panel = controls.slidingPanel;
                if (panel != null) {
                    panel.setVisibility(0);
                    // The sliding panel is made visible already offset by its own width, both as
                    // translation and as scroll.
                    panel.setTranslationX(panel.getWidth());
                    panel.scrollTo(panel.getWidth(), 0);
                }
                return;
            }
            default: {
                View panel = controls.sidePanel;
                if (panel != null) {
                    panel.setVisibility(0);
                }
                return;
            }
        }
    }
}
