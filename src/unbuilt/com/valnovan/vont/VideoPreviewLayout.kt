/*
 * Builds an FFmpeg argument string that burns the layout's text views into a video, and shows or
 * hides those views during preview playback by position. createFFMpegCommand renders each visible
 * text view to a PNG in a cache folder and adds that file as an extra input. It then chains
 * overlay filters so each image sits over the result of the previous one, with optional fades and
 * blend modes. The PNG files must remain in place until FFmpeg has read them, and the next call
 * deletes them. updateVisibilities and setDefaultVisibilities read the same transition time ranges
 * that the command uses for its enable windows.
 */
package com.valnovan.vont

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.valnovan.phonto.PreviewLayout
import com.valnovan.phonto.TextImageView
import com.valnovan.phonto.TextTransition
import com.valnovan.util.BlendModeUtil
import com.valnovan.util.ImageUtil

import java.io.File
import java.io.FileOutputStream

import kotlin.math.roundToInt

class VideoPreviewLayout : PreviewLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    companion object {
        const val TAG = "VideoPreviewLayout"
    }

    /**
     * Input 0 is the video and the i-th kept text view becomes input i+1. In the filter graph the
     * first base is [0:v], each step outputs [base{i+1}] and the last outputs [out]. View
     * coordinates map to video pixels as (view - offset) * scale. For example, left=300,
     * offsetX=100 and scale=2 give x=400. The returned string holds only arguments, without a
     * program name.
     */
    fun createFFMpegCommand(
        context: Context,
        inputFilePath: String,
        outputFilePath: String,
        videoWidth: Int,
        videoHeight: Int,
        offsetX: Int,
        offsetY: Int,
        scale: Float
    ): String {
        val folder = ImageUtil.cacheFile(context, ".imageTmp")
        if (!folder.exists()) folder.mkdirs()
        // Rendered files from an earlier call are removed, since image indices restart at 0 each
        // time.
        folder.listFiles()?.forEach { it.delete() }
        val sb = StringBuilder()
        sb.append("-i \"$inputFilePath\" ")
        val filter = StringBuilder("-filter_complex \"")
        // Keep only non-empty text views that lie at least partly inside the video frame
        val filtered = arrayListOf<TextImageView>()
        for (t in textImageViews) {
            val x = (t.left - offsetX) * scale
            val y = (t.top - offsetY) * scale
            val w = t.width * scale
            val h = t.height * scale

            // A view is dropped when it is empty or lies entirely outside the frame. For example,
            // with videoWidth=1080, a view whose scaled x is 1100 is skipped.
            if (t.text.isNotEmpty() &&
                !(x > videoWidth) &&
                !(x + w < 0) &&
                !(y > videoHeight) &&
                !(y + h < 0)
            ) {
                filtered.add(t)
            }
        }
        // One Canvas is reused for every image and is retargeted with setBitmap for each bitmap.
        val canvas = Canvas()
        // Render each text view to a PNG and chain an overlay filter for it
        filtered.forEachIndexed { i, t ->
            var x = (t.left - offsetX) * scale
            var y = (t.top - offsetY) * scale
            val w = t.width * scale
            val h = t.height * scale
            val format = BlendModeUtil.getFFMpegFormat(t.blendMode)
            val blendMode = BlendModeUtil.getFFMpegBlendModeName(t.blendMode)

            // There are three ways to render. A blended view gets a full-frame bitmap overlaid at
            // 0,0. A rotated view gets a bitmap sized to its rotated bounds. Any other view gets a
            // bitmap of its scaled size.
            val bitmap =
                if (blendMode != null) {
                    // The blend filter combines this image with the whole video frame, so it is
                    // frame-sized and the view is drawn at its offset from imageView's top-left
                    // corner.
                    val b = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888)
                    canvas.setBitmap(b)
                    if (t.rotation != 0F)
                        canvas.rotate(
                            t.rotation,
                            (t.left - imageView.left + t.pivotX) * scale,
                            (t.top - imageView.top + t.pivotY) * scale
                        )
                    t.drawOnCanvas(
                        canvas,
                        scale,
                        t.left - imageView.left,
                        t.top - imageView.top
                    )
                    x = 0F
                    y = 0F
                    b
                } else if (t.rotation != 0F) {
                    val r1 = Rect()
                    r1.left = t.left
                    r1.top = t.top
                    r1.right = t.right
                    r1.bottom = t.bottom
                    // This is the rotation pivot in layout coordinates, and the box for the
                    // rotated view is centred on it.
                    val pivot = Point(r1.left + t.pivotX.toInt(), r1.top + t.pivotY.toInt())
                    val r2 = Rect()
                    // Only the size of the visible rect is used, which covers the rotated view as
                    // far as it is visible.
                    t.getGlobalVisibleRect(r2)
                    r1.left = pivot.x - (r2.width() * 1 / 2F).toInt()
                    r1.top = pivot.y - (r2.height() * 1 / 2F).toInt()
                    r1.right = r1.left + r2.width()
                    r1.bottom = r1.top + r2.height()
                    // The visible rect is clipped at the layout edge, so the box is widened by
                    // twice the overflow, keeping it centred on the pivot. For example, right=1100
                    // with width=1080 adds 40 px, 20 on each side.
                    if (r1.right > this.width) {
                        val more = (r1.right - this.width) * 2
                        r1.left = pivot.x - ((r2.width() + more) * 1 / 2F).toInt()
                        r1.right = r1.left + r2.width() + more
                    }
                    if (r1.bottom > this.height) {
                        val more = (r1.bottom - this.height) * 2
                        r1.top = pivot.y - ((r2.height() + more) * 1 / 2F).toInt()
                        r1.bottom = r1.top + r2.height() + more
                    }
                    x = (r1.left - offsetX) * scale
                    y = (r1.top - offsetY) * scale
                    val b = Bitmap.createBitmap(
                        (r1.width() * scale).roundToInt(),
                        (r1.height() * scale).roundToInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    canvas.setBitmap(b)
                    // The view is rotated about the bitmap centre and drawn centred in the
                    // enlarged box.
                    canvas.rotate(t.rotation, b.width * 1 / 2F, b.height * 1 / 2F)
                    t.drawOnCanvas(
                        canvas,
                        scale,
                        ((r1.width() - t.width) * 1 / 2F).roundToInt(),
                        ((r1.height() - t.height) * 1 / 2F).roundToInt()
                    )
                    b
                } else {
                    val b = Bitmap.createBitmap(
                        w.roundToInt(),
                        h.roundToInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    canvas.setBitmap(b)
                    t.drawOnCanvas(canvas, scale, 0, 0)
                    b
                }

            // The index in the file name matches the image's input number minus one.
            val imageFile = File(folder, "image-$i.png")
            FileOutputStream(imageFile).use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
            if (t.rotation != 0F)
                canvas.rotate(-1 * t.rotation, bitmap.width * 1 / 2F, bitmap.height * 1 / 2F)

            if (blendMode != null)
                // The current base is split so that one copy feeds the blend filter and the other
                // becomes the base for the overlay.
                filter.append("[${if (i == 0) "0:v" else "base$i"}]format=$format, split[blend-$i][base-blended-$i]; ")

            // Input labels are shifted by one because input 0 is the video.
            filter.append("[${i + 1}]format=$format")

            val transition = t.transition
            if (transition.hasInTransition() || transition.hasOutTransition()) {
                // These input options loop the still image up to the range end, so the fades have
                // frames to work on. They must come before the image's -i, which is added below.
                sb.append("-loop 1 -t ${transition.timeRangeEndWithSeconds} ")
                filter.append(",")
                // When the format has alpha, the fades change only transparency and not the
                // colours.
                val hasAlpha = BlendModeUtil.isAlphaFormat(format)
                if (transition.hasInTransition()) {
                    filter.append("fade=in:st=${transition.timeRangeStartWithSeconds}:d=${transition.transitionSecondsInWithSeconds}")
                    if (hasAlpha) filter.append(":alpha=1")
                    if (transition.hasOutTransition()) filter.append(",")
                }
                if (transition.hasOutTransition()) {
                    // The fade-out ends at the range end. For example, end=10 and out=2 give
                    // st=8:d=2.
                    filter.append("fade=out:st=${transition.timeRangeEndWithSeconds - transition.transitionSecondsOutWithSeconds}:d=${transition.transitionSecondsOutWithSeconds}")
                    if (hasAlpha) filter.append(":alpha=1")
                }
            }
            sb.append("-i ${imageFile.path} ")
            if (blendMode != null) {
                // The faded image is labelled, then blended with the split copy of the frame, and
                // the blend result is used as the overlay image.
                filter.append("[b${i + 1}]; ")
                filter.append("[b${i + 1}][blend-$i]blend=all_mode='$blendMode':all_opacity=1.0, format=$format")
            }
            filter.append("[overlay$i]; ")
            if (blendMode != null)
                filter.append("[base-blended-$i]")
            else
                filter.append("[${if (i == 0) "0:v" else "base$i"}]")
            filter.append("[overlay$i]overlay=$x:$y: ")
            // The overlay is active only within the text's time range, inclusive at both ends.
            filter.append("enable='between(t, ${transition.timeRangeStartWithSeconds}, ${transition.timeRangeEndWithSeconds})' ")
            // Only the last overlay writes [out], and each earlier one feeds the next step as its
            // base.
            if (i == filtered.size - 1) {
                filter.append("[out]")
            } else {
                filter.append("[base${i + 1}];")
            }
        }

        // With no text to draw, a null filter passes the video through so that -map "[out]" still
        // resolves.
        if (filtered.isEmpty()) filter.append("[0:v]null[out]")
        // The trailing ? on 0:a keeps a video without audio from failing the mapping, and any
        // audio is copied unchanged.
        filter.append("\" -map \"[out]\" -map 0:a? -c:v libx264 -c:a copy -tune zerolatency,film -preset superfast -crf 23 -movflags +faststart ")
        // Only exact 4K sizes in either orientation are scaled to 1080p, and all other sizes keep
        // their resolution.
        if (videoWidth == 3840 && videoHeight == 2160) {
            filter.append("-s 1920:1080 ")
        } else if (videoWidth == 2160 && videoHeight == 3840) {
            filter.append("-s 1080:1920 ")
        }
        filter.append("\"$outputFilePath\"")
        sb.append(filter)
        return sb.toString()
    }

    /**
     * Shows each view at full opacity when position lies in its time range (both ends inclusive)
     * and hides it otherwise, ignoring fades.
     */
    fun setDefaultVisibilities(position: Long) {
        textImageViews?.forEach { t ->
            if (t.transition.timeRangeStart <= position && t.transition.timeRangeEnd >= position) {
                t.alpha = 1F
                t.visibility = View.VISIBLE
            } else {
                t.visibility = View.INVISIBLE
            }
        }
    }

    fun updateTransition(transition: TextTransition) {
        // The single selected view receives this very instance, while each view in the
        // multi-selection gets its own clone so their transitions are not shared.
        selectedTextImageView?.transition = transition
        selectedTextImageViews.forEach {
            it.transition = transition.clone()
        }
    }

    /**
     * Like setDefaultVisibilities, but alpha follows the fades. Alpha is computed only for style
     * 1, and other styles leave it as it was. transitionSecondsIn and transitionSecondsOut are
     * added to range bounds, so they use the same units as position. When the fade windows
     * overlap, the fade-in wins.
     */
    fun updateVisibilities(position: Long) {
        textImageViews?.forEach { t ->
            val transition = t.transition
            if (t.transition.timeRangeStart <= position && t.transition.timeRangeEnd >= position) {
                if (transition.hasInTransition() && position <= transition.timeRangeStart + transition.transitionSecondsIn) {
                    if (transition.styleIn == 1) {
                        val i = position - transition.timeRangeStart
                        val a = transition.transitionSecondsIn
                        if (i <= a)
                            // The fade-in ramps linearly. For example, start=1000, in=500 and
                            // position=1250 give alpha 0.5.
                            t.alpha = i * 1F / a
                        else
                            t.alpha = 1F
                    }
                } else if (transition.hasOutTransition() && position >= transition.timeRangeEnd - transition.transitionSecondsOut) {
                    if (transition.styleOut == 1) {
                        val s = transition.timeRangeEnd - transition.transitionSecondsOut
                        val i = transition.transitionSecondsOut
                        val ii = position - s
                        if (ii <= i)
                            // The fade-out ramps down linearly. For example, end=5000, out=1000
                            // and position=4500 give s=4000, ii=500 and alpha 0.5.
                            t.alpha = 1F - ii * 1F / i
                        else
                            t.alpha = 1F
                    }
                } else {
                    t.alpha = 1F
                }
                t.visibility = View.VISIBLE
            } else {
                t.visibility = View.INVISIBLE
            }
        }
    }
}
