/*
 * Supplies real short videos, loads one into the editor through the same menus and picker result a
 * user would give, and waits for work that other threads finish. load runs installVideoDecoder,
 * then pick, then waitFor, so the player finds a decoder and has read the format before the test
 * goes on. waitFor moves Robolectric's main-looper clock forward while also letting real time
 * pass, because the player's work needs both.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.valnovan.phonto.dialog.LoadImageDialogFragment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity;

/**
 * Test helpers: short real videos made with the machine's ffmpeg, loading one into the editor the
 * way a user does, and waiting for work that ends on other threads and the main looper.
 */
final class TestVideos {
    private TestVideos() {
    }

    /** A 320x240 test pattern video with a tone, seconds long. */
    static File make(File dir, String name, int seconds) throws IOException, InterruptedException {
        // The ffmpeg command builds a 320x240, 25 fps test pattern with a 440 Hz sine tone, cut to
        // the given number of seconds, encoded as yuv420p H.264 with AAC audio. It needs ffmpeg on
        // the PATH, and -y overwrites an existing file of the same name.
        File out = new File(dir, name);
        Process process = new ProcessBuilder("ffmpeg", "-hide_banner", "-loglevel", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-f", "lavfi", "-i", "sine=frequency=440",
                "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", "-c:v", "libx264", "-c:a", "aac",
                out.getPath()).inheritIO().start();
        // ffmpeg's own error output already went to the test's streams through inheritIO; a
        // non-zero exit code only turns into this exception.
        if (process.waitFor() != 0) {
            throw new IOException("ffmpeg failed");
        }
        return out;
    }

    /** Runs the main looper, and the clock, until the condition holds, for at most millis. */
    static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is wall-clock time, not looper time. Each pass moves the looper clock
        // forward 10 ms, so a 20000 ms limit can allow far more simulated time than 20 s.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advancing the clock lets the player's timed work on its own thread go on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Real time for the player's threads to post their results before the condition is
            // checked again.
            Thread.sleep(5);
        }
        // A last idle runs work posted just before the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Chooses "load video" and the picker row in the source sheet, and answers the document
     * picker with uri, as the device's picker would.
     */
    static void pick(VontActivity activity, Uri uri) {
        // The looper runs after each click so the menu action, the sheet and its button all finish
        // before the next step reads their results.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.load_video);
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is found by its fragment tag and the test fails if it is missing or of another
        // type.
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("LoadImageDialogFragment");
        assertTrue(sheet instanceof LoadImageDialogFragment);
        sheet.requireView().findViewById(R.id.button_load_from_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals("video/*", request.intent.getType());
        // Takes the launch out of the list of plain started activities too, so a later check of
        // that list does not see this picker request.
        shadowOf(activity).getNextStartedActivity();
        // Answers the request with RESULT_OK and the uri as the result's data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Loads video into the editor and waits until the player knows its format; the first frame
     * then reaches the editor as the device's renderer reports it.
     */
    static void load(VontActivity activity, File video) throws InterruptedException {
        // Installed before the pick, because the player looks for a decoder when it prepares the
        // file.
        TestDevice.installVideoDecoder();
        pick(activity, Uri.fromFile(video));
        // Both the video format and a positive duration are needed, because the first may be known
        // before the second; it fails after 20 s.
        waitFor(() -> activity.getPlayer().getVideoFormat() != null && activity.getPlayer().getDuration() > 0, 20000);
        // The test decoder only passes samples through, so the first-frame callback is called
        // directly here.
        activity.onRenderedFirstFrame();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
