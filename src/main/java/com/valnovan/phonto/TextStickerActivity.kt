/*
 * Edits a text sticker and exports it. Tapping the preview opens a TextInputDialog seeded with the
 * current text settings, and completing the dialog writes the results back to textImageView. A
 * font change in the dialog launches FontActivity, whose result fontLauncher feeds to the dialog
 * that is still open. The share and save menu items render textImageView into a PNG whose longer
 * side is 1080 px. Save writes it to the media store and may show an interstitial once the
 * confirmation closes, while share writes a temp file and sends it through ACTION_SEND.
 */
package com.valnovan.phonto

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.valnovan.ad.AdInterstitial
import com.valnovan.phonto.font.FontActivity
import com.valnovan.phonto.font.MyFont
import com.valnovan.util.ImageUtil
import java.io.File

class TextStickerActivity : TextStyleActivity() {
    var textInputDialog: TextInputDialog? = null
    var adInterstitial: AdInterstitial? = null
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity starts. The extras fontFamilyName, fontType (default 0) and fontFilePath build the
     * MyFont handed to the current dialog, and the font is dropped if no dialog exists.
     */
    private val fontLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val intent = result.data!!
                val familyName = intent.getStringExtra("fontFamilyName")
                val type = intent.getIntExtra("fontType", 0)
                val file = intent.getStringExtra("fontFilePath")
                val font = MyFont.getFont(this, familyName, type, file)
                textInputDialog?.updateFont(font)
            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        previewLayout.setOnClickListener( object: View.OnClickListener {
            override fun onClick(v: View) {
                showTextInputDialog()
            }
        })
        // Loaded once at creation so the ad can be ready by the time a save confirmation is
        // dismissed.
        adInterstitial = AdInterstitial()
        adInterstitial?.load(this)

    }
    override fun onOptionsItemSelected(item:MenuItem):Boolean {
        when(item.itemId){
            // Only share and sticker_save fall through to rendering.
            R.id.share,R.id.sticker_save -> {}
            else -> return super.onOptionsItemSelected(item)
        }

        // emoji用のbitmap作成
        val bitmap: Bitmap

        // The longer side maps to 1080. A 540×270 view gives scale 2.0 and 1080×540, and a 300×600
        // view gives scale 1.8 and 540×1080. Equal sides take the height branch.
        val scale = if (textImageView.width > textImageView.height) {
            1080 * 1.0f / textImageView.width
        } else {
            1080 * 1.0f / textImageView.height
        }

        val scaledWidth = if (textImageView.width > textImageView.height) {
            1080
        } else {
            (textImageView.width * scale).toInt()
        }

        val scaledHeight = if (textImageView.width > textImageView.height) {
            (textImageView.height * scale).toInt()
        } else {
            1080
        }

        bitmap = Bitmap.createBitmap(
            scaledWidth,
            scaledHeight,
            Bitmap.Config.ARGB_8888
        )


        val canvas = Canvas(bitmap)
        // Draws the text at the computed scale onto a fresh ARGB_8888 bitmap, which starts
        // transparent, so untouched pixels stay transparent in the PNG.
        textImageView.drawOnCanvas(canvas, scale, 0, 0)
        val format = Bitmap.CompressFormat.PNG
        // A millisecond timestamp gives each save its own name unless two saves land in the same
        // millisecond.
        val value = System.currentTimeMillis().toString() + ".png"
        var result: Uri?

        if (item.itemId == R.id.sticker_save) {
            val mimeType = "image/png"
            result = ImageUtil.saveBitmapToMediaStore(
                this,
                bitmap,
                value,
                format,
                mimeType,
                "Phonto Stickers"
            )
        } else {
            // The share path writes a temp file, and result stays null if saveToFile reports
            // failure.
            val file = ImageUtil.tmpFile(this, "Phonto.{png}")
            result =
                if (ImageUtil.saveToFile(bitmap, file, format))
                   Uri.fromFile(file)
                else
                    null

        }

        if (result != null) {
            if (item.itemId == R.id.sticker_save) {
                try {
                    val alertDialog = AlertDialog.Builder(this)
                    alertDialog.setTitle(R.string.saved_successfully)
                    alertDialog.setPositiveButton("OK", null)
                    val dialog = alertDialog.create()
                    // The ad is considered only after the user closes the confirmation. The count
                    // is incremented after the shouldDisplay check, so that decision sees the
                    // count from before this save.
                    dialog.setOnDismissListener {
                        val interstitial = adInterstitial!!
                        if (interstitial.shouldDisplay()) {
                            interstitial.display()
                        }
                        interstitial.incrementActionCount()
                    }
                    dialog.show()
                } catch (e: Exception) {}
            } else {
                startMediaActivity(result, "image/png")
            }
        } else {
            // A failure on either path ends here.
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle(R.string.general_error)
            alertDialog.setPositiveButton("OK", null)
            val dialog = alertDialog.create()
            dialog.show()
        }
        return true
    }
    private fun showTextInputDialog(){
        // The dialog is kept in a field so fontLauncher can update it after FontActivity returns.
        textInputDialog = TextInputDialog(this, textImageView.getText(), textImageView.font, textImageView.textAlign, textImageView.isVertical).apply {
            setOnStateChangedListener(object : TextInputDialog.OnStateChangedListener {
                override fun onComplete(
                    dialog: TextInputDialog,
                    text: String?,
                    font: MyFont?,
                    textAlign: Paint.Align,
                    vertival: Boolean
                ) {
                    if (text == null || textImageView == null) {
                        return
                    }

                    // Empty input is replaced with "Hello" so the sticker is not left blank.
                    if (text.isEmpty()) {
                        textImageView.setText("Hello")
                    } else {
                        textImageView.setText(text)
                    }
                    // Keeps originalTextImageView's text in step with the edited view.
                    originalTextImageView.setText(textImageView.getText())
                    textImageView.setFont(font)
                    textImageView.setTextAlign(textAlign)
                    textImageView.isVertical = vertival
                    // Both redraw and relayout are needed because new text, font or orientation
                    // can change the view's size.
                    textImageView.invalidate()
                    textImageView.requestLayout()
                }

                override fun onFontChanged(familyName: String) {
                    // Passes the current family name to FontActivity, and fontLauncher handles the
                    // chosen font.
                    val intent = Intent(this@TextStickerActivity, FontActivity::class.java)
                    intent.putExtra("familyName", familyName)
                    fontLauncher.launch(intent)
                }
            }
            )
        }
        textInputDialog?.show()
    }
    private fun startMediaActivity(uri: Uri, mimeType: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = mimeType
        // The grant flags let the receiving app open the content URI built below.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_GRANT_READ_URI_PERMISSION
                or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val path = uri.path
        // Converts the file URI's path into a content URI through FileProvider, and the authority
        // must match a provider declared for this app.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
            this,
            "com.valnovan.vont.fileprovider",
            File(path!!))
        )
        try {
            // If no app accepts ACTION_SEND, nothing happens.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
    companion object {
        private const val TAG: String = "TextStickerActivity"
    }
}
