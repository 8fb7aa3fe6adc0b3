package unnamed

import android.util.Log
import com.valnovan.vont.VontActivity
import java.io.File
import java.io.FileOutputStream

class FfmpegCommandCoroutine(
    private val activity: VontActivity,
    private val outPath: String,
    private val callback: ResultCallback,
    private val inPath: String,
    private val w: Int,
    private val h: Int,
    private val duration: Double,
    private val devideRatioValue: Double,
    private val fps: Float,
) {
    suspend operator fun invoke(): Any {
        // Get the command
        val command = SharedHelpers.withContext(
            WorkDispatcher.instance,
            BuildCommandTask(activity, inPath, outPath, w, h, duration, devideRatioValue, fps, null)
        ) as String

        Log.d("VontActivity", "command  : $command")

        // Write the command to a file
        val commandFile: File = AppFiles.fileFor(activity, "ffmpeg-command.txt", false)
        FileOutputStream(commandFile).use {
            StreamWriters.writeText(it, command, CharsetHolder.charset)
        }

        // Run the FFmpeg command
        val ffmpegResult = SharedHelpers.withContext(
            WorkDispatcher.instance,
            RunCommandTask(command, inPath, activity, null, 2.toByte())
        ) as CommandResult

        // Handle result after completion
        activity.dismissProgressDialogs()

        val pendingAction = activity.pendingAction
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

        return Unit
    }
}
