/*
 * Wraps the inflated editor layout so callers reach its views through typed final fields instead
 * of repeated lookups. The only way in is inflate, which builds the layout without a parent. The
 * private constructor then resolves every field once. ActivityProvider builds one lazily and later
 * hands playerView, controlView and previewLayout the player.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.google.android.material.navigation.NavigationView;
import com.valnovan.phonto.RootLayout;
import com.valnovan.vont.R;
import com.valnovan.vont.view.VideoDrawer;
import com.valnovan.vont.view.VideoPreviewLayout;

/**
 * View binding of the editor layout (R.layout.activity_vont): one field per view that the editor
 * and its helpers use.
 */
public final class ActivityBinding {
    /**
     * The root view itself, so the layout's top element must be a VideoDrawer, or the cast in the
     * constructor throws ClassCastException.
     */
    public final VideoDrawer drawer;
    public final RootLayout rootLayout;
    public final Toolbar toolbar;
    public final NavigationView navigationView;
    public final VideoPreviewLayout previewLayout;
    public final PlayerView playerView;
    public final PlayerControlView controlView;
    public final LinearLayout contentLayout;

    private ActivityBinding(View root) {
        drawer = (VideoDrawer) root;
        // findViewById searches the root and its descendants. An id missing from the layout leaves
        // the field null rather than failing here.
        rootLayout = root.findViewById(R.id.rootLayout);
        toolbar = root.findViewById(R.id.toolbar);
        navigationView = root.findViewById(R.id.navigationView);
        previewLayout = root.findViewById(R.id.previewLayout);
        playerView = root.findViewById(R.id.playerView);
        controlView = root.findViewById(R.id.controlView);
        contentLayout = root.findViewById(R.id.contentLayout);
    }

    public static ActivityBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root view,
        // unattached, and the root element's layout_ attributes are not applied.
        return new ActivityBinding(inflater.inflate(R.layout.activity_vont, null, false));
    }
}
