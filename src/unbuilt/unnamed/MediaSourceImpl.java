/*
 * A media source for one item that plays it through a progressive period, reading data through the
 * project folder's file data source factory. Preparing stores the transfer listener and publishes
 * a single-period timeline built from the stored duration and flags. updateTimeline republishes
 * that timeline only while the first update is pending or when the duration, static flag or
 * discontinuity flag changes. Until the first update, the published timeline is wrapped in a
 * ForwardingTimeline. The media item is read and swapped under the object's lock.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.Objects;

public final class MediaSourceImpl extends BaseMediaSource {
    public final AllocatorHolder allocator;
    public final ContextHolder context;
    public final DrmSessionManager drmSessionManager;
    public final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    public final MediaEventDispatcher eventDispatcher;
    public TransferListener transferListener;

    public MediaItem mediaItem;
    /**
     * The duration given to each published timeline. An incoming unset duration keeps this value.
     */
    public long timelineDurationUs;
    public boolean isStatic;
    public boolean hasDiscontinuity;
    public boolean isEnded;
    /**
     * Stays true until updateTimeline first republishes. Until then it forces that republish and
     * the ForwardingTimeline wrapping.
     */
    public boolean pendingTimelineUpdate;

    public MediaSourceImpl(MediaItem mediaItem, ContextHolder context, AllocatorHolder allocator, DrmSessionManager drmSessionManager, LoadErrorHandlingPolicy loadErrorHandlingPolicy, MediaEventDispatcher eventDispatcher) {
        super();
        this.mediaItem = mediaItem;
        this.context = context;
        this.allocator = allocator;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.eventDispatcher = eventDispatcher;
        this.pendingTimelineUpdate = true;
        // unset duration
        this.timelineDurationUs = -9223372036854775807L;
    }

    @Override
    public final MediaPeriod createPeriod(MediaPeriodId mediaPeriodId, DialogViews dialogViews, long startPositionUs) {
        // Each period gets a new data source. The transfer listener is added only after
        // prepareSourceInternal has stored one.
        Context context = (Context) this.context.context;
        ProjectFolder projectFolder = (ProjectFolder) ((ProjectProvider) this.context.projectProvider).projectFolder;
        FileDataSourceFactory dataSourceFactory = new FileDataSourceFactory(projectFolder);
        DefaultDataSource mediaDataSource = new DefaultDataSource(context, dataSourceFactory);
        if (this.transferListener != null) {
            mediaDataSource.addTransferListener(this.transferListener);
        }
        LocalConfiguration localConfiguration = this.getMediaItem().localConfiguration;
        Objects.requireNonNull(localConfiguration);
        Objects.requireNonNull(this.playerId);
        // The item's duration in milliseconds is converted to microseconds for the period.
        return new ProgressiveMediaPeriod(localConfiguration.uri, mediaDataSource,
                new DialogViews((SampleAllocator) this.allocator.allocator, (byte) 11),
                this.drmSessionManager, new EventListenerEntry(this.drmEventDispatcher.listeners,
                0, mediaPeriodId), this.loadErrorHandlingPolicy, new EventListenerEntry(this.mediaSourceEventDispatcher.listeners,
                0, mediaPeriodId), this,
                dialogViews, this.eventDispatcher, TimeUtils.msToUs(localConfiguration.durationMs), null);
    }

    @Override
    public final synchronized MediaItem getMediaItem() {
        return this.mediaItem;
    }

    @Override
    public final void prepareSourceInternal(TransferListener transferListener) {
        this.transferListener = transferListener;
        // Preparing needs a Looper on the calling thread, a player id and a DRM session manager;
        // if one is null, requireNonNull throws.
        Objects.requireNonNull(Looper.myLooper());
        Objects.requireNonNull(this.playerId);
        Objects.requireNonNull(this.drmSessionManager);
        this.notifySourceInfoRefreshed();
    }

    @Override
    public final void maybeThrowSourceInfoRefreshError() {
        Objects.requireNonNull(this.drmSessionManager);
    }

    @Override
    public final synchronized void updateMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public final void notifySourceInfoRefreshed() {
        Timeline timeline = new SinglePeriodTimeline(this.timelineDurationUs, this.isStatic, this.hasDiscontinuity, this.getMediaItem());
        // While the first update is pending, the timeline is wrapped, and the flag is cleared
        // before the next publish.
        this.refreshSourceInfo(this.pendingTimelineUpdate ? new ForwardingTimeline(timeline) : timeline);
    }

    public final void updateTimeline(long timelineDurationUs, SourceInfo sourceInfo, boolean hasDiscontinuity) {
        // Once the source has ended, updates that are still pending are ignored, while a
        // non-pending update is still handled.
        if (!this.isEnded || !sourceInfo.isPending()) {
            this.isEnded = !sourceInfo.isPending();
            // An unset incoming duration keeps the stored one, so a pending update cannot clear a
            // known length.
            if (timelineDurationUs == -9223372036854775807L) {
                timelineDurationUs = this.timelineDurationUs;
            }
            boolean isStatic = sourceInfo.isStatic();
            // A publish happens only on a real change; identical repeat updates after the first
            // send nothing.
            if (this.pendingTimelineUpdate || this.timelineDurationUs != timelineDurationUs || this.isStatic != isStatic || this.hasDiscontinuity != hasDiscontinuity) {
                this.timelineDurationUs = timelineDurationUs;
                this.isStatic = isStatic;
                this.hasDiscontinuity = hasDiscontinuity;
                this.pendingTimelineUpdate = false;
                this.notifySourceInfoRefreshed();
            }
        }
    }
}
