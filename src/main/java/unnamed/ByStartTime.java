/*
 * Sorts time range views by start. Equal starts compare as 0, so a stable sort keeps their
 * previous order.
 */
package unnamed;

import com.valnovan.vont.view.VideoTimeRangeView;

import java.util.Comparator;

/**
 * Orders time range rows by their start, earliest first.
 */
public final class ByStartTime implements Comparator<VideoTimeRangeView> {
    public final byte kind;

    public ByStartTime(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(VideoTimeRangeView a, VideoTimeRangeView b) {
        // Float.compare also puts NaN after every other value and -0.0 before 0.0.
        return Float.compare(a.startPosition, b.startPosition);
    }
}
