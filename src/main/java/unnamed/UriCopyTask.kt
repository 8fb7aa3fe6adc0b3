/*
 * Runs as a suspend function object: invoking it opens the Uri through the content resolver and
 * streams its bytes into file, and use closes both streams. If the resolver returns null, nothing
 * is written. An IOException is logged and not rethrown, so the caller learns of a failure only
 * from the file itself.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Copies what the Uri holds into file. A failed read is logged and leaves the copy short or
 * missing, which the installer then reports.
 */
class UriCopyTask(
    private val file: File,
    private val context: Context,
    private val uri: Uri,
    private val unused: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(file).use { input.copyTo(it) }
            }
        } catch (e: IOException) {
            Log.e("FontInstallActivity", "Write Error: " + e.message)
        }
    }
}
