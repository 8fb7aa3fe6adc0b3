/*
 * Inflates the font screen's layout once and looks up its views by id, so the activity reads them
 * as final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.font.FontInitialListLayout;
import com.valnovan.phonto.font.FontRecyclerView;
import com.valnovan.vont.R;

/**
 * View binding of the font screen (R.layout.activity_font).
 */
public final class FontActivityBinding {
    public final LinearLayout root;
    public final LinearLayout header;
    public final Toolbar toolbar;
    public final TabLayout tabLayout;
    public final FontRecyclerView fontList;
    public final FontInitialListLayout initialList;
    public final View loadingView;

    /**
     * A lookup whose id is missing from the layout leaves that field null.
     */
    private FontActivityBinding(LinearLayout root) {
        this.root = root;
        header = root.findViewById(R.id.header);
        toolbar = root.findViewById(R.id.toolbar);
        tabLayout = root.findViewById(R.id.tabLayout);
        fontList = root.findViewById(R.id.fontList);
        initialList = root.findViewById(R.id.initialList);
        loadingView = root.findViewById(R.id.loadingView);
    }

    public static FontActivityBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches root itself. The layout's root must be
        // a LinearLayout or the cast throws.
        return new FontActivityBinding((LinearLayout) inflater.inflate(R.layout.activity_font, null, false));
    }
}
