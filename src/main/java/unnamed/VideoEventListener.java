/*
 * A single callback carries a dragged start and end, each a fraction of the duration, and whether
 * playback should seek to them.
 */
package unnamed;

import java.util.EventListener;

/**
 * Receives the time range dragged on the edit bar, as fractions of the video duration.
 */
public interface VideoEventListener extends EventListener {
    void updateTextTimeRange(float startTime, float endTime, boolean shouldSeek);
}
