/*
 * Builds one FFmpeg argument string that burns the preview's text views into a video. Each text
 * that overlaps the output frame is drawn to a PNG in a cache folder, which is emptied first. That
 * PNG is added as an extra input and chained through -filter_complex, where every stage overlays
 * one text on the previous stage's [baseN] and the last stage writes [out]. Texts with a blend
 * mode are drawn on a full-frame layer and blended with a split copy of the current base.
 * Transitions add looped input durations and fade filters, and each overlay is enabled only inside
 * its text's time range.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.valnovan.phonto.TextTransition;
import com.valnovan.vont.VontActivity;
import com.valnovan.vont.view.VideoPreviewLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import com.valnovan.util.BlendModeUtil;
import com.valnovan.util.ImageUtil;
import java.util.Objects;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.math.MathKt;
import androidx.core.graphics.BlendModeCompat;
import com.valnovan.phonto.TextImageView;

public final class FfmpegCommandBuilder {
    public final VontActivity activity;
    public final String videoPath;
    public final String outputName;
    /**
     * Origin of the video image in preview coordinates, subtracted from each view position before
     * scaling to output pixels.
     */
    public final double offsetX;
    public final double offsetY;
    /**
     * Preview-to-output factor, applied to positions, sizes and to the drawing of each text.
     */
    public final float scale;
    /**
     * Output frame size in pixels. It is used to drop texts outside the frame, to size full-frame
     * blend layers and to choose the 4K downscale.
     */
    public final int outputWidth;
    public final int outputHeight;

    public FfmpegCommandBuilder(VontActivity activity, String videoPath, String outputName, int outputWidth, int outputHeight, double offsetX, double offsetY, float scale) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.outputName = outputName;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }

    /**
     * Returns all inputs first, followed by the filter graph, mapping, encoder options and output
     * name. Input 0 is the video, and input N+1 is the PNG for the Nth kept text. Every call wipes
     * and refills the .imageTmp folder.
     */
    public final String build() {
        try {
            final VontActivity activity = this.activity;
            final VideoPreviewLayout videoPreview = activity.getBinding().previewLayout;
            final String videoPath = this.videoPath;
            Objects.requireNonNull(videoPath);
            // Offsets are truncated to whole preview pixels, so an offset of 10.7 becomes 10.
            final int offsetLeft = (int) this.offsetX;
            final int offsetTop = (int) this.offsetY;
            final float scale = this.scale;
            final int outputWidth = this.outputWidth;
            final int outputHeight = this.outputHeight;
            final File absFile = ImageUtil.cacheFile(activity, ".imageTmp");
            if (!absFile.exists()) {
                absFile.mkdirs();
            }
            // Old image-N.png files from earlier builds are removed so that only this call's
            // images remain; listFiles returns null when the path is not a readable directory.
            final File[] listFiles = absFile.listFiles();
            if (listFiles != null) {
                for (int j = 0; j < listFiles.length; ++j) {
                    listFiles[j].delete();
                }
            }
            // sb gathers the inputs and sb2 the graph. Both grow in the same pass, because a
            // text's -loop option and its filter chain are decided together.
            final StringBuilder sb = new StringBuilder();
            sb.append("-i " + videoPath + " ");
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("-filter_complex \"");
            final ArrayList<TextImageView> list = new ArrayList<>();
            for (final TextImageView styledTextView : videoPreview.getTextImageViews()) {
                // The bounds are in output pixels; for example, left 150, offset 50 and scale 2
                // give 200. The strict comparisons keep a text that only touches a frame edge.
                final float left = (styledTextView.getLeft() - offsetLeft) * scale;
                final float top = (styledTextView.getTop() - offsetTop) * scale;
                final float width = styledTextView.getWidth() * scale;
                final float height = styledTextView.getHeight() * scale;
                // only non-empty texts that overlap the output frame
                if (styledTextView.getText().length() != 0 && !(left > outputWidth) && !(left + width < 0.0f)
                        && !(top > outputHeight) && !(top + height < 0.0f)) {
                    list.add(styledTextView);
                }
            }
            // One Canvas is reused and pointed at each new bitmap with setBitmap.
            final Canvas canvas = new Canvas();
            final Iterator<TextImageView> iterator = list.iterator();
            // index counts the kept texts from 0. Their PNG input number is nextIndex, because
            // input 0 is the video.
            int index = 0;
            while (iterator.hasNext()) {
                final int nextIndex = index + 1;
                final TextImageView textView = iterator.next();
                final int left = textView.getLeft();
                final int top = textView.getTop();
                float posX = (left - offsetLeft) * scale;
                float posY = (top - offsetTop) * scale;
                final float width = textView.getWidth() * scale;
                final float height = textView.getHeight() * scale;
                final BlendModeCompat blendMode = textView.getBlendMode();
                // The pixel format and the FFmpeg blend name pair with the blend mode as
                // BlendModeUtil maps them; a null blend mode gets yuva420p and a plain overlay.
                final String pixelFormat = BlendModeUtil.getFFMpegFormat(blendMode).toString();
                final CharSequence blendModeName = BlendModeUtil.getFFMpegBlendModeName(blendMode);
                final String blendName = blendModeName != null ? blendModeName.toString() : null;
                Bitmap bitmap;
                // The text is drawn at its offset from the preview image view, scaled, on a layer
                // the size of the output frame, so its overlay is placed at 0:0.
                if (blendName != null) {
                    // blended texts are drawn on a full-frame layer
                    bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(bitmap);
                    if (textView.getRotation() != 0.0f) {
                        final float rotation = textView.getRotation();
                        // The pivot is the view's own pivot plus the view's offset from the image
                        // view, scaled, so the layer turns about the same point as the view on
                        // screen.
                        final float pivotX = (textView.getPivotX() + (textView.getLeft() - videoPreview.getImageView().getLeft())) * scale;
                        final float pivotY = (textView.getPivotY() + (textView.getTop() - videoPreview.getImageView().getTop())) * scale;
                        canvas.rotate(rotation, pivotX, pivotY);
                    }
                    textView.drawOnCanvas(canvas, scale, textView.getLeft() - videoPreview.getImageView().getLeft(), textView.getTop() - videoPreview.getImageView().getTop());
                    posX = 0.0f;
                    posY = 0.0f;
                }
                else if (textView.getRotation() == 0.0f) {
                    // An unrotated text only needs a bitmap of its scaled view size. NaN or
                    // infinite sizes become 0.
                    bitmap = Bitmap.createBitmap(!Float.isNaN(width) && !Float.isInfinite(width) ? MathKt.roundToInt(width) : 0,
                            !Float.isNaN(height) && !Float.isInfinite(height) ? MathKt.roundToInt(height) : 0, Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(bitmap);
                    textView.drawOnCanvas(canvas, scale, 0, 0);
                }
                else {
                    // A rotated text gets a box centred on its pivot, sized like its global
                    // visible rect, which is the visible on-screen extent of the turned view.
                    final Rect rect = new Rect();
                    rect.left = textView.getLeft();
                    rect.top = textView.getTop();
                    rect.right = textView.getRight();
                    rect.bottom = textView.getBottom();
                    final Point point = new Point(rect.left + (int)textView.getPivotX(), rect.top + (int)textView.getPivotY());
                    final Rect rect2 = new Rect();
                    textView.getGlobalVisibleRect(rect2);
                    rect.left = point.x - (int)(rect2.width() * 0.5f);
                    rect.top = point.y - (int)(rect2.height() * 0.5f);
                    rect.right = rect.left + rect2.width();
                    rect.bottom = rect.top + rect2.height();
                    if (rect.right > videoPreview.getWidth()) {
                        // If the box passes the preview's right edge, it grows by twice the
                        // overflow while staying centred. For example, right 520 and width 500
                        // give 40, so the box gains 20 on each side.
                        final int overflowX = rect.right - videoPreview.getWidth() << 1;
                        rect.left = point.x - (int)((rect2.width() + overflowX) * 0.5f);
                        rect.right = rect.left + rect2.width() + overflowX;
                    }
                    if (rect.bottom > videoPreview.getHeight()) {
                        final int overflowY = rect.bottom - videoPreview.getHeight() << 1;
                        rect.top = point.y - (int)((rect2.height() + overflowY) * 0.5f);
                        rect.bottom = rect.top + rect2.height() + overflowY;
                    }
                    // The overlay position comes from the box's corner, not the view's own corner.
                    posX = (rect.left - offsetLeft) * scale;
                    posY = (rect.top - offsetTop) * scale;
                    final float rectWidth = rect.width() * scale;
                    final float rectHeight = rect.height() * scale;
                    bitmap = Bitmap.createBitmap(!Float.isNaN(rectWidth) && !Float.isInfinite(rectWidth) ? MathKt.roundToInt(rectWidth) : 0,
                            !Float.isNaN(rectHeight) && !Float.isInfinite(rectHeight) ? MathKt.roundToInt(rectHeight) : 0, Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(bitmap);
                    // The canvas turns about the bitmap centre. The view is then drawn inset by
                    // half the size difference so that its centre lands there; for example, a box
                    // 200 wide and a view 120 wide give an inset of 40.
                    canvas.rotate(textView.getRotation(), bitmap.getWidth() * 0.5f, bitmap.getHeight() * 0.5f);
                    final float insetX = (rect.width() - textView.getWidth()) * 0.5f;
                    final int drawX = !Float.isNaN(insetX) && !Float.isInfinite(insetX) ? MathKt.roundToInt(insetX) : 0;
                    final float insetY = (rect.height() - textView.getHeight()) * 0.5f;
                    textView.drawOnCanvas(canvas, scale, drawX, !Float.isNaN(insetY) && !Float.isInfinite(insetY) ? MathKt.roundToInt(insetY) : 0);
                }
                // file and file2 name the same image-N.png. PNG is lossless, so the quality 100
                // has no effect.
                final File file = new File(absFile, "image-" + index + ".png");
                final File file2 = new File(absFile, "image-" + index + ".png");
                final Bitmap.CompressFormat png = Bitmap.CompressFormat.PNG;
                final FileOutputStream fileOutputStream = new FileOutputStream(file2);
                // If compress fails, the stream is closed with the error attached and the error is
                // rethrown. On success the stream is closed just below.
                try {
                    bitmap.compress(png, 100, fileOutputStream);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(fileOutputStream, e);
                    throw e;
                }
                fileOutputStream.close();
                if (textView.getRotation() != 0.0f) {
                    canvas.rotate(textView.getRotation() * -1.0f, bitmap.getWidth() * 0.5f, bitmap.getHeight() * 0.5f);
                }
                // The current base (the video for the first text, else the previous stage) is
                // split into one copy to blend with and one copy to overlay onto.
                if (blendName != null) {
                    sb2.append("[" + (index == 0 ? "0:v" : "base" + index) + "]format=" + pixelFormat + ", split[blend-" + index + "][base-blended-" + index + "]; ");
                }
                sb2.append("[" + nextIndex + "]format=" + pixelFormat);
                final TextTransition transition = textView.getTransition();
                if (transition.hasInTransition() || transition.hasOutTransition()) {
                    // -loop 1 -t turns the still PNG into a stream lasting until the range end, so
                    // the fades have frames over time; an end of 5.0 gives "-loop 1 -t 5.0".
                    sb.append("-loop 1 -t " + transition.getTimeRangeEndWithSeconds() + " ");
                    sb2.append(",");
                    int withAlpha;
                    // The fades act on the alpha channel unless the format is gbrp, a planar RGB
                    // format with no alpha plane.
                    if (pixelFormat != "gbrp") {
                        withAlpha = 1;
                    }
                    else {
                        withAlpha = 0;
                    }
                    if (transition.hasInTransition()) {
                        sb2.append("fade=in:st=" + transition.getTimeRangeStartWithSeconds() + ":d=" + transition.getTransitionSecondsInWithSeconds() + ((withAlpha != 0) ? ":alpha=1" : ""));
                        if (transition.hasOutTransition()) {
                            sb2.append(",");
                        }
                    }
                    if (transition.hasOutTransition()) {
                        // The fade-out starts at the range end minus its duration; an end of 5.0
                        // and a duration of 1.0 give st=4.0:d=1.0.
                        sb2.append("fade=out:st=" + (transition.getTimeRangeEndWithSeconds() - transition.getTransitionSecondsOutWithSeconds()) + ":d=" + transition.getTransitionSecondsOutWithSeconds() + ((withAlpha != 0) ? ":alpha=1" : ""));
                    }
                }
                sb.append("-i " + file.getPath() + " ");
                if (blendName != null) {
                    // The formatted text becomes [bN] and is blended with the split base copy. The
                    // result becomes overlayN and goes over base-blended-N.
                    sb2.append("[b" + nextIndex + "]; ");
                    sb2.append("[b" + nextIndex + "][blend-" + index + "]blend=all_mode='" + blendName + "':all_opacity=1.0, format=" + pixelFormat);
                }
                sb2.append("[overlay" + index + "]; ");
                if (blendName != null) {
                    sb2.append("[base-blended-" + index + "]");
                }
                else if (index == 0) {
                    sb2.append("[0:v]");
                }
                else {
                    sb2.append("[base" + index + "]");
                }
                // For two texts, the chain is [0:v][overlay0]overlay … [base1]; then
                // [base1][overlay1]overlay … [out]. Each overlay is shown only between the text's
                // start and end seconds.
                sb2.append("[overlay" + index + "]overlay=" + posX + ":" + posY + ": ");
                sb2.append("enable='between(t, " + transition.getTimeRangeStartWithSeconds() + ", " + transition.getTimeRangeEndWithSeconds() + ")' ");
                if (index == list.size() - 1) {
                    sb2.append("[out]");
                }
                else {
                    sb2.append("[base" + nextIndex + "];");
                }
                index = nextIndex;
            }
            // With no text in the frame the video passes through unchanged to [out].
            if (list.isEmpty()) sb2.append("[0:v]null[out]");
            // The video comes from the graph's [out], and the audio is copied when input 0 has an
            // audio stream, since 0:a? is optional. The video is encoded with libx264 at CRF 23.
            sb2.append("\" -map \"[out]\" -map 0:a? -c:v libx264 -c:a copy -tune zerolatency,film -preset superfast -crf 23 -movflags +faststart ");
            // 4K output in either orientation is scaled down to 1080p; other sizes keep the frame
            // size.
            if (outputWidth == 3840 && outputHeight == 2160) {
                sb2.append("-s 1920:1080 ");
            }
            else if (outputWidth == 2160 && outputHeight == 3840) {
                sb2.append("-s 1080:1920 ");
            }
            sb2.append(this.outputName);
            return sb.toString() + sb2.toString();
        } catch (Throwable e) {
            // Checked exceptions from file output leave this method unwrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
