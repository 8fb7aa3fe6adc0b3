/*
 * Checks when texts show during the video: the time range set by dragging the bar's end handle and
 * through the picker, and a fade-in while playing. The edit bar, and with it the time controls,
 * exists only while a text is selected, so the test selects and clears texts through taps on the
 * preview. pick imitates a finished scroll of the picker columns, and the player's time moves
 * through TestVideos.waitFor.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextTransition;
import com.valnovan.vont.view.VideoEditLayout;
import com.valnovan.vont.view.VideoTimeRangeBar;
import com.valnovan.vont.view.VideoTimeRangeLayout;
import com.valnovan.vont.view.VideoTimeRangeView;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.TransitionDialogFragment;
import unnamed.VideoTimeRangePicker;

@RunWith(RobolectricTestRunner.class)
public class TimingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Sets a picker column and lets it settle, as a scroll that comes to rest does. */
    private static void pick(VideoTimeRangePicker picker, int seconds, int hundredths) {
        // The second column takes whole seconds and the other hundredths, so (1, 50) means 1500
        // ms.
        picker.secondPicker.setValue(seconds);
        picker.millSecondPicker.setValue(hundredths);
        // Reporting the idle scroll state makes the picker apply its values, as after a real
        // scroll; 600 ms of looper time then lets any delayed update run.
        picker.onScrollStateChange(picker.millSecondPicker, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void draggingTheEndHandleAndThePickerSetTheRange() throws Exception {
        // A two-second video, so half of it is 1000 ms.
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 2);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            // Two texts are added so the list of rows checked later holds more than one; the
            // second one stays selected.
            TestTexts.add(activity, "First");
            TextImageView text = TestTexts.add(activity, "Second");
            VideoEditLayout edit = activity.editLayout;
            assertNotNull(edit);
            shadowOf(Looper.getMainLooper()).idle();

            // The end handle dragged to the middle of the bar ends the text at half the video.
            VideoTimeRangeBar bar = edit.timeRangeBar;
            // The drag starts on the end handle's current x and stops at the bar's middle, with y
            // 5 inside the bar.
            float endX = bar.getTimeRangeView().getEndPositionInView();
            TestViews.touch(bar, MotionEvent.ACTION_DOWN, endX, 5);
            TestViews.touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 5);
            TestViews.touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5);
            // Half of the 2000 ms video, within 20 ms for pixel rounding.
            assertEquals(1000, text.getTransition().getTimeRangeEnd(), 20);
            // The range button shows the start, still zero, and the new end, formatted by
            // VideoUtil.
            assertEquals("00:00.00 - " + VideoUtil.Companion.getTimeString(text.getTransition().getTimeRangeEnd()),
                    edit.timeRangeButton.getText().toString());

            // Its row among all texts' rows ends there too, once a tap on the empty canvas ends
            // the selection.
            View preview = activity.getBinding().previewLayout;
            // A tap 4 pixels inside the preview's bottom-right corner hits no text, which ends the
            // selection and removes the edit bar.
            TestViews.touch(preview, MotionEvent.ACTION_DOWN, preview.getWidth() - 4, preview.getHeight() - 4);
            TestViews.touch(preview, MotionEvent.ACTION_UP, preview.getWidth() - 4, preview.getHeight() - 4);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, activity.editLayout);
            VideoTimeRangeLayout rows = activity.getBinding().controlView.findViewById(R.id.video_time_range_layout);
            assertEquals(2, rows.getChildCount());
            boolean found = false;
            for (int i = 0; i < rows.getChildCount(); i++) {
                // One row per text; at least one must end at the fraction 0.5 that the drag set.
                found |= Math.abs(((VideoTimeRangeView) rows.getChildAt(i)).getEndPosition() - 0.5f) < 0.01f;
            }
            assertTrue(found);

            // The picker sets the start exactly; an end before the start stops at the start.
            float x = text.getLeft() + text.getWidth() / 2f;
            float y = text.getTop() + text.getHeight() / 2f;
            TestViews.touch(preview, MotionEvent.ACTION_DOWN, x, y);
            TestViews.touch(preview, MotionEvent.ACTION_UP, x, y);
            shadowOf(Looper.getMainLooper()).idle();
            activity.editLayout.timeRangeButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The open time picker is read from the activity's pendingAction field.
            VideoTimeRangePicker picker = activity.pendingAction;
            assertTrue(picker.popup.isShowing());
            // 0 s and 50 hundredths set the start to 500 ms.
            pick(picker, 0, 50);
            assertEquals(500, text.getTransition().getTimeRangeStart());
            // Tab 1 switches the columns to editing the end.
            picker.tabLayout.getTabAt(1).select();
            // 200 ms lies before the 500 ms start, so the end stays at 500.
            pick(picker, 0, 20);
            assertEquals(500, text.getTransition().getTimeRangeEnd());
            pick(picker, 1, 50);
            assertEquals(1500, text.getTransition().getTimeRangeEnd());

            // A touch outside the controls closes the picker and brings back the edit bar.
            View backdrop = picker.popup.getContentView();
            TestViews.touch(backdrop, MotionEvent.ACTION_DOWN, 1, 1);
            assertFalse(picker.popup.isShowing());
            assertEquals(View.VISIBLE, activity.editLayout.getVisibility());
        }
    }

    @Test
    public void fadeInMakesTheTextRiseWhilePlaying() throws Exception {
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 2);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            TextImageView text = TestTexts.add(activity, "Fade");
            shadowOf(Looper.getMainLooper()).idle();

            // The transition button opens the dialog that becomes activeDialogFragment.
            activity.editLayout.transitionButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TransitionDialogFragment dialog = (TransitionDialogFragment) activity.activeDialogFragment;
            RecyclerView styles = (RecyclerView) dialog.binding.second;
            // Laying the list out at a fixed size makes it create its rows, which getChildAt
            // needs.
            TestViews.layOut(styles, 1080, 1920);
            // The rows are none and fade.
            styles.getChildAt(1).performClick();
            // The stepper at 1000 must give a fade-in length of 1000, which is asserted below; the
            // click on binding.first then applies the choice.
            TestViews.seekBarOf(dialog.stepper).setProgress(1000);
            ((View) dialog.binding.first).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TextTransition transition = text.getTransition();
            assertTrue(transition.hasInTransition());
            assertEquals(1000, transition.getTransitionSecondsIn());
            // The edit bar's transition button must show the name of the chosen in-transition.
            assertEquals(activity.getString(transition.getInTransitionNameResourceId()),
                    activity.editLayout.transitionButton.getText().toString());

            // The selection is cleared and playback starts from 0, so the alpha readings come from
            // the text's time, not from editing.
            activity.getBinding().previewLayout.clearSelection();
            activity.seekTo(0);
            activity.getPlayer().play();
            // Alpha is read near 300, 700 and 1200 ms of playback. waitFor checks every 10 ms of
            // looper time, so each reading can come from a slightly later position; the bounds
            // leave room for that.
            TestVideos.waitFor(() -> activity.getPlayer().getCurrentPosition() >= 300, 20000);
            float early = text.getAlpha();
            TestVideos.waitFor(() -> activity.getPlayer().getCurrentPosition() >= 700, 20000);
            float later = text.getAlpha();
            TestVideos.waitFor(() -> activity.getPlayer().getCurrentPosition() >= 1200, 20000);
            float after = text.getAlpha();
            // Within the 1000 ms fade the text must be partly visible and rising, and past it
            // fully opaque.
            assertTrue(early + " " + later, early > 0.1f && early < later && later < 0.95f);
            assertEquals(1f, after, 0f);
        }
    }
}
