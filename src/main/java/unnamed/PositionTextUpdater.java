/*
 * The player control view calls onProgressUpdate as playback advances, and VideoUtil formats the
 * position, which Media3 reports in milliseconds.
 */
package unnamed;

import android.widget.TextView;

import androidx.media3.ui.PlayerControlView;

import com.valnovan.vont.VideoUtil;

/**
 * Shows the playback position as mm:ss.SS in a text view of the player controls.
 */
public final class PositionTextUpdater implements PlayerControlView.ProgressUpdateListener {
    public final TextView textView;
    public final byte kind;

    public PositionTextUpdater(TextView textView, byte kind) {
        this.textView = textView;
        this.kind = kind;
    }

    @Override
    public void onProgressUpdate(long position, long bufferedPosition) {
        // Without a text view, every update does nothing.
        if (textView != null) {
            textView.setText(VideoUtil.Companion.getTimeString(position));
        }
    }
}
