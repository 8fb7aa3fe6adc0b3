package unnamed

import android.util.Log
import com.valnovan.util.ImageUtil
import com.valnovan.vont.VontActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Export job: builds the FFmpeg command off the main thread, writes it to ffmpeg-command.txt, runs
 * it, then hands the result to the callback on the main thread.
 */
class FfmpegCommandCoroutine(
    private val activity: VontActivity,
    private val outPath: String,
    private val callback: Function1<Any, Any>,
    private val inPath: String,
    private val w: Int,
    private val h: Int,
    private val offsetX: Double,
    private val offsetY: Double,
    private val scale: Float,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Get the command
        val command = withContext(Dispatchers.Default) {
            FfmpegCommandBuilder(activity, inPath, outPath, w, h, offsetX, offsetY, scale).build()
        }

        Log.d("VontActivity", "command  : $command")

        // Write the command to a file
        val commandFile: File = ImageUtil.tmpFile(activity, "ffmpeg-command.txt", false)
        FileOutputStream(commandFile).use {
            it.write(command.toByteArray(Charsets.UTF_8))
        }

        // Run the FFmpeg command
        val ffmpegResult = withContext(Dispatchers.IO, RunCommandTask(command, inPath, activity))

        // Handle result after completion
        activity.dismissProgressDialogs()

        val pendingAction = activity.resumeRunnable
        if (pendingAction != null) {
            // The pending action is posted rather than run inline, so it executes on the handler's
            // thread after this call returns.
            activity.handler.postDelayed(pendingAction, 0)
        }

        // lastSavedFile is updated only on return code 0; the callback receives every result.
        if (ffmpegResult.returnCode == 0) {
            activity.lastSavedFile = File(outPath)
        }

        callback.invoke(ffmpegResult)
    }
}
