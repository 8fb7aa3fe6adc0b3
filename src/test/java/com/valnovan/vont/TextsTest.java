/*
 * Checks the editor's text features from start to end on a loaded video: adding, selecting,
 * resizing, tilting, curving, moving, copying and removing texts, then compositing them over a
 * frame. Each step acts through the same buttons and dialogs a user would, and runs the main
 * looper so posted work has finished before the asserts. Texts are added through TestTexts and the
 * video through TestVideos, so the two tests share the same editor setup.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextToolbar;
import com.valnovan.util.view.MoveLayout;
import com.valnovan.vont.view.VideoPreviewLayout;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.MessageDialogFactory;

/**
 * Native graphics mode makes drawing write real pixels, which the light-pixel check on the
 * composite depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A down and an up at the same point make a tap; the looper then runs so the selection change
     * it causes has happened.
     */
    private static void tap(VideoPreviewLayout preview, float x, float y) {
        TestViews.touch(preview, MotionEvent.ACTION_DOWN, x, y);
        TestViews.touch(preview, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textsAreAddedSelectedEditedCopiedRemovedAndRendered() throws Exception {
        // Two seconds of video, made fresh in the temporary folder.
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 2);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            VideoPreviewLayout preview = activity.getBinding().previewLayout;
            TextImageView hello = TestTexts.add(activity, "Hello");
            TextImageView other = TestTexts.add(activity, "Other");
            assertEquals(2, preview.getTextImageViews().size());
            // New texts start at the same corner; the second one is put lower.
            other.setCurrentY(other.getCurrentY() + 120);
            // Clearing the selection and running a layout pass puts the views at their new
            // positions before the coordinates are read for the tap.
            preview.clearSelection();
            preview.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();

            // A tap on a text selects it and brings up its toolbar.
            tap(preview, hello.getLeft() + hello.getWidth() / 2f, hello.getTop() + hello.getHeight() / 2f);
            assertEquals(hello, preview.getSelectedTextImageView());
            TextToolbar toolbar = (TextToolbar) preview.toolbar;
            assertNotNull(toolbar);

            // Each toolbar button switches the shared step slider to one property: progress 100
            // gives a size scale of 2.0, 210 a tilt of 30 degrees and 420 a curve angle of 60.
            toolbar.sizeButton.performClick();
            TestViews.seekBarOf(preview.stepSeekBar).setProgress(100);
            assertEquals(2.0f, hello.getCurrentTextSizeScale(), 0.01f);
            toolbar.tiltButton.performClick();
            TestViews.seekBarOf(preview.stepSeekBar).setProgress(210);
            assertEquals(30f, hello.getRotation(), 0.01f);
            toolbar.curveButton.performClick();
            TestViews.seekBarOf(preview.stepSeekBar).setProgress(420);
            assertEquals(60, hello.getCurvingAngle());

            // The move pad moves the text.
            toolbar.moveButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The starting left edge, read after the move pad is shown, that the direct move and
            // the held arrow are measured from.
            int left = hello.getLeft();
            MoveLayout pad = (MoveLayout) preview.bottomBar;
            assertNotNull(pad);
            // A direct move call of (2, 0) must shift the selected text right by exactly 2 pixels.
            new unnamed.MoveEventHandler(preview, (byte) 2).onMove(2, 0);
            assertEquals(left + 2, hello.getLeft());
            // Holding an arrow repeats the move until the touch is cancelled, as when the parent
            // takes the gesture over.
            View right = pad.getChildAt(2);
            TestViews.touch(right, MotionEvent.ACTION_DOWN, 1, 1);
            // 600 ms of looper time passes with the arrow held down, so repeated moves can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            TestViews.touch(right, MotionEvent.ACTION_CANCEL, 1, 1);
            int held = hello.getLeft();
            // More than 4 pixels past the start means the hold moved it beyond the 2 pixels of the
            // direct call.
            assertTrue(held > left + 4);
            // A further 600 ms after the cancel must leave the position unchanged, proving the
            // repeat stopped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(held, hello.getLeft());

            // Copy: a second view with the same text, selected.
            preview.setSelected(hello);
            ((TextToolbar) preview.toolbar).duplicateButton.performClick();
            // The copy becomes the selection, so the selected view after the looper runs must be a
            // different view holding the same text.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, preview.getTextImageViews().size());
            TextImageView copy = preview.getSelectedTextImageView();
            assertNotEquals(hello, copy);
            assertEquals("Hello", copy.getText());

            // Remove the other text after confirming.
            preview.setSelected(other);
            ((TextToolbar) preview.toolbar).trashButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Removal waits for this confirmation fragment, found by its tag; only pressing its OK
            // button removes the view.
            MessageDialogFactory.MessageDialogFragment confirm = (MessageDialogFactory.MessageDialogFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment");
            confirm.requireView().findViewById(R.id.message_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, preview.getTextImageViews().size());
            assertFalse(preview.getTextImageViews().contains(other));

            // The composite has the texts drawn where the views are.
            preview.clearSelection();
            shadowOf(Looper.getMainLooper()).idle();
            // A black frame the size of the image view, so any pixel the texts lighten stands out.
            Bitmap frame = Bitmap.createBitmap(preview.getImageView().getWidth(), preview.getImageView().getHeight(), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
            Bitmap rendered = preview.renderBitmap(frame);
            // The composite can have another size than the view; for example a 1080-pixel-wide
            // result over a 540-pixel view gives scale 2, which maps view positions onto the
            // bitmap.
            float scale = rendered.getWidth() / (float) preview.getImageView().getWidth();
            // The copy is checked because it is still on screen and was made from hello.
            assertTrue(hasLightPixel(rendered, copy, preview, scale));
        }
    }

    private static boolean hasLightPixel(Bitmap bitmap, TextImageView text, VideoPreviewLayout preview, float scale) {
        // The text's box is moved into image-view coordinates by subtracting the image view's
        // origin, then scaled, so (left 110, image left 10, scale 2) gives x0 = 200.
        int x0 = (int) ((text.getLeft() - preview.getImageView().getLeft()) * scale);
        int y0 = (int) ((text.getTop() - preview.getImageView().getTop()) * scale);
        int x1 = (int) (x0 + text.getWidth() * scale);
        int y1 = (int) (y0 + text.getHeight() * scale);
        // The box is clipped to the bitmap, and every second row and column is sampled to keep the
        // scan short.
        for (int y = Math.max(0, y0); y < Math.min(bitmap.getHeight(), y1); y += 2) {
            for (int x = Math.max(0, x0); x < Math.min(bitmap.getWidth(), x1); x += 2) {
                // A red channel above 200 on the black frame can only come from something drawn
                // there.
                if (Color.red(bitmap.getPixel(x, y)) > 200) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void cancelledOrEmptyTextsAddNothingAndEmptyingATextRemovesIt() throws Exception {
        // A one-second video is enough, since this test never plays it.
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 1);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            VideoPreviewLayout preview = activity.getBinding().previewLayout;
            shadowOf(activity).clickMenuItem(R.id.add_text);
            AlertDialog dialog = TestTexts.openDialog();
            // Cancel through the negative button must leave no text view behind.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, preview.getTextImageViews().size());
            // Done with an empty text must add nothing either.
            TestTexts.add(activity, "");
            assertEquals(0, preview.getTextImageViews().size());

            TextImageView text = TestTexts.add(activity, "Bye");
            ((TextToolbar) preview.toolbar).editButton.performClick();
            TestTexts.type(TestTexts.openDialog(), "");
            assertTrue(preview.getTextImageViews().isEmpty());
            assertNull(preview.getSelectedTextImageView());
        }
    }
}
