/*
 * Inflates the style editor layout with no parent and looks up the toolbar, preview, tab bar,
 * colour bar and slider container once, keeping them in final fields for the activity to use.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.StylePreviewLayout;
import com.valnovan.phonto.color.ColorPickerLayout;
import com.valnovan.vont.R;

/**
 * View binding of the style editor (R.layout.activity_text_style).
 */
public final class TextStyleBinding {
    public final LinearLayoutCompat root;
    public final Toolbar toolbar;
    public final StylePreviewLayout previewLayout;
    public final TabLayout tabLayout;
    public final ColorPickerLayout colorBar;
    public final LinearLayout sliderContainer;

    private TextStyleBinding(LinearLayoutCompat root) {
        this.root = root;
        // findViewById returns null for an id the layout lacks, so each field is only as present
        // as its id in the layout.
        toolbar = root.findViewById(R.id.toolbar);
        previewLayout = root.findViewById(R.id.previewLayout);
        tabLayout = root.findViewById(R.id.tabLayout);
        colorBar = root.findViewById(R.id.colorBar);
        sliderContainer = root.findViewById(R.id.sliderContainer);
    }

    public static TextStyleBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root detached for the caller to set as
        // content; the cast requires the layout's root element to be a LinearLayoutCompat, or a
        // ClassCastException is thrown.
        return new TextStyleBinding((LinearLayoutCompat) inflater.inflate(R.layout.activity_text_style, null, false));
    }
}
