/*
 * Wires an editing panel for the selected text item to a video player and an editing activity,
 * then shows that item's in-transition name and time range. bind must run first: it stores the
 * player, looks up the buttons and the range bar, connects their click and drag handlers to the
 * activity, and registers the gesture-exclusion list. bindTransition then fills in the button text
 * and the range bar positions, and onLayout keeps the whole panel excluded from system gestures.
 */
package com.valnovan.vont.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.ViewCompat;
import androidx.media3.exoplayer.ExoPlayer;

import com.valnovan.phonto.TextTransition;
import com.valnovan.vont.R;
import com.valnovan.vont.VideoUtil;
import com.valnovan.vont.VontActivity;

import java.util.ArrayList;

import unnamed.ToolbarClickListener2;
import unnamed.VideoEventListener;
import com.valnovan.phonto.TextImageView;

/**
 * This linear layout controls the transition and time range of the selected text item.
 */
public final class VideoEditLayout extends LinearLayout {
    public VideoEditLayout(final Context context) {
        super(context);
    }

    public VideoEditLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds exclusionRect, which bind adds. onLayout changes that rect in place, so on each layout
     * the list reports the panel's current size.
     */
    public final ArrayList<Rect> excludeRects = new ArrayList<>();
    public final Rect exclusionRect = new Rect();

    public ExoPlayer player;
    public AppCompatButton transitionButton;
    public AppCompatButton timeRangeButton;
    public VideoTimeRangeBar timeRangeBar;

    public void bind(@NonNull final ExoPlayer exoPlayer, final VontActivity videoEditSheet) {
        this.player = exoPlayer;
        {
            // This button is optional and gets a listener only when the layout contains it; the
            // other three views are used without a null check.
            final AppCompatImageButton button = findViewById(R.id.transition_button1);
            if (button != null)
                button.setOnClickListener(new ToolbarClickListener2(videoEditSheet, (byte) 0));
        }
        //noinspection ConstantConditions
        transitionButton = findViewById(R.id.transition_button2);
        transitionButton.setOnClickListener(new ToolbarClickListener2(videoEditSheet, (byte) 1));
        //noinspection ConstantConditions
        timeRangeButton = findViewById(R.id.time_range_button);
        timeRangeButton.setOnClickListener(new ToolbarClickListener2(videoEditSheet, (byte) 2));
        //noinspection ConstantConditions
        timeRangeBar = findViewById(R.id.video_time_range);
        excludeRects.add(exclusionRect);
        // The activity becomes the range bar's listener, and the bar casts it back to VontActivity
        // when it reports drags.
        setVideoEventListener(videoEditSheet);
    }

    public void bindTransition(final TextImageView selectedTextImageView) {
        final TextTransition transition = selectedTextImageView.getTransition();

        //noinspection ConstantConditions
        transitionButton.setText(transition.getInTransitionNameResourceId());

        final long timeRangeStart = transition.getTimeRangeStart();
        long timeRangeEnd = transition.getTimeRangeEnd();
        // 8640000 marks an open-ended range; use the player's value instead
        if (timeRangeEnd == 8640000L) timeRangeEnd = player.getDuration();

        //noinspection ConstantConditions
        timeRangeButton.setText(String.format("%s - %s",
                                              VideoUtil.Companion.getTimeString(timeRangeStart),
                                              VideoUtil.Companion.getTimeString(timeRangeEnd)));

        //noinspection ConstantConditions
        timeRangeBar.getTimeRangeView().startPosition = 1.f * timeRangeStart / player.getDuration();
        // Positions are fractions of the player's duration: start 2000 ms and end 8000 ms of a
        // 10000 ms video give 0.2 and 0.8.
        timeRangeBar.getTimeRangeView().endPosition = 1.f * timeRangeEnd / player.getDuration();
        // The fields are assigned directly, so invalidate is needed to redraw the bar.
        timeRangeBar.getTimeRangeView().invalidate();
    }

    private void setVideoEventListener(@NonNull final VideoEventListener videoEditController) {
        //noinspection ConstantConditions
        timeRangeBar.setVideoEventListener(videoEditController);
    }

    // Don't receive system gestures when in this control subview
    @Override
    public void onLayout(final boolean changed,
                         final int l, final int t, final int r, final int b) {
        // This runs before super.onLayout on every pass, so the exclusion follows any size change
        // of the panel.
        exclusionRect.top = 0;
        exclusionRect.left = 0;
        exclusionRect.right = getWidth();
        exclusionRect.bottom = getHeight();
        ViewCompat.setSystemGestureExclusionRects(this, excludeRects);
        super.onLayout(changed, l, t, r, b);
    }
}
