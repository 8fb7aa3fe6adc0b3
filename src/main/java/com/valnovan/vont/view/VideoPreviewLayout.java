package com.valnovan.vont.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.ExoPlayer;

import com.valnovan.phonto.TextTransition;

import unnamed.EditPreviewView;
import com.valnovan.phonto.TextImageView;

public final class VideoPreviewLayout extends EditPreviewView {
    public VideoPreviewLayout(final Context context) {
        super(context, /* attrs= */ null);
    }

    public VideoPreviewLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoPlayer player;

    public void setPlayer(@NonNull final ExoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    @NonNull
    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Applies the transition to the selected text view and a copy of it
     * to each of the selected text views.
     */
    public void applyTransition(@NonNull final TextTransition transition) {
        @Nullable
        final TextImageView selectedView = getSelectedTextImageView();
        // The selected view gets the passed instance itself.
        if (selectedView != null) selectedView.setTransition(transition);
        // Each view in the selection gets its own clone, so later edits to one transition leave
        // the others alone. A view that is both selected and in this list ends up holding a clone.
        for (final TextImageView stv : getSelectedTextImageViews())
            stv.setTransition(transition.clone());
    }

    /**
     * Shows the text views whose time range contains the given position
     * and hides the others.
     *
     * @param progress_ms the position to test against each time range
     */
    public void setDefaultVisibilities(final long progress_ms) {
        for (final TextImageView stv : getTextImageViews()) {
            int visibility = View.INVISIBLE;
            // Both ends are inclusive, e.g. a range of 1000 to 3000 is visible at exactly 1000 and
            // at 3000.
            if (stv.getTransition().getTimeRangeStart() <= progress_ms
                && stv.getTransition().getTimeRangeEnd() >= progress_ms) {
                // Alpha is reset only for visible views; hidden views keep whatever alpha they
                // had.
                stv.setAlpha(1.f);
                visibility = View.VISIBLE;
            }
            stv.setVisibility(visibility);
        }
    }
}
