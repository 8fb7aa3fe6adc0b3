/*
 * End-to-end tests of rendering the edited video, using the machine's ffmpeg and ffprobe to build
 * inputs and inspect outputs. twoTexts sets up two texts with separate time ranges and positions.
 * frame decodes one frame to raw RGB, and difference averages the pixel change over the area a
 * text covers, so a text counts as drawn when that area differs from the source. The tests check
 * four cases: a save, with preview and share reusing one render that a later save copies; a cancel
 * that saves nothing; a text far outside the frame that still renders the full length; and a
 * failed render that shows the error dialog.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valnovan.phonto.TextImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.MessageDialogFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Loads video and adds "First" for 0-0.9 s and, lower down, "Second" from 1 s on. */
    private static TextImageView[] twoTexts(VontActivity activity, File video) throws Exception {
        TestVideos.load(activity, video);
        TextImageView first = TestTexts.add(activity, "First");
        TextImageView second = TestTexts.add(activity, "Second");
        // Moving the second text 100 lower keeps the two texts' areas apart, so the measure for
        // one text is not mixed with the other.
        second.setCurrentY(second.getCurrentY() + 100);
        // Ranges are in milliseconds. The first text ends at 900 and the second starts at 1000, so
        // the frames at 0.5 s and 1.5 s each hold exactly one text.
        first.getTransition().setTimeRangeEnd(900);
        second.getTransition().setTimeRangeStart(1000);
        activity.getBinding().previewLayout.clearSelection();
        // A layout pass is requested and run so the positions and sizes that difference reads are
        // current.
        activity.getBinding().previewLayout.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return new TextImageView[]{first, second};
    }

    /** The RGB bytes of the frame at seconds, as the machine's ffmpeg decodes it. */
    private static byte[] frame(File video, double seconds) throws Exception {
        // -ss before -i seeks in the input. One frame is then written to stdout as raw rgb24, 3
        // bytes per pixel with no header.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", video.getPath(),
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // stdout is drained before waitFor so the process cannot stall on a full pipe; -v error
        // keeps the unread stderr short.
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        // A nonzero exit fails the test instead of returning a short frame.
        assertEquals(0, process.waitFor());
        return out.toByteArray();
    }

    /**
     * The mean difference of two 320x240 frames inside the part of the video that text covers on
     * screen.
     */
    private static double difference(byte[] a, byte[] b, VontActivity activity, TextImageView text) {
        // Positions are taken relative to the video surface and scaled by 320 over its width. The
        // same factor is used for y, which matches the 240 rows only when the surface keeps a 4:3
        // shape.
        View surface = activity.getBinding().playerView.getVideoSurfaceView();
        int[] surfaceAt = new int[2];
        int[] textAt = new int[2];
        surface.getLocationInWindow(surfaceAt);
        text.getLocationInWindow(textAt);
        // With a surface 640 wide the scale is 0.5, so a text 100 px right of the surface's left
        // edge and 80 px wide covers frame columns 50 to 90.
        float scale = 320f / surface.getWidth();
        int x0 = (int) ((textAt[0] - surfaceAt[0]) * scale);
        int y0 = (int) ((textAt[1] - surfaceAt[1]) * scale);
        // The far edges are clamped to the frame and the loops start at 0 or above, so a text
        // partly outside the frame counts only its visible part.
        int x1 = Math.min(320, (int) (x0 + text.getWidth() * scale));
        int y1 = Math.min(240, (int) (y0 + text.getHeight() * scale));
        long sum = 0;
        int count = 0;
        for (int y = Math.max(0, y0); y < y1; y++) {
            for (int x = Math.max(0, x0); x < x1; x++) {
                for (int c = 0; c < 3; c++) {
                    // This is the byte index of channel c at (x, y); for x 10, y 2 and c 1 it is
                    // (2*320+10)*3+1 = 1951.
                    int i = (y * 320 + x) * 3 + c;
                    // & 0xff reads each signed byte as 0 to 255 before subtracting.
                    sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
                    count++;
                }
            }
        }
        // A text wholly outside the frame covers no pixels, and the test fails here rather than
        // dividing by zero.
        assertTrue(count > 0);
        return sum / (double) count;
    }

    private static double duration(File video) throws Exception {
        // ffprobe prints only the container duration, in seconds, as a bare number that
        // parseDouble reads.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", video.getPath()).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return Double.parseDouble(out);
    }

    private static String dialogTitle(VontActivity activity) {
        return ((TextView) activity.activeDialogFragment.requireView().findViewById(R.id.message_title)).getText().toString();
    }

    @Test
    public void savedVideoHasEachTextInItsRangeThenPreviewAndShareUseOneRender() throws Exception {
        // The clip is two seconds long, which the 2.0 duration checks below rely on.
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 2);
        // Saves go to a temporary gallery folder, and the assertions read its rows and files.
        TestMediaStore.install(tmp.newFolder("gallery"));
        TestDevice.mountStorage();
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TextImageView[] texts = twoTexts(activity, video);

            shadowOf(activity).clickMenuItem(R.id.save);
            TestVideos.waitFor(() -> activity.activeDialogFragment instanceof MessageDialogFactory.MessageDialogFragment, 60000);
            assertEquals(activity.getString(R.string.saved_successfully), dialogTitle(activity));
            assertEquals(1, TestMediaStore.rows.size());
            File saved = TestMediaStore.files.get(0);
            // The saved file must keep the source length within 0.1 s.
            assertEquals(2.0, duration(saved), 0.1);

            byte[] early = frame(saved, 0.5);
            byte[] late = frame(saved, 1.5);
            byte[] sourceEarly = frame(video, 0.5);
            byte[] sourceLate = frame(video, 1.5);
            // A difference above 10 means the text's area changed visibly, and below 3 means the
            // area matches the source apart from re-encoding noise. At 0.5 s only the first text's
            // area changes, and at 1.5 s only the second's.
            assertTrue(difference(early, sourceEarly, activity, texts[0]) > 10);
            assertTrue(difference(early, sourceEarly, activity, texts[1]) < 3);
            assertTrue(difference(late, sourceLate, activity, texts[0]) < 3);
            assertTrue(difference(late, sourceLate, activity, texts[1]) > 10);

            // Preview renders to a file and plays it; share then sends that same render.
            shadowOf(activity).clickMenuItem(R.id.preview);
            // peek leaves the intent queued, so getNextStartedActivity can take it on the next
            // line.
            TestVideos.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 60000);
            Intent preview = shadowOf(activity).getNextStartedActivity();
            assertEquals(new ComponentName(activity, VideoPreviewActivity.class), preview.getComponent());
            // The render's path arrives in the path extra, and that file is what the duration
            // check and the player use.
            File rendered = new File(preview.getStringExtra("path"));
            assertEquals(2.0, duration(rendered), 0.1);
            try (ActivityController<VideoPreviewActivity> player = Robolectric.buildActivity(VideoPreviewActivity.class, preview).setup()) {
                // The preview activity, built from the same intent, must be playing the file Uri
                // of that render.
                assertEquals(Uri.fromFile(rendered), player.get().player.getCurrentMediaItem().localConfiguration.uri);
            }

            shadowOf(activity).clickMenuItem(R.id.share);
            // The share intent is expected after a single idle, with no waitFor, so sharing must
            // reuse the existing render instead of starting a new one.
            shadowOf(Looper.getMainLooper()).idle();
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertNotNull(stream);
            assertEquals("content", stream.getScheme());
            // The stream goes through the app's FileProvider authority as a content Uri, and
            // reading it must give as many bytes as the render file.
            assertEquals("com.valnovan.vont.fileprovider", stream.getAuthority());
            try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
                assertEquals(rendered.length(), in.readAllBytes().length);
            }

            // Saving now copies that render to the gallery without rendering again.
            long renderedLength = rendered.length();
            shadowOf(activity).clickMenuItem(R.id.save);
            shadowOf(Looper.getMainLooper()).idle();
            // A second gallery row whose file has the render's byte count shows that the save
            // copied the render.
            assertEquals(2, TestMediaStore.rows.size());
            assertEquals(renderedLength, TestMediaStore.files.get(1).length());
            assertEquals(null, activity.lastSavedFile);
        }
    }

    @Test
    public void cancelStopsTheRenderAndSavesNothing() throws Exception {
        // 20 minutes of video, which takes ffmpeg far longer to render than its first report.
        File minute = TestVideos.make(tmp.getRoot(), "minute.mp4", 60);
        File video = new File(tmp.getRoot(), "long.mp4");
        // -stream_loop 19 plays the input 20 times in all, and -c copy joins the copies without
        // re-encoding, so the 60-second clip quickly becomes a 20-minute input.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-stream_loop", "19", "-i", minute.getPath(),
                "-c", "copy", video.getPath()).inheritIO().start().waitFor());
        TestMediaStore.install(tmp.newFolder("gallery"));
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            twoTexts(activity, video);
            shadowOf(activity).clickMenuItem(R.id.save);
            shadowOf(Looper.getMainLooper()).idle();
            View popup = (View) activity.progressPopup.content;
            android.widget.ProgressBar bar = popup.findViewById(R.id.progress_bar_horizontal);
            // Cancel is pressed only once progress is above 0, so the render is known to be
            // running.
            TestVideos.waitFor(() -> bar.getProgress() > 0, 60000);
            popup.findViewById(R.id.progress_cancel_button).performClick();
            // The popup is cleared once the cancel has finished, and only then is the absence of a
            // save checked.
            TestVideos.waitFor(() -> activity.progressPopup == null, 20000);
            assertEquals(null, activity.lastSavedFile);
            assertTrue(TestMediaStore.rows.isEmpty());
            assertTrue(!(activity.activeDialogFragment instanceof MessageDialogFactory.MessageDialogFragment));
        }
    }

    @Test
    public void aTextMovedOutOfTheFrameLeavesThePlainVideoToRender() throws Exception {
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 1);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            // A y of -1000 puts the text above the frame, so no text pixels reach the video, and
            // the preview must still render the whole clip.
            TestTexts.add(activity, "Away").setCurrentY(-1000);
            activity.getBinding().previewLayout.clearSelection();
            activity.getBinding().previewLayout.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(activity).clickMenuItem(R.id.preview);
            TestVideos.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 60000);
            // The render must match the one-second source within 0.1 s.
            assertEquals(1.0, duration(new File(shadowOf(activity).getNextStartedActivity().getStringExtra("path"))), 0.1);
        }
    }

    @Test
    public void failedRenderShowsTheErrorMessage() throws Exception {
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 1);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            twoTexts(activity, video);
            // The editor's working copy is gone, so ffmpeg has no input.
            assertTrue(activity.currentImageFile.delete());
            shadowOf(activity).clickMenuItem(R.id.preview);
            TestVideos.waitFor(() -> activity.activeDialogFragment instanceof MessageDialogFactory.MessageDialogFragment, 60000);
            assertEquals(activity.getString(R.string.general_error), dialogTitle(activity));
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
    }
}
