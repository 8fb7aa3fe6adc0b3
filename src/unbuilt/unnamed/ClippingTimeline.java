/*
 * Wraps a single-window timeline and exposes only the part between a start position and an end
 * position. The constructor validates and clamps the bounds once and stores them. getPeriod and
 * getWindow then rewrite what the wrapped timeline returns, shifting times so that the clipped
 * part begins at zero.
 */
package unnamed;

public final class ClippingTimeline extends ForwardingTimeline {

    public final long endUs;
    public final long durationUs;
    public final long startUs;
    public final boolean isDynamic;

    public ClippingTimeline(Timeline timeline, long startPositionUs, long endPositionUs) throws IllegalClippingException {
        super(timeline);
        // Long.MIN_VALUE as end position means "clip to the end of the window"
        if (endPositionUs != Long.MIN_VALUE && endPositionUs < startPositionUs) {
            throw new IllegalClippingException(startPositionUs, 2, endPositionUs);
        } else if (timeline.getWindowCount() != 1) {
            throw new IllegalClippingException(0);
        } else {
            Window window = timeline.getWindow(0, new Window(), 0L);
            startPositionUs = Math.max(0L, startPositionUs);
            // A nonzero start needs a seekable window unless the window is a placeholder.
            if (!window.isSeekable && startPositionUs != 0L && !window.isPlaceholder) {
                throw new IllegalClippingException(1);
            } else {
                // Example: for a window of 10,000,000 us with start 2,000,000 and end
                // Long.MIN_VALUE, end becomes 10,000,000 and durationUs 8,000,000. An end past the
                // window is cut to the window's duration, and a start past the end is moved to the
                // end.
                endPositionUs = endPositionUs == Long.MIN_VALUE ? window.durationUs : Math.max(0L, endPositionUs);
                if (window.durationUs != -9223372036854775807L) {
                    if (endPositionUs > window.durationUs) {
                        endPositionUs = window.durationUs;
                    }

                    if (startPositionUs > endPositionUs) {
                        startPositionUs = endPositionUs;
                    }
                }

                this.startUs = startPositionUs;
                this.endUs = endPositionUs;
                this.durationUs = endPositionUs == -9223372036854775807L ? -9223372036854775807L : endPositionUs - startPositionUs;
                // The clip stays dynamic only if the wrapped window is dynamic and either the clip
                // runs to the window's end or the end is the -9223372036854775807 sentinel.
                this.isDynamic = window.isDynamic && (endPositionUs == -9223372036854775807L || window.durationUs != -9223372036854775807L && endPositionUs == window.durationUs);
            }
        }
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        this.timeline.getPeriod(0, period, setIds);
        // Period positions shift back by the clip start; with start 2,000,000 and a period at 0,
        // the position becomes -2,000,000.
        long positionInClippedWindowUs = period.positionInWindowUs - this.startUs;
        long periodDurationUs = this.durationUs != -9223372036854775807L ? this.durationUs - positionInClippedWindowUs : -9223372036854775807L;
        Integer id = period.id;
        Object uid = period.uid;
        AdState adState = AdState.NONE;
        period.set(id, uid, 0, periodDurationUs, positionInClippedWindowUs, period.isPlaceholder);
        return period;
    }

    @Override
    public final Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        this.timeline.getWindow(0, window, 0L);
        window.positionInFirstPeriodUs += this.startUs;
        window.durationUs = this.durationUs;
        window.isDynamic = this.isDynamic;
        if (window.defaultPositionUs != -9223372036854775807L) {
            // The default position is clamped into the clip's bounds before it is made relative to
            // the clip start.
            window.defaultPositionUs = Math.max(window.defaultPositionUs, this.startUs);
            window.defaultPositionUs = this.endUs == -9223372036854775807L ? window.defaultPositionUs : Math.min(window.defaultPositionUs, this.endUs);
            window.defaultPositionUs -= this.startUs;
        }

        long startOffsetMs = TimeUtils.usToMs(this.startUs);
        if (window.presentationStartTimeMs != -9223372036854775807L) {
            window.presentationStartTimeMs += startOffsetMs;
        }

        if (window.windowStartTimeMs != -9223372036854775807L) {
            window.windowStartTimeMs += startOffsetMs;
        }

        return window;
    }
}
