/*
 * The job runs in the caller's scope and only the save itself moves to the IO dispatcher;
 * everything after withContext resumes on the caller's dispatcher to update the UI.
 */
package unnamed

import android.graphics.Bitmap
import com.valnovan.phonto.project.ProjectManager
import com.valnovan.vont.R
import com.valnovan.vont.VontActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Save job of a project: ThumbnailSaver writes the folder and the database row off the main
 * thread, then the progress popup closes and a dialog reports the outcome. A failed first save
 * removes the folder it created.
 */
class SaveProjectCoroutine(
    private val activity: VontActivity,
    private val projectExists: Boolean,
    private val folder: ProjectManager,
    private val canvasView: EditPreviewView,
    private val bitmap: Bitmap,
    private val videoFile: File,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null thumbnail is the failure signal checked below.
        val thumbnail = withContext(Dispatchers.IO) {
            ThumbnailSaver(canvasView, bitmap, folder, videoFile).save(activity)
        }
        // The progress popup closes before either message dialog appears.
        activity.dismissProgressDialogs()
        if (thumbnail != null) {
            VontActivity.showMessageDialog(activity, R.string.saved_successfully, null, VontResultHandler(activity, 2), 6)
        } else {
            VontActivity.showMessageDialog(activity, R.string.general_error, null, null, 30)
            // A project that existed before keeps its folder on failure; only a newly created
            // folder is removed.
            if (!projectExists) {
                folder.delete(activity)
            }
        }
        // Runs after both outcomes.
        activity.invalidateOptionsMenu()
    }
}
