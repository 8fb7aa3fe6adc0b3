/*
 * Copies the picked video's content into a fixed file on the IO dispatcher. Back on the launching
 * dispatcher, it either reports an error or resets the project fields and hands the file to the
 * player.
 */
package unnamed

import android.net.Uri
import com.valnovan.phonto.project.ProjectManager
import com.valnovan.vont.R
import com.valnovan.vont.VontActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * Load job of a picked video: the editor works on its own copy, editing-video.mp4 in the external
 * files folder, which a saved project later copies. The copy replaces any earlier one and starts a
 * new project under a fresh id, unsaved until the user saves it. The first frame then sets up the preview (VontActivity.onRenderedFirstFrame).
 * As after opening a project, the interstitial is loaded.
 */
class LoadVideoCoroutine(
    private val activity: VontActivity,
    private val uri: Uri,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The player lets go of the previous copy before it is overwritten.
        activity.getPlayer().clearMediaItems()
        // Any failure during the copy, including a missing stream, becomes a null result instead
        // of an exception.
        val file = withContext(Dispatchers.IO) {
            try {
                val target = File(activity.getExternalFilesDir(null), "editing-video.mp4")
                activity.contentResolver.openInputStream(uri).use { input ->
                    if (input == null) throw IOException("No stream for $uri")
                    target.outputStream().use { input.copyTo(it) }
                }
                target
            } catch (e: Exception) {
                null
            }
        }
        // Progress dialogs are closed on both outcomes, before the error dialog or the player
        // load.
        activity.dismissProgressDialogs()
        if (file == null) {
            VontActivity.showMessageDialog(activity, R.string.general_error, null, null, 30)
            return
        }
        // The project fields are reset before loadVideoIntoPlayer runs, so that everything
        // afterwards sees a new id, no pending project and no saved file.
        activity.projectID = ProjectManager.generateProjectID()
        activity.pendingProject = null
        activity.lastSavedFile = null
        activity.currentImageFile = file
        activity.loadVideoIntoPlayer()
        activity.loadInterstitialAd()
    }
}
