/*
 * Holds one snapshot of player state: timeline, period ids, track data, play flags, error and
 * position. Almost every field is final, and each with method builds a new snapshot through the
 * 20-argument constructor, replacing the named values and carrying the rest over. The four
 * position fields are volatile and not final, so they can change after construction and writes are
 * seen across threads; getEstimatedPosition combines positionAnchorMs with
 * positionAnchorRealtimeMs to extrapolate the position while isPlaying holds. createInitial
 * supplies the starting snapshot from a caller-given track selection result.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;

public final class PlaybackState {

  /**
   * Wraps a fresh Object that nothing else holds, and serves as both periodId and loadingPeriodId
   * of the initial state.
   */
  public static final yh1 UNSET_MEDIA_PERIOD_ID = new yh1(new Object());

  public final rp2 timeline;
  public final yh1 periodId;
  public final long requestedPosition;
  public final long bufferedPosition;
  /**
   * Compared with 3 in isPlaying; createInitial starts at 1, which never counts as playing.
   */
  public final int playbackState;
  public final di0 playerError;
  public final boolean isLoading;
  public final rq2 trackGroups;
  public final zq2 trackSelectorResult;
  public final List staticMetadata;
  public final yh1 loadingPeriodId;
  public final boolean playWhenReady;
  public final int playWhenReadyChangeReason;
  public final int playbackSuppressionReason;
  public final zu1 playbackParameters;

  // Playback position state.

  public volatile long positionUs;
  public volatile long contentPositionUs;
  /**
   * Returned unchanged by getEstimatedPosition while not playing, and the base of the
   * extrapolation while playing.
   */
  public volatile long positionAnchorMs;
  /** The {@link SystemClock#elapsedRealtime()} at which {@link #positionAnchorMs} was taken. */
  public volatile long positionAnchorRealtimeMs;
  public final boolean isSeeking;

  /**
   * Stores every argument as given with no checks; null is accepted for reference fields, as
   * createInitial does for playerError.
   */
  public PlaybackState(rp2 timeline, yh1 periodId, long requestedPosition, long bufferedPosition, int playbackState,
                        di0 playerError, boolean isLoading, rq2 trackGroups, zq2 trackSelectorResult, List staticMetadata,
                        yh1 loading, boolean playWhenReady, int playWhenReadyChangeReason, int playbackSuppressionReason, zu1 playbackParameters,
                        long positionUs, long contentPositionUs, long positionAnchorMs, long positionAnchorRealtimeMs, boolean isSeeking) {
    this.timeline = timeline;
    this.periodId = periodId;
    this.requestedPosition = requestedPosition;
    this.bufferedPosition = bufferedPosition;
    this.playbackState = playbackState;
    this.playerError = playerError;
    this.isLoading = isLoading;
    this.trackGroups = trackGroups;
    this.trackSelectorResult = trackSelectorResult;
    this.staticMetadata = staticMetadata;
    this.loadingPeriodId = loading;
    this.playWhenReady = playWhenReady;
    this.playWhenReadyChangeReason = playWhenReadyChangeReason;
    this.playbackSuppressionReason = playbackSuppressionReason;
    this.playbackParameters = playbackParameters;
    this.positionUs = positionUs;
    this.contentPositionUs = contentPositionUs;
    this.positionAnchorMs = positionAnchorMs;
    this.positionAnchorRealtimeMs = positionAnchorRealtimeMs;
    this.isSeeking = isSeeking;
  }

    /**
     * With playbackState 1 and playWhenReady false, isPlaying is false for this state, so its
     * estimated position is simply the anchor of 0. requestedPosition starts at
     * -9223372036854775807, which is Long.MIN_VALUE + 1, while every other position is 0.
     * emptyTrackSelectorResult is the only caller-given part; the rest are static constants.
     */
    public static PlaybackState createInitial(zq2 emptyTrackSelectorResult) {
        g11 listConstant = i11.b;
        return new PlaybackState(
                rp2.a,
                UNSET_MEDIA_PERIOD_ID,
                /* requestedPosition= */ -9223372036854775807L,
                /* bufferedPosition= */ 0L,
                /* playbackState= */ 1,
                /* playerError= */ null,
                /* isLoading= */ false,
                rq2.d,
                emptyTrackSelectorResult,
                q42.e,
                UNSET_MEDIA_PERIOD_ID,
                /* playWhenReady= */ false,
                /* playWhenReadyChangeReason= */ 1,
                /* playbackSuppressionReason= */ 0,
                zu1.d,
                /* positionUs= */ 0L,
                /* contentPositionUs= */ 0L,
                /* positionAnchorMs= */ 0L,
                /* positionAnchorRealtimeMs= */ 0L,
                /* isSeeking= */ false);
    }

  /**
   * Copies playback state with the position anchor moved to the estimated position.
   *
   * @return The copied state.
   */
    public final PlaybackState withUpdatedPosition() {
        // Java evaluates arguments left to right, so getEstimatedPosition runs before
        // elapsedRealtime and the new anchor pairs the estimate with a clock reading taken just
        // after it; later estimates then extrapolate from this point instead of the old anchor.
        return new PlaybackState(
                timeline,
                periodId,
                requestedPosition,
                bufferedPosition,
                playbackState,
                playerError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                contentPositionUs,
                /* positionAnchorMs= */ getEstimatedPosition(),
                /* positionAnchorRealtimeMs= */ SystemClock.elapsedRealtime(),
                isSeeking);
    }

  /**
   * Copies playback state with the new {@code isLoading} value.
   *
   * @return The copied state.
   */
    public final PlaybackState withIsLoading(boolean isLoading) {
        // The parameter shadows the field of the same name, so the new value is the one passed on;
        // every with method relies on this, and any new field must be added to each of these
        // constructor calls.
        return new PlaybackState(
                timeline,
                periodId,
                requestedPosition,
                bufferedPosition,
                playbackState,
                playerError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                contentPositionUs,
                positionAnchorMs,
                positionAnchorRealtimeMs,
                isSeeking);
    }

  /**
   * Copies playback state with the new loading period id.
   *
   * @return The copied state.
   */
    public final PlaybackState withLoadingPeriodId(yh1 loadingPeriodId) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPosition,
                bufferedPosition,
                playbackState,
                playerError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                contentPositionUs,
                positionAnchorMs,
                positionAnchorRealtimeMs,
                isSeeking);
    }

  /** Copies playback state with the new period information. */
  public final PlaybackState withPeriodInfo(
      yh1 periodId,
      long requestedContentPositionUs,
      long updatedContentPositionUs,
      long totalBufferedDurationUs,
      long contentPositionUs,
      rq2 trackGroups,
      zq2 trackSelectorResult,
      List staticMetadata) {
    // The mapping differs from the parameter names: updatedContentPositionUs becomes
    // requestedPosition, totalBufferedDurationUs becomes bufferedPosition,
    // requestedContentPositionUs becomes positionAnchorMs, and the realtime anchor is reset to now
    // while positionUs is kept. Example: requestedContentPositionUs 2000 and
    // updatedContentPositionUs 1500 give positionAnchorMs 2000 and requestedPosition 1500.
    return new PlaybackState(
        timeline,
        periodId,
        /* requestedPosition= */ updatedContentPositionUs,
        totalBufferedDurationUs,
        playbackState,
        playerError,
        isLoading,
        trackGroups,
        /* trackSelectorResult= */ trackSelectorResult,
        /* staticMetadata= */ staticMetadata,
        loadingPeriodId,
        playWhenReady,
        playWhenReadyChangeReason,
        playbackSuppressionReason,
        playbackParameters,
        positionUs,
        /* contentPositionUs= */ contentPositionUs,
        requestedContentPositionUs,
        /* positionAnchorRealtimeMs= */ SystemClock.elapsedRealtime(),
        isSeeking);
  }

  /**
   * Copies playback state with the new play when ready state and reasons.
   *
   * @param playWhenReadyChangeReason The new change reason for play when ready change.
   * @param playbackSuppressionReason The new playback suppression reason.
   * @param playWhenReady The new play when ready state.
   * @return The copied state.
   */
    public final PlaybackState withPlayWhenReady(
            int playWhenReadyChangeReason,
            int playbackSuppressionReason,
            boolean playWhenReady) {
        // The parameter order differs from the constructor, with both reasons before the flag, so
        // arguments cannot be passed in constructor order.
        return new PlaybackState(
                timeline,
                periodId,
                requestedPosition,
                bufferedPosition,
                playbackState,
                playerError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                contentPositionUs,
                positionAnchorMs,
                positionAnchorRealtimeMs,
                isSeeking);
    }

  /**
   * Copies playback state with a new player error.
   *
   * @param playerError The new error, or null to clear the error.
   * @return The copied state.
   */
    public final PlaybackState withPlayerError(di0 playerError) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPosition,
                bufferedPosition,
                playbackState,
                playerError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                contentPositionUs,
                positionAnchorMs,
                positionAnchorRealtimeMs,
                isSeeking);
    }

  /**
   * Copies playback state with new playback parameters.
   *
   * @param playbackParameters The new playback parameters.
   * @return The copied state.
   */
    public final PlaybackState withPlaybackParameters(zu1 playbackParameters) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPosition,
                bufferedPosition,
                playbackState,
                playerError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                contentPositionUs,
                positionAnchorMs,
                positionAnchorRealtimeMs,
                isSeeking);
    }

  /**
   * Copies playback state with a new playback state.
   *
   * @param playbackState The new playback state.
   * @return The copied state.
   */
    public final PlaybackState withPlaybackState(int playbackState) {
        // Since isPlaying reads this value, moving to or from 3 also changes whether
        // getEstimatedPosition extrapolates.
        return new PlaybackState(
                timeline,
                periodId,
                requestedPosition,
                bufferedPosition,
                playbackState,
                playerError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                contentPositionUs,
                positionAnchorMs,
                positionAnchorRealtimeMs,
                isSeeking);
    }

  /**
   * Copies playback state with the new {@code isSeeking} value.
   *
   * @return The copied state.
   */
    public final PlaybackState withIsSeeking(boolean isSeeking) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPosition,
                bufferedPosition,
                playbackState,
                playerError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                contentPositionUs,
                positionAnchorMs,
                positionAnchorRealtimeMs,
                isSeeking);
    }

  /**
   * Copies playback state with the new timeline.
   *
   * @return The copied state.
   */
    public final PlaybackState withTimeline(rp2 timeline) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPosition,
                bufferedPosition,
                playbackState,
                playerError,
                isLoading,
                trackGroups,
                trackSelectorResult,
                staticMetadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                contentPositionUs,
                positionAnchorMs,
                positionAnchorRealtimeMs,
                isSeeking);
    }

  /** Returns the position extrapolated from the anchor while playing, else the anchor itself. */
    public final long getEstimatedPosition() {
        // Not playing: the anchor is returned as is, e.g. a paused state anchored at 1000 returns
        // 1000 however much time has passed.
        if (!isPlaying()) {
            return positionAnchorMs;
        }

        long j;
        long k;
        // Re-read until both anchor fields come from the same update.
        do {
            // The realtime anchor is read first and checked again after the position anchor, so a
            // change to it between the two reads forces another pass.
            j = positionAnchorRealtimeMs;
            k = positionAnchorMs;
        } while (j != positionAnchorRealtimeMs);

        // Example: realtime anchor 5000 and clock 5500 give 500 elapsed; with playbackParameters.a
        // of 2.0 the product 1000 is added to ww2.N(k) and ww2.D is applied to the sum, and the
        // cast to long drops any fraction, so 333.7 becomes 333.
        long position = SystemClock.elapsedRealtime() - j;
        return ww2.D(ww2.N(k) + (long) (position * playbackParameters.a));
    }

    /**
     * All three must hold: state 3, playWhenReady set and suppression reason 0; any other
     * suppression reason counts as not playing even when ready.
     */
    public final boolean isPlaying() {
        return playbackState == 3
                && playWhenReady
                && playbackSuppressionReason == 0;
    }
}
