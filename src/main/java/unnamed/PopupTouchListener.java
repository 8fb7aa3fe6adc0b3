/*
 * The listener sits on the backdrop behind the picker's controls and consumes every touch it
 * receives.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Touches on the time range picker's backdrop: a touch outside the controls closes the picker and
 * brings the edit bar back.
 */
public final class PopupTouchListener implements View.OnTouchListener {
    public final byte kind;
    public final LinearLayout controls;
    public final VideoTimeRangePicker picker;

    public PopupTouchListener(byte kind, LinearLayout controls, VideoTimeRangePicker picker) {
        this.kind = kind;
        this.controls = controls;
        this.picker = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            // The hit rect is in the parent's coordinates. These match the event's coordinates
            // when controls is a direct child of the touched view.
            controls.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                picker.dismissPopupAndRestore();
            }
        }
        // Returning true for every event keeps touches from passing to views beneath the backdrop.
        return true;
    }
}
