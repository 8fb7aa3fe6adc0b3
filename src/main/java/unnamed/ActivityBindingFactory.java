/*
 * Holds the colour pattern screen's views as typed final fields, which the private constructor
 * resolves once, right after inflate builds the layout. Activities get an instance through
 * BindingInitializer kind 3. Other code then reads fields from it directly: ColorAnimatorListener
 * flashes slotLayout, and ColorResultListener sets colours through colorSeekBarLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.StylePreviewLayout;
import com.valnovan.phonto.color.ColorPatternRecyclerView;
import com.valnovan.phonto.color.ColorPatternSlotLayout;
import com.valnovan.phonto.color.ColorPickerLayout;
import com.valnovan.phonto.color.ColorSeekBarLayout;
import com.valnovan.vont.R;

/**
 * View binding of the colour pattern screen (R.layout.activity_color_pattern).
 */
public final class ActivityBindingFactory {
    /**
     * The layout's top element. inflate casts it to ConstraintLayout, so changing the root type in
     * the XML breaks inflation with ClassCastException.
     */
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final StylePreviewLayout stylePreviewLayout;
    public final Spinner styleSpinner;
    public final ColorPatternSlotLayout slotLayout;
    public final ColorPatternRecyclerView colorPatternRecyclerView;
    /**
     * Typed as a plain View, so callers can use only generic View methods on it without a cast.
     */
    public final View patternListExtraView;
    public final TabLayout tabLayout;
    public final ColorPickerLayout colorActionLayout;
    public final ColorSeekBarLayout colorSeekBarLayout;

    private ActivityBindingFactory(ConstraintLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        stylePreviewLayout = root.findViewById(R.id.style_preview_layout);
        styleSpinner = root.findViewById(R.id.style_spinner);
        slotLayout = root.findViewById(R.id.slot_layout);
        colorPatternRecyclerView = root.findViewById(R.id.color_pattern_recycler_view);
        patternListExtraView = root.findViewById(R.id.pattern_list_extra_view);
        tabLayout = root.findViewById(R.id.tab_layout);
        colorActionLayout = root.findViewById(R.id.color_action_layout);
        colorSeekBarLayout = root.findViewById(R.id.color_seek_bar_layout);
    }

    public static ActivityBindingFactory inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the returned view is the layout root itself, and the caller
        // attaches it.
        return new ActivityBindingFactory((ConstraintLayout) inflater.inflate(R.layout.activity_color_pattern, null, false));
    }
}
