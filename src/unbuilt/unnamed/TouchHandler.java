/*
 * Touch listener whose behaviour is picked by kind. It relays seek bar touches to a colour
 * listener, tracks taps on a tap detector, reports presses and releases on a preview slider, or
 * triggers a click. It never consumes the event and returns false in every branch.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valnovan.phonto.color.ColorSeekBarLayout;

public final class TouchHandler implements View.OnTouchListener {
    public final byte kind;
    public final Object target;

    public TouchHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                ColorSeekBarLayout colorSeekBarLayout = (ColorSeekBarLayout) this.target;
                ColorListener colorListener = colorSeekBarLayout.colorListener;
                if (colorListener != null) {
                    colorListener.onSeekBarTouched();
                }
                break;
            case 1:
                TapDetector tapDetector = (TapDetector) this.target;
                // Action 1 is MotionEvent.ACTION_UP. tapPending is cleared when the previous up
                // was more than 300 ms ago or the clock reads earlier, so handleTap sees it set
                // only for a quick repeat. Example: ups at 1000 ms and 1200 ms keep it set.
                if (event.getAction() == 1) {
                    long sinceLastTapMs = SystemClock.uptimeMillis() - tapDetector.lastTapTimeMs;
                    if (sinceLastTapMs < 0 || sinceLastTapMs > 300) {
                        tapDetector.tapPending = false;
                    }
                    tapDetector.handleTap();
                    tapDetector.tapPending = true;
                    tapDetector.lastTapTimeMs = SystemClock.uptimeMillis();
                }
                break;
            case 2:
                PreviewSlider previewSlider = (PreviewSlider) this.target;
                event.getClass();
                int action = event.getAction();
                // Action 0, ACTION_DOWN, calls onTouchDown and ACTION_UP calls onTouchUp; other
                // actions are ignored.
                if (action != 0) {
                    if (action == 1) {
                        SeekBarListener seekBarListener = previewSlider.seekBarListener;
                        if (seekBarListener != null) {
                            seekBarListener.onTouchUp();
                        }
                    }
                } else {
                    SeekBarListener pressListener = previewSlider.seekBarListener;
                    if (pressListener != null) {
                        pressListener.onTouchDown();
                    }
                }
                return false;
            default:
                ((dramerex.ze3) this.target).g.set(true);
                // performClick runs the view's click handling from the touch.
                view.performClick();
                break;
        }
        return false;
    }
}
