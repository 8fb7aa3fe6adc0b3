/*
 * Taps copy a pattern into the editor's slot views and then let the activity sync from them, and
 * long presses register a result listener before showing the confirm dialog, so the answer reaches
 * the pressed row.
 */
package unnamed;

import com.valnovan.phonto.color.ColorPatternActivity;
import com.valnovan.phonto.color.ColorPatternRecyclerView;
import com.valnovan.vont.R;

import java.util.ArrayList;

/**
 * Rows of the pattern list. A tap puts the row's colours into the slots and returns to the colour
 * editor. A long press on a saved pattern asks to delete it (ColorPatternListener).
 */
public final class PatternItemClickListener implements ColorItemClickListener {
    public final ColorPatternActivity activity;
    public final ColorPatternRecyclerView recyclerView;

    public PatternItemClickListener(ColorPatternActivity activity, ColorPatternRecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onItemClick(int position) {
        int[] pattern = recyclerView.getColors().get(position);
        ArrayList<ColorPatternSlotView> slots = activity.getBinding().slotLayout.getSlotViews();
        // Slots beyond the pattern get colour 0 and go inactive: with 3 colours and 5 slots, slots
        // 3 and 4 are cleared. Colours beyond the slot count are dropped.
        for (int i = 0; i < slots.size(); i++) {
            slots.get(i).setColor(i < pattern.length ? pattern[i] : 0);
            slots.get(i).setActive(i < pattern.length);
        }
        // Runs after every slot is set, so the activity reads the full new pattern.
        activity.syncSlotsWithColors();
        activity.toggleSectionVisibility();
    }

    @Override
    public void onItemLongClick(int position) {
        // Tab 1 holds the saved patterns; long presses on any other tab do nothing.
        if (activity.getBinding().tabLayout.getSelectedTabPosition() != 1) {
            return;
        }
        // Registered under the request key before the dialog shows, and it carries the pressed
        // position.
        FragmentHelper.setResultListener(activity, "requestKey", new ColorPatternListener(recyclerView, position));
        MessageDialogFactory.newConfirmDialog(R.string.confirm_remove_pattern, 23, null, null, null).show(activity);
    }
}
