/*
 * The command runs inside invoke, on whatever dispatcher the caller launches it with, and the
 * result exists only once execute returns.
 */
package unnamed

import android.widget.ProgressBar
import com.valnovan.vont.FFmpegWorker
import com.valnovan.vont.VontActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Runs an FFmpeg command on the calling thread and reports its progress, in percent of the input's
 * duration, on the progress popup's bar.
 */
class RunCommandTask(
    private val command: String,
    private val inPath: String,
    private val activity: VontActivity,
) : suspend (CoroutineScope) -> CommandResult {
    override suspend fun invoke(scope: CoroutineScope): CommandResult {
        // The return code is wrapped unchanged, so a cancelled command arrives as 255. Progress
        // callbacks are posted to the UI thread before the bar is touched, and if the popup or its
        // bar is gone the update is skipped.
        val returnCode = FFmpegWorker.execute(command, inPath) { progress ->
            activity.runOnUiThread {
                (activity.progressPopup?.progressBar as ProgressBar?)?.progress = progress
            }
        }
        return CommandResult(returnCode)
    }
}
