/*
 * Runs as a suspend function of a CoroutineScope, so a coroutine builder can launch it. It reads
 * the archive path from the activity's sourceUri and writes only inside the cache directory. The
 * first pass streams entries with java.util.zip. ZipUtil runs only when that pass throws or yields
 * no font. In both cases FontInstallActivity.collectFiles builds the result from whatever ended up
 * on disk.
 */
package unnamed

import android.util.Log
import com.valnovan.phonto.fontinstall.FontInstallActivity
import kotlinx.coroutines.CoroutineScope
import org.mozilla.universalchardet.UniversalDetector
import org.zeroturnaround.zip.ZipException
import org.zeroturnaround.zip.ZipUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.ZipInputStream

/**
 * Unpacks the installer's zip into <cache>/.fontinstall and returns the fonts and readable files
 * in it, fonts first. Names are read in the charset detected for the archive. Entries that would
 * land outside the folder are skipped. When no font comes out, zt-zip unpacks the archive again.
 */
class ArchiveExtractTask(
    private val activity: FontInstallActivity,
    private val unused: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Array<File> {
    override suspend fun invoke(scope: CoroutineScope): Array<File> {
        // Both non-null assertions throw NullPointerException if no source Uri was set or the Uri
        // has no path, which ends the task.
        val zipFile = File(activity.sourceUri!!.path!!)
        val zipDir = File(PathUtils.cacheDir(activity), ".fontinstall")
        // Clearing the folder first keeps files from an earlier install out of the result list.
        zipDir.deleteRecursively()
        zipDir.mkdirs()
        val charset = try {
            // All of these fall back to UTF-8: detectCharset returning null, a read failure, and
            // an unknown or malformed charset name (UnsupportedCharsetException and
            // IllegalCharsetNameException are both IllegalArgumentException).
            UniversalDetector.detectCharset(zipFile)?.let { Charset.forName(it) } ?: Charsets.UTF_8
        } catch (e: IOException) {
            Charsets.UTF_8
        } catch (e: IllegalArgumentException) {
            Charsets.UTF_8
        }
        // The trailing separator makes the prefix test exact, so a sibling folder such as
        // .fontinstall2 does not pass as a path starting with .fontinstall plus the separator.
        val root = zipDir.canonicalPath + File.separator
        try {
            ZipInputStream(FileInputStream(zipFile).buffered(), charset).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val target = File(zipDir, entry.name)
                    // canonicalPath resolves ".." segments, so an entry named "../x" ends up
                    // beside zipDir rather than inside it, fails this test and is skipped.
                    if (!target.canonicalPath.startsWith(root)) continue
                    if (entry.isDirectory) {
                        target.mkdirs()
                    } else {
                        // Archives may omit directory entries, so the parent folders are created
                        // for every file.
                        target.parentFile?.mkdirs()
                        target.outputStream().use { zip.copyTo(it) }
                    }
                }
            }
            // An archive that unpacks without error but holds no font is treated as a failure, so
            // that the ZipUtil pass gets a try.
            if (zipDir.walk().none { it.isFile && FontInstallActivity.isFontFile(it) }) {
                throw IOException("Font File Does Not Exist")
            }
        } catch (e: Exception) {
            Log.d("FontInstallActivity", "Try to unpack zip file by ZipUtil... " + e.message)
            try {
                ZipUtil.unpack(zipFile, zipDir, charset)
            } catch (e2: IllegalArgumentException) {
                Log.d("FontInstallActivity", "ZipUtil: " + e2.message)
            } catch (e3: ZipException) {
                Log.d("FontInstallActivity", "ZipUtil: " + e3.message)
            }
        }
        val files = ArrayList<File>()
        // listFiles returns null when zipDir cannot be listed, and the empty array then gives an
        // empty result.
        FontInstallActivity.collectFiles(zipDir.listFiles() ?: emptyArray(), files)
        return files.toTypedArray()
    }
}
