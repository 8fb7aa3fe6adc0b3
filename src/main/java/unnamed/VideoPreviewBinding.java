/*
 * Inflates the render preview layout without a parent and keeps its root plus the player view and
 * the control view, each looked up once by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.valnovan.vont.R;

/**
 * View binding of the render preview (R.layout.activity_video_preview).
 */
public final class VideoPreviewBinding {
    public final RelativeLayout root;
    public final PlayerView playerView;
    public final PlayerControlView controlView;

    private VideoPreviewBinding(RelativeLayout root) {
        this.root = root;
        playerView = root.findViewById(R.id.playerView);
        controlView = root.findViewById(R.id.controlView);
    }

    public static VideoPreviewBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root element to be a RelativeLayout.
        return new VideoPreviewBinding((RelativeLayout) inflater.inflate(R.layout.activity_video_preview, null, false));
    }
}
