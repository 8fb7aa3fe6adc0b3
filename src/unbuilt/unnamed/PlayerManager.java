/*
 * Builds a player manager from a PlayerBuilder. It copies the context, config, lazy preparation
 * flag, clock, timeout and bandwidth meter, and creates a track chooser, a renderer override map,
 * analytics and a listener set. It starts with no position, no active index and repeat mode 0.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PlayerManager {

  public static final SharedValue DEFAULT = new SharedValue((byte) 1);

  /**
   * Iterators of a CopyOnWriteArraySet work on a snapshot, so listeners can be added or removed
   * while a notification loop is running.
   */
  public final CopyOnWriteArraySet listeners;
  public PlaybackState playbackState;
  public int activeIndex;
  public final PlaybackAnalytics analytics;
  public final BandwidthEstimator bandwidthMeter;
  public final boolean lazyPreparation;
  public final Context context;
  public final long timeoutMs;
  public Pair pendingPair;
  public int bufferedIndex;
  public final MediaConfig config;
  public long positionUs;
  public final TimeSource clock;
  public final SparseArray rendererOverrides;
  public byte repeatMode;
  public TrackChooser trackSelector;

  public PlayerManager(PlayerBuilder availableCommands) {
    context = availableCommands.context;
    trackSelector = new TrackChooser();
    MediaConfig mediaConfig = availableCommands.config;
    // The builder must carry a config; a null one throws NullPointerException here.
    Objects.requireNonNull(mediaConfig);
    config = mediaConfig;
    rendererOverrides = new SparseArray<>();
    lazyPreparation = availableCommands.lazyPreparation;
    clock = availableCommands.clock;
    long timeout = availableCommands.timeoutMs;
    // The timeout is stored negated unless it is the unset marker, which is kept as is: 5000
    // becomes -5000.
    timeoutMs = timeout != -9223372036854775807L ? -timeout : -9223372036854775807L;
    bandwidthMeter = availableCommands.bandwidthMeter;
    analytics = new PlaybackAnalytics(availableCommands.analyticsSource, bandwidthMeter, clock);
    listeners = new CopyOnWriteArraySet<>();
    TrackFormatBuilder builder = new TrackFormatBuilder();
    new TrackFormat(builder);

    // Long.MIN_VALUE + 1 marks an unknown position, and -1 means no active index.
    positionUs = -9223372036854775807L;
    activeIndex = -1;
    repeatMode = 0;
  }

}
