/*
 * Tests of the video editor screen. They check that a loaded video shows a preview, its duration
 * and a position label. They check that texts appear only inside their time ranges, and that the
 * text list dialog shows those ranges and selects a text when its row is tapped. They also check
 * that a missing file shows the general error and leaves no current file. Each test builds
 * VontActivity and drives it through the TestVideos and TestTexts helpers.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.TextImageView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.MessageDialogFactory;
import unnamed.TextListDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadVideoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pickedVideoShowsInTheEditor() throws Exception {
        // The last argument is 2, and the test expects a duration of 2000 ms within 50.
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 2);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            assertNotNull(activity.getBinding().previewLayout.getPreviewImageBitmap());
            // Alpha 1 on the video surface and on the position label means both are shown once a
            // video is loaded.
            assertEquals(1f, activity.getBinding().playerView.getVideoSurfaceView().getAlpha(), 0f);
            assertEquals(2000, activity.getPlayer().getDuration(), 50);
            TextView position = activity.getBinding().controlView.findViewById(R.id.my_exo_position);
            assertEquals(1f, position.getAlpha(), 0f);
            activity.seekTo(1230);
            // 1230 ms is expected to read as 00:01.23, that is minutes, seconds and hundredths.
            TestVideos.waitFor(() -> "00:01.23".contentEquals(position.getText()), 5000);
        }
    }

    @Test
    public void textsShowOnlyInTheirTimeRange() throws Exception {
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 2);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            TextImageView first = TestTexts.add(activity, "First");
            TextImageView second = TestTexts.add(activity, "Second");
            // First ends at 900 ms and second starts at 1000 ms. A seek to 500 shows only first, a
            // seek to 1500 shows only second, and hidden texts are INVISIBLE, not GONE.
            first.getTransition().setTimeRangeEnd(900);
            second.getTransition().setTimeRangeStart(1000);
            // Nothing is selected while visibility is checked against the time ranges.
            activity.getBinding().previewLayout.clearSelection();

            activity.seekTo(500);
            TestVideos.waitFor(() -> first.getVisibility() == View.VISIBLE && second.getVisibility() == View.INVISIBLE, 5000);
            activity.seekTo(1500);
            TestVideos.waitFor(() -> first.getVisibility() == View.INVISIBLE && second.getVisibility() == View.VISIBLE, 5000);

            // The text count button opens the list of texts with their ranges.
            activity.getBinding().controlView.findViewById(R.id.num_of_text).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TextListDialog list = (TextListDialog) activity.activeDialogFragment;
            RecyclerView rows = (RecyclerView) list.requireView();
            // The dialog's list is laid out at 1080x1920 so its rows exist as children.
            TestViews.layOut(rows, 1080, 1920);
            assertEquals(2, rows.getAdapter().getItemCount());
            // Name and range are separated by two spaces. The 900 ms end reads as 00:00.90.
            assertEquals("First  00:00.00 - 00:00.90", ((TextView) rows.getChildAt(0).findViewById(R.id.text_view)).getText().toString());
            // Tapping the second row selects the matching text in the preview.
            rows.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(second, activity.getBinding().previewLayout.getSelectedTextImageView());
        }
    }

    @Test
    public void unreadableVideoShowsTheErrorMessage() throws Exception {
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            // The file is never created, so the video cannot be read.
            TestVideos.pick(activity, Uri.fromFile(new File(tmp.getRoot(), "missing.mp4")));
            TestVideos.waitFor(() -> activity.activeDialogFragment instanceof MessageDialogFactory.MessageDialogFragment, 5000);
            TextView title = activity.activeDialogFragment.requireView().findViewById(R.id.message_title);
            assertEquals(activity.getString(R.string.general_error), title.getText().toString());
            // A failed load leaves no current file behind.
            assertNull(activity.currentImageFile);
        }
    }
}
