/*
 * Inflates the installer's layout without a parent and caches its views by id. The root must be a
 * LinearLayout or the cast throws, and an id missing from the layout leaves its field null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valnovan.phonto.fontinstall.FileRecyclerView;
import com.valnovan.vont.R;

/**
 * View binding of the font installer (R.layout.activity_font_install).
 */
public final class FontInstallBinding {
    public final LinearLayout rootLayout;
    public final Toolbar toolbar;
    public final ProgressBar progressBar;
    public final TextView fileNameText;
    public final FileRecyclerView recyclerView;

    private FontInstallBinding(LinearLayout root) {
        rootLayout = root;
        toolbar = root.findViewById(R.id.toolbar);
        progressBar = root.findViewById(R.id.progress_bar);
        fileNameText = root.findViewById(R.id.file_name_text);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static FontInstallBinding inflate(LayoutInflater inflater) {
        return new FontInstallBinding((LinearLayout) inflater.inflate(R.layout.activity_font_install, null, false));
    }
}
