/*
 * Serves two callback roles with the same target and position. As a fragment result callback, it
 * deletes the saved color pattern at position and refreshes the recycler view. As a listener
 * event, it passes the target, taken as a StateSnapshot, and the position to the given
 * StateListener.
 */
package unnamed;

import android.os.Bundle;

import com.valnovan.phonto.color.ColorPatternRecyclerView;

public final class ColorPatternListener implements ResultCallback, ListenerEvent {
    public final Object target;
    public final int position;

    public ColorPatternListener(Object target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        ColorPatternRecyclerView recyclerView = (ColorPatternRecyclerView) this.target;
        var colors = AppUtils.loadColorPattern(recyclerView.getContext());
        // Positions beyond the end of the reloaded list are ignored, so a position that no longer
        // exists removes nothing.
        if (colors.size() - 1 >= this.position) {
            colors.remove(this.position);
            AppUtils.saveColorPattern(recyclerView.getContext(), colors);
            recyclerView.colors.clear();
            recyclerView.colors.addAll(colors);
            recyclerView.adapter.refresh();
        }
    }

    @Override
    public final void invoke(Object value) {
        // The target is cast to a different type in each role, so the object passed at
        // construction must match the callback that will actually fire, or a ClassCastException
        // follows.
        StateSnapshot snapshot = (StateSnapshot) this.target;
        StateListener listener = (StateListener) value;
        listener.onChanged(snapshot, this.position);
    }
}
