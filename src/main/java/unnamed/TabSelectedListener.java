/*
 * target is cast by kind, so a kind paired with the wrong target type throws ClassCastException on
 * the first tab change; kinds other than 1 to 3 do nothing.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.font.FontActivity;

/**
 * Tab changes. Kind 1: the font screen shows the list of the new tab and remembers the tab.
 * Kind 2: the style editor rebuilds its menu and the controls of the new tab, also when the tab
 * is selected again, as onCreate does with the first tab that the layout has selected. Kind 3:
 * the time range picker shows the start (tab 0) or the end.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final Object target;
    public final byte kind;

    public TabSelectedListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (kind == 1) {
            FontActivity activity = (FontActivity) target;
            int position = tab.getPosition();
            // Mode 0 is Context.MODE_PRIVATE. apply writes in the background, so the tab is
            // remembered without blocking the UI.
            activity.getSharedPreferences("phonto_pref", 0).edit().putInt("selectedTabPosition", position).apply();
            // Tab 2 shows star icons and tab 1 shows a footer; other tabs show neither.
            activity.getBinding().fontList.setShowStarIcon(position == 2);
            activity.getBinding().fontList.setShowFooter(position == 1);
            // The new fonts are set first, so updateInitialList and scrollToSelectedFont work on
            // the new tab's list.
            activity.getBinding().fontList.setFonts(activity.getFontsForTab());
            activity.updateInitialList();
            activity.scrollToSelectedFont();
            activity.invalidateOptionsMenu();
        } else if (kind == 2) {
            TextStyleActivity activity = (TextStyleActivity) target;
            activity.invalidateOptionsMenu();
            activity.updateControls();
        } else if (kind == 3) {
            VideoTimeRangePicker picker = (VideoTimeRangePicker) target;
            picker.updatePickers();
            picker.updateTimeRangeView();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Only the style editor reacts when a tab is selected again.
        if (kind == 2) {
            onTabSelected(tab);
        }
    }
}
