/*
 * Receives a shared or opened file, copies it into app storage and lists what can be installed
 * from it. onCreate takes the Uri, and a lifecycle coroutine runs copyUriToLocal, then sets
 * sourceUri and isArchive from the copy before calling loadFontFiles, which depends on both. A zip
 * copy is extracted off the main thread and its files shown in the list, while any other copy is
 * shown alone. onPause deletes the copy once the activity is finishing.
 */
package com.valnovan.phonto.fontinstall

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope

import com.valnovan.vont.R

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.Objects

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.ArchiveExtractTask
import unnamed.BindingInitializer
import unnamed.FileItemClickListener
import unnamed.FontInstallBinding
import unnamed.PathUtils
import unnamed.UriCopyTask
import unnamed.WindowInsetsPaddingListener

class FontInstallActivity : AppCompatActivity() {

  /**
   * Built on the first getBinding() call and reused afterwards, so onCreate and the later
   * coroutine steps all work on the same views.
   */
  private val binding: Lazy<FontInstallBinding> = lazy { BindingInitializer(this, 20).invoke() as FontInstallBinding }
  lateinit var fontDir: File
  var sourceUri: Uri? = null
  /**
   * True when the local copy's extension is zip in any letter case; it decides whether
   * loadFontFiles extracts the copy or lists it directly.
   */
  var isArchive = false
  val openDocumentLauncher: ActivityResultLauncher<Intent>
  val openFileLauncher: ActivityResultLauncher<Intent>

  fun getBinding(): FontInstallBinding = binding.value

