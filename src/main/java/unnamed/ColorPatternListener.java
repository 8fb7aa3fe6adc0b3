/*
 * Removes one saved color pattern when a fragment result arrives. It reloads the stored list,
 * drops the entry at position and saves the shorter list. It then copies that list into the
 * recycler view's own colors and asks the adapter to refresh. The target is cast to the recycler
 * view each time a result comes in.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.valnovan.phonto.color.ColorPatternRecyclerView;

/**
 * The confirmed deletion of the saved pattern at position; target is the pattern list.
 */
public final class ColorPatternListener implements FragmentResultListener {
    public final Object target;
    public final int position;

    public ColorPatternListener(Object target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        ColorPatternRecyclerView recyclerView = (ColorPatternRecyclerView) this.target;
        var colors = AppUtils.getColorPattern(recyclerView.getContext());
        // The position must still be a valid index in the freshly loaded list: with 3 saved
        // patterns, positions 0 to 2 are removed and 3 is ignored, so a position that no longer
        // exists changes nothing.
        if (colors.size() - 1 >= this.position) {
            colors.remove(this.position);
            AppUtils.saveColorPattern(recyclerView.getContext(), colors);
            recyclerView.colors.clear();
            recyclerView.colors.addAll(colors);
            recyclerView.adapter.refresh();
        }
    }
}
