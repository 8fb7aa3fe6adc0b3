/*
 * Rebuilds a stack of thin red range lines, one per text item, from each item's transition times
 * scaled by the player's duration. Each call clears the old children and builds the new views. It
 * sorts them with a ByStartTime comparator and only then adds them, so child order follows that
 * comparator rather than the input list.
 */
package com.valnovan.vont.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.ExoPlayer;

import com.valnovan.phonto.TextTransition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import unnamed.ByStartTime;
import com.valnovan.phonto.TextImageView;

/**
 * This view draws the time ranges of all of the text items.
 */
public final class VideoTimeRangeLayout extends LinearLayout {
    public VideoTimeRangeLayout(final Context context) {
        super(context);
    }

    public VideoTimeRangeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeRanges(@NonNull final ExoPlayer player,
                              @NonNull final ArrayList<TextImageView> textImageViews) {
        this.removeAllViews();
        final ArrayList<VideoTimeRangeView> timeRangeViews = new ArrayList<>();
        // Every child shares this one params object: full width, 2 px high, weight 10.
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                     /* height= */ 2, /* weight= */ 10);
        for (final TextImageView stv : textImageViews) {
            final TextTransition transition = stv.getTransition();
            long startTime = transition.getTimeRangeStart();
            long endTime = transition.getTimeRangeEnd();

            final VideoTimeRangeView videoTimeRangeView =
                new VideoTimeRangeView(Objects.requireNonNull(this.getContext()));

            videoTimeRangeView.setLayoutParams(params);
            videoTimeRangeView.setColor(Color.RED);
            // The track is transparent, so only the range segment itself shows.
            videoTimeRangeView.setTrackColor(Color.TRANSPARENT);
            videoTimeRangeView.setStrokeWidth(3);
            videoTimeRangeView.startPosition = 1.f * startTime / player.getDuration();
            // With a duration of 8000 ms, a range of 1000 to 4000 ms becomes 0.125 to 0.5.
            videoTimeRangeView.endPosition = 1.f * endTime / player.getDuration();
            timeRangeViews.add(videoTimeRangeView);
        }

        Collections.sort(timeRangeViews, new ByStartTime((byte) 9));
        for (final VideoTimeRangeView videoTimeRangeView : timeRangeViews)
            addView(videoTimeRangeView);
    }
}
