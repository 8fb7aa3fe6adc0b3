/*
 * cancel acts on whatever command FFmpegWorker is running, not on a command tied to this instance.
 */
package unnamed;

import com.valnovan.vont.FFmpegWorker;

/**
 * The cancel action of the progress popup: it stops the running FFmpeg command, which then ends
 * with return code 255.
 */
public final class ProgressCallback {
    public final byte kind;

    public ProgressCallback(byte kind) {
        this.kind = kind;
    }

    public void cancel() {
        FFmpegWorker.Companion.cancel();
    }
}