  /**
   * Both launchers are registered during construction, since the Activity Result API requires
   * registration before the activity is started; their callbacks do nothing with the result.
   */
  init {
    val r = ActivityResultCallback<ActivityResult> { }
    openDocumentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), r)

    val v = ActivityResultCallback<ActivityResult> { }
    openFileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), v)
  }

  companion object {
    const val FLAG_NONE: Int = 0

    @JvmStatic
    fun isFontFile(file: File): Boolean {
      // The comparison ignores case, so Font.OTF counts; a name without a dot yields an empty
      // extension and is rejected.
      val extension = file.extension.lowercase(Locale.ROOT)
      return extension == "ttf" || extension == "otf"
    }

    // Font files go to the front of the list, other supported files to the end
    @JvmStatic
    fun collectFiles(files: Array<File>, result: ArrayList<File>) {
      // Hidden entries are skipped and directories are walked recursively. Because each font is
      // inserted at index 0, fonts end up in reverse of the visiting order: visiting a.ttf, b.png,
      // c.otf gives c.otf, a.ttf, b.png.
      files.forEach { file ->
        if (!file.isHidden) {
          if (file.isDirectory) {
            val subFiles = file.listFiles()
            collectFiles(subFiles!!, result)
          } else if (isFontFile(file)) {
            result.add(0, file)
          } else {
            val extension = file.extension.lowercase(Locale.ROOT)
            // Only these extensions are kept besides fonts, so any other file, such as one ending
            // in .zip, is dropped.
            when (extension) {
              "gif", "jpg", "jpeg", "png", "pdf", "txt", "html" -> {
                result.add(file)
              }
            }
          }
        }
      }
    }
  }

  fun showErrorDialog(messageId: Int) {
    // The coroutine that calls this may finish after the activity has begun closing, and no dialog
    // should be shown on a window that is going away.
    if (!isFinishing && !isDestroyed) {
      val dialog = AlertDialog.Builder(this)
      dialog.setTitle(R.string.error)
      dialog.setMessage(messageId)
      dialog.setPositiveButton("OK", DialogInterface.OnClickListener { dialog, whichButton ->
        // ignore
      })
      val alert = dialog.create()
      alert.show()
    }
  }

  suspend fun loadFontFiles() {
    getBinding().progressBar.visibility = View.VISIBLE
    // sourceUri must already be set by onCreate; the header shows its last segment, which is the
    // local copy's file name.
    getBinding().fileNameText.text = sourceUri!!.lastPathSegment
    getBinding().recyclerView.setOnItemClickListener(FileItemClickListener(this, 7))
    // A non-zip copy is listed on its own, as a single-element array built from the file Uri's
    // path.
    if (!isArchive) {
      getBinding().progressBar.visibility = View.GONE
      getBinding().recyclerView.setAdapter(arrayOf(
        File(Objects.requireNonNull(sourceUri!!.path))
      ))
      return
    }
    // Extraction runs on the IO dispatcher and resumes here on the main thread; an empty array is
    // treated as an extraction failure and shows the zip error instead of an empty list.
    val fontFiles: Array<File> = withContext(Dispatchers.IO, ArchiveExtractTask(this, null, 1))
    getBinding().progressBar.visibility = View.GONE
    if (fontFiles.isEmpty()) {
      showErrorDialog(R.string.zip_extract_error)
    } else {
      getBinding().recyclerView.setAdapter(fontFiles)
    }
  }

  @Throws(IOException::class)
  suspend fun copyUriToLocal(
    uri: Uri,
    str: String?
  ): File? {
    val displayName: String?
    val cursor = contentResolver.query(uri, null, null, null, null, null)
    if (cursor != null) {
      cursor.use {
        if (it.moveToFirst()) {
          val displayNameIndex = it.getColumnIndex("_display_name")
          if (displayNameIndex < 0 || !it.moveToFirst()) {
            Log.d("FontInstallActivity", "Failed to retrieve display name from content resolver.")
            // Without a display name column, a MIME type containing zip gives a timestamped name
            // such as 1700000000000.zip; otherwise the Uri path's extension is reused with a
            // timestamp, and a path with no extension gives null.
            displayName = str?.lowercase(Locale.ROOT)?.let {
              if (it.contains("zip")) {
                "${System.currentTimeMillis()}.zip"
              } else {
                null
              }
            } ?: File(Objects.requireNonNull(uri.path)).extension.takeIf { it.isNotEmpty() }
              ?.let { "${System.currentTimeMillis()}.$it" }
          } else {
            // Only the last path component of the provider's name is kept, so a/b/Font.ttf becomes
            // Font.ttf; an empty name, . or .. becomes null.
            displayName = it.getString(displayNameIndex)
              ?.let { name -> File(name).name }
              ?.takeIf { name -> name.isNotEmpty() && name != "." && name != ".." }
          }
        } else {
          return null
        }
      }
    } else {
      displayName = null
    }
    if (displayName == null) {
      return null
    }
    Log.d("FontInstallActivity", "Display Name: $displayName")
    val file = PathUtils.createLocalFile(this, displayName)
    // withContext suspends until the copy finishes on the IO dispatcher, so callers only receive
    // the file after it is written.
    withContext(Dispatchers.IO, UriCopyTask(file, this, uri, null, 0))
    return file
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    enableEdgeToEdge()
    super.onCreate(savedInstanceState)
    setContentView(getBinding().rootLayout)
    ViewCompat.setOnApplyWindowInsetsListener(
      getBinding().rootLayout,
      WindowInsetsPaddingListener(null, false)
    )
    setSupportActionBar(getBinding().toolbar)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    supportActionBar!!.show()
    getBinding().toolbar.setLogo(R.drawable.actionbar_space_between_icon_and_title)
    getBinding().toolbar.setNavigationOnClickListener { v ->
      finish()
    }
    // Fonts are kept under Vont/fonts in the app-specific external files directory, which is
    // created here if missing.
    this.fontDir = File(getExternalFilesDir(null), "Vont" + File.separator + "fonts")
    if (!this.fontDir.exists()) {
      this.fontDir.mkdirs()
    }
    val intent = getIntent()
    // A shared file arrives as EXTRA_STREAM; when that is absent, the intent's data Uri is used
    // instead.
    var uri: Uri? = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
    if (uri == null) {
      uri = intent.data
    }
    lifecycleScope.launch {
      val streamUri = uri
      // A missing Uri and a failed copy both end in the generic error dialog, and nothing is
      // loaded.
      val localFile = if (streamUri != null) copyUriToLocal(streamUri, intent.type) else null
      if (localFile == null) {
        showErrorDialog(R.string.error)
        return@launch
      }
      sourceUri = Uri.fromFile(localFile)
      // Archive detection uses the copy's extension, so a name like 1700000000000.zip from the
      // MIME fallback counts as an archive.
      isArchive = localFile.extension.lowercase(Locale.ROOT) == "zip"
      loadFontFiles()
    }
  }

  override fun onPause() {
    // The local copy is deleted when the activity pauses because it is finishing.
    if (isFinishing && this.sourceUri != null && this.sourceUri!!.path != null) {
      // sourceUri was made with Uri.fromFile, so its path is the copy's absolute path.
      val file: File = File(Objects.requireNonNull(sourceUri!!.path))
      if (file.exists()) {
        file.delete()
      }
    }
    super.onPause()
  }
}
