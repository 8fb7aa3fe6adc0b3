/*
 * Runs an FFmpeg command, read from a file, as WorkManager work shown in a foreground notification
 * with a cancel action. doWork first moves the worker to the foreground. It then reads the command
 * file and input path from its input data and passes them to execute. execute probes the input's
 * duration, turns FFmpeg statistics into a percentage and reports it as worker progress. The
 * FFmpeg return code goes back in the result data, and 0 means success.
 */
package com.valnovan.vont

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.FFprobe
import com.arthenica.mobileffmpeg.Level
import com.arthenica.mobileffmpeg.Signal

import java.io.File

import kotlinx.coroutines.runBlocking

class FFmpegWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    companion object {
        const val PROGRESS_KEY = "PROGRESS_KEY"
        private const val CHANNEL_ID = "com.valnovan.vont.video.channel"
        private const val WORKER_TAG = "ffmpeg"
        private const val COMMAND_FILE_KEY = "COMMAND_FILE_KEY"
        private const val VIDEO_INPUT_PATH_KEY = "VIDEO_INPUT_PATH_KEY"
        const val FFMPEG_RESULT_CODE_KEY = "COMMAND_STRING_KEY"


        fun start(context: Context, commandFilePath: String?, inputPath: String?): LiveData<WorkInfo>? {
            return null
        }

        fun cancel() {
            FFmpeg.cancel()
        }

        /**
         * Blocks until FFmpeg finishes and returns its return code; progress is called from the
         * statistics callback during the run.
         */
        fun execute(command:String, inputPath:String, progress:(Int)->Unit) : Int {
            val mediaInfo = FFprobe.getMediaInformation(inputPath)

            // video processing
            Config.setLogLevel(Level.AV_LOG_ERROR)
            Config.ignoreSignal(Signal.SIGXCPU)
            // Statistics time is integer-divided by 1000 before division by the probed duration,
            // e.g. time 5500 becomes 5, and with duration 10 progress receives 50.
            Config.enableStatisticsCallback {
                val statisticsTime = it.time
                val totalTime = mediaInfo.duration
                val per:Float = (statisticsTime/1000).toFloat()/totalTime.toFloat()
                progress((per*100).toInt())
            }
            val ffmpegResultCode:Int = FFmpeg.execute(command)
            // The callback and statistics live in the library-wide Config, so they are cleared
            // after each run and a later run starts fresh.
            Config.enableStatisticsCallback(null)
            Config.resetStatistics()

            return ffmpegResultCode
        }

        private const val TAG = "FFmpegWorker"
    }

    override suspend fun doWork(): Result {
        // Goes first so the notification is up before the long FFmpeg run starts.
        setForeground(createForegroundInfo())

        // Both input keys must be present: !! throws on a missing value, and readText throws if
        // the file can't be read.
        val commandFile = File(inputData.getString(COMMAND_FILE_KEY)!!)
        val command = commandFile.readText()
        val inputVideoPath = inputData.getString(VIDEO_INPUT_PATH_KEY)!!
        val ffmpegResultCode = execute(command, inputVideoPath, {progress ->
            if (isStopped) FFmpeg.cancel()
            // The callback is not a suspend function, so it blocks on the suspending setProgress.
            runBlocking { setProgress(workDataOf(PROGRESS_KEY to progress)) }
        })
        val dataForResult = workDataOf(FFMPEG_RESULT_CODE_KEY to ffmpegResultCode)
        return if (ffmpegResultCode == 0) {
            Result.success(dataForResult)
        } else {
            Result.failure(dataForResult)
        }
    }

    private fun createForegroundInfo(): ForegroundInfo {
        val title = applicationContext.getString(R.string.saving_video)
        val message = applicationContext.getString(R.string.take_a_long_time)
        val cancel = applicationContext.getString(R.string.cancel)
        // Pending intent that cancels this worker by its id; it backs the notification's cancel
        // action.
        val intent = WorkManager.getInstance(applicationContext)
            .createCancelPendingIntent(id)

        createChannel()

        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.ic_save_alt_24px)
            .setOngoing(true)
            .addAction(android.R.drawable.ic_delete, cancel, intent)
            .build()

        // Every run uses notification id 100.
        return ForegroundInfo(100, notification)
    }

    private fun createChannel() {
        val name = applicationContext.getString(R.string.saving_video)

        val channel = NotificationChannel(
            CHANNEL_ID, name, NotificationManager.IMPORTANCE_MIN
        )

        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}
