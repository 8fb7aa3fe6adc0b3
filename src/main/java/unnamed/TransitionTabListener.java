/*
 * On each tab change it reads the in side or the out side of the shared transition and pushes that
 * side's duration to the fragment's stepper and its style to the style list adapter. Any position
 * other than 0 counts as the out side. Reselecting or leaving a tab changes nothing.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.TextTransition;

/**
 * Switches the transition dialog between the fade in (tab 0) and fade out tabs: the style list and
 * the duration slider show the values of the chosen side.
 */
public final class TransitionTabListener implements TabLayout.OnTabSelectedListener {
    public final TextTransition transition;
    public final TransitionDialogFragment fragment;

    public TransitionTabListener(TextTransition transition, TransitionDialogFragment fragment) {
        this.transition = transition;
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        boolean in = tab.getPosition() == 0;
        long duration = in ? transition.getTransitionSecondsIn() : transition.getTransitionSecondsOut();
        // The stepper gets the raw value while its label divides by 1000, so a stored 1500 shows
        // as 1.5; the long is cast to int for the progress.
        fragment.stepper.setProgress((int) duration);
        fragment.stepper.setValueText(duration / 1000.0f);
        // The cast requires binding.second to be the RecyclerView whose adapter is a
        // TransitionStyleAdapter.
        RecyclerView list = (RecyclerView) fragment.binding.second;
        ((TransitionStyleAdapter) list.getAdapter()).setSelectedStyle(in ? transition.getStyleIn() : transition.getStyleOut());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
