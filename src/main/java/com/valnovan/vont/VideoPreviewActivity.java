package com.valnovan.vont;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.ui.DefaultTimeBar;

import java.io.File;
import java.util.Collections;
import java.util.Objects;

import unnamed.BaseActivity2;
import unnamed.BindingInitializer;
import unnamed.BottomAppBarSliderClickListener;
import unnamed.ExoPlayerBuilder;
import unnamed.LazyValue;
import unnamed.LocalMediaConfiguration;
import unnamed.MediaItemData;
import unnamed.MediaItemMetadata;
import unnamed.PositionTextUpdater;
import unnamed.ProjectList;
import unnamed.RepeatModes;
import unnamed.ScrubListener;
import unnamed.VideoPreviewBinding;
import unnamed.ViewInsetsCompat;
import unnamed.WindowInsetsPaddingListener;
import unnamed.ah1;
import unnamed.bh1;
import unnamed.ch1;
import unnamed.kh1;
import unnamed.q42;
import unnamed.z20;
import unnamed.zl0;

/**
 * Plays a local file given by the "path" extra and follows the time bar while it is dragged.
 */
public final class VideoPreviewActivity extends BaseActivity2 implements ScrubListener {

    public final LazyValue binding = new LazyValue(new BindingInitializer(this, (byte) 18));
    public ProjectList player;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(((VideoPreviewBinding) binding.getValue()).root);
        final RelativeLayout root = ((VideoPreviewBinding) binding.getValue()).root;
        // The inset listener is attached only on API 35 and later; older versions keep the root
        // without it.
        if (Build.VERSION.SDK_INT >= 35 /* Build.VERSION_CODES.VANILLA_ICE_CREAM */)
            ViewInsetsCompat.c(root, new WindowInsetsPaddingListener(null, true));

        final String path = ((String /* Nullable */) getIntent().getStringExtra("path"));
        // requireNonNull throws NullPointerException when the activity is started without a "path"
        // extra, so every caller must supply one.
        final Uri uri = Uri.fromFile(new File(Objects.requireNonNull(path)));
        final ExoPlayerBuilder builder = new ExoPlayerBuilder(this);
        player = builder.a();
        player.Q(RepeatModes.c);
        ((VideoPreviewBinding) binding.getValue()).playerView.setPlayer(player);
        ((VideoPreviewBinding) binding.getValue()).playerView.setOnClickListener(new BottomAppBarSliderClickListener(this, (byte) 20));
        ((VideoPreviewBinding) binding.getValue()).controlView.setPlayer(player);
        // The position text and the progress bar are looked up inside controlView by id, so its
        // layout must contain both ids.
        final TextView positionView = ((VideoPreviewBinding) binding.getValue()).controlView.findViewById(R.id.my_exo_position);
        ((VideoPreviewBinding) binding.getValue()).controlView.setProgressUpdateListener(new PositionTextUpdater(positionView, (byte) 0));
        final DefaultTimeBar progressView = ((VideoPreviewBinding) binding.getValue()).controlView.findViewById(R.id.exo_progress);
        // Registers this activity so scrub callbacks reach onScrubMove while the bar is dragged.
        progressView.x.add(this);

        final zl0 dataSourceFactory = new zl0();

        final LocalMediaConfiguration localConfig;
        if (uri != null)
            localConfig = new LocalMediaConfiguration(uri,
                        null, null,
                        Collections.emptyList(), q42.e, -9223372036854775807L);
        else
            localConfig = null;
        final MediaItemData mediaItem = new MediaItemData("",
                                                          new ah1(dataSourceFactory),
                                                          localConfig,
                                                          new ch1(new bh1()),
                                                          kh1.C, MediaItemMetadata.a);
        player.M(mediaItem);
        player.D();
        player.O(true);
    }

    @Override
    public void onDestroy() {
        player.a0();
        player.V(null);
        player.f0 = new z20(q42.e);
        player.E();
        super.onDestroy();
    }

    @Override
    public void onScrubStart(final DefaultTimeBar timebar, final long position) {}

    /**
     * Every move event hands the bar position straight to the player, so the frame follows the
     * thumb. Start and stop add nothing because the last move already passed the final position.
     */
    @Override
    public void onScrubMove(final DefaultTimeBar timeBar, final long position) {
        player.I(position);
    }

    @Override
    public void onScrubStop(final DefaultTimeBar timeBar, final long position, final boolean canceled) {}
}
