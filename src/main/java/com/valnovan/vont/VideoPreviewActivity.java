/*
 * Plays one local video file, named by the path intent extra, in a player that starts on its own
 * and loops. onCreate creates the player and shares it between the player view and a separate
 * control view, and onDestroy releases it. The activity also listens to the control view's
 * progress bar and seeks the player on every scrub move, so the frame follows the finger while
 * dragging.
 */
package com.valnovan.vont;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.TimeBar;

import java.io.File;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.BindingInitializer;
import unnamed.BottomAppBarSliderClickListener;
import unnamed.PositionTextUpdater;
import unnamed.VideoPreviewBinding;
import unnamed.WindowInsetsPaddingListener;

public final class VideoPreviewActivity extends AppCompatActivity implements TimeBar.OnScrubListener {

    /**
     * Built on the first getValue; every later call in onCreate returns that same binding, so the
     * root set as content view is the one whose children get wired up.
     */
    public final Lazy binding = LazyKt.lazy(new BindingInitializer(this, (byte) 18));
    public ExoPlayer player;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(((VideoPreviewBinding) binding.getValue()).root);
        final RelativeLayout root = ((VideoPreviewBinding) binding.getValue()).root;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            ViewCompat.setOnApplyWindowInsetsListener(root, new WindowInsetsPaddingListener(null, true));

        final String path = ((String /* Nullable */) getIntent().getStringExtra("path"));
        // requireNonNull throws a NullPointerException when the launching intent carries no path
        // extra.
        final Uri uri = Uri.fromFile(new File(Objects.requireNonNull(path)));
        final ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        player = builder.build();
        // REPEAT_MODE_ONE restarts the same item when it ends, so the preview loops.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        ((VideoPreviewBinding) binding.getValue()).playerView.setPlayer(player);
        ((VideoPreviewBinding) binding.getValue()).playerView.setOnClickListener(new BottomAppBarSliderClickListener(this, (byte) 20));
        ((VideoPreviewBinding) binding.getValue()).controlView.setPlayer(player);
        final TextView positionView = ((VideoPreviewBinding) binding.getValue()).controlView.findViewById(R.id.my_exo_position);
        ((VideoPreviewBinding) binding.getValue()).controlView.setProgressUpdateListener(new PositionTextUpdater(positionView, (byte) 0));
        final DefaultTimeBar progressView = ((VideoPreviewBinding) binding.getValue()).controlView.findViewById(R.id.exo_progress);
        // Registers this activity as the scrub listener; only onScrubMove acts, seeking on each
        // move, while scrub start and stop do nothing.
        progressView.addListener(this);

        final MediaItem mediaItem = MediaItem.fromUri(uri);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onDestroy() {
        player.stop();
        player.release();
        super.onDestroy();
    }

    @Override
    public void onScrubStart(final TimeBar timebar, final long position) {}

    @Override
    public void onScrubMove(final TimeBar timeBar, final long position) {
        player.seekTo(position);
    }

    @Override
    public void onScrubStop(final TimeBar timeBar, final long position, final boolean canceled) {}
}
