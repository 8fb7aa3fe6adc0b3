/*
 * Only carries the activity reference; it has no state or behaviour of its own.
 */
package unnamed;

import com.valnovan.vont.VontActivity;

/**
 * The editor that a time range picker reports to.
 */
public final class PositionPickerListener {
    public final VontActivity activity;

    public PositionPickerListener(VontActivity activity) {
        this.activity = activity;
    }
}
