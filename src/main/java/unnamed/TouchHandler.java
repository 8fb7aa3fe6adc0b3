/*
 * For kind 0, forwards touches on a colour seek bar layout to its colour listener's
 * onSeekBarTouched when a listener is set; other kinds do nothing.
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
                ColorSeekBarLayoutListener colorListener = colorSeekBarLayout.colorListener;
                if (colorListener != null) {
                    colorListener.onSeekBarTouched();
                }
                break;
        }
        // Returns false in every case, so the touched view still receives and handles the event
        // itself.
        return false;
    }
}
