/*
 * The position of each newly selected tab goes straight to loadColorList as the section index.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.color.ColorPatternActivity;

/**
 * The tabs above the pattern list: 0 the built-in patterns, 1 the saved ones.
 */
public final class PatternSectionListener implements TabLayout.OnTabSelectedListener {
    public final ColorPatternActivity activity;
    public final byte kind;

    public PatternSectionListener(ColorPatternActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.loadColorList(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the current tab does not reload the list.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
