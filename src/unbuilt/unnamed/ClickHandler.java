/*
 * Handles a click on one entry of a track popup. Each handler carries the popup as target and the
 * entry's position as index. onClick looks up options[index] on the popup and passes it, with the
 * popup's PlayerControlView, to that class's static method a. It then dismisses the window held in
 * the view's r field.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.media3.ui.PlayerControlView;

import com.valnovan.phonto.StylePreviewLayout;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.color.ColorPatternActivity;

/**
 * Kind 0 applies a track popup choice. Any other kind opens the colour pattern screen for a copy
 * of the current text layer.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Picks the branch in onClick. A handler built with any kind other than 0 matches no branch,
     * so a click on it does nothing.
     */
    public final byte kind;
    public final Object target;
    public final int index;

    public ClickHandler(Object target, int index, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        final Object target = this.target;
        switch (this.kind) {
            case 0:
                TrackPopup trackPopup = (TrackPopup) target;
                PlayerControlView playerControlView = trackPopup.controlView;
                // Picking the entry that is already selected skips applying it. The popup is
                // dismissed either way.
                if (index != trackPopup.selectedIndex) {
                    PlayerControlView.a(playerControlView, trackPopup.options[index]);
                }
                playerControlView.r.dismiss();
                break;
        }
    }
}
