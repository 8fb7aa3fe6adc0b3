/*
 * Handles a pick from the text list in four steps: it marks the text as selected in the preview,
 * seeks playback to the text's start, sets the preview's default visibilities for that same start
 * time, and then refreshes the activity's edit layout.
 */
package unnamed;

import com.valnovan.phonto.TextImageView;
import com.valnovan.vont.VontActivity;

/**
 * Selects the text chosen in the text list and moves playback to its start.
 */
public final class TextListDialogListener {
    public final VontActivity activity;

    public TextListDialogListener(VontActivity activity) {
        this.activity = activity;
    }

    public void onSelect(TextImageView text) {
        activity.getBinding().previewLayout.setSelected(text);
        activity.seekTo(text.getTransition().getTimeRangeStart());
        activity.getBinding().previewLayout.setDefaultVisibilities(text.getTransition().getTimeRangeStart());
        activity.updateEditLayout();
    }
}
