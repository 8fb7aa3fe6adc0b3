/*
 * Works on whichever slot the activity currently targets. When no slot is targeted, both callbacks
 * do nothing.
 */
package unnamed;

import com.valnovan.phonto.color.ColorPatternActivity;

/**
 * The pattern screen's colour sliders edit the selected slot. A touch makes an empty slot take
 * part in the pattern; a new colour goes into the slot and the pattern is rebuilt from the slots.
 */
public final class ColorSeekBarListener implements ColorSeekBarLayoutListener {
    public final ColorPatternActivity activity;
    public final byte kind;

    public ColorSeekBarListener(ColorPatternActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(int color) {
        ColorPatternSlotView slot = activity.targetSlotView;
        // An inactive slot ignores slider changes, so it follows the sliders only after a touch or
        // ColorResultListener has activated it.
        if (slot != null && slot.isActive) {
            slot.setColor(color);
            // Called after each accepted change, which keeps the activity's pattern in step with
            // the slot colours.
            activity.syncSlotsWithColors();
        }
    }

    @Override
    public void onSeekBarTouched() {
        ColorPatternSlotView slot = activity.targetSlotView;
        if (slot != null) {
            slot.setActive(true);
        }
    }
}
