/*
 * Tests of the app's older screens: the image preview, the item grid, the web view that shares a
 * local page, and the save and discard dialogs. Rendering is native, so drawn pixels can be
 * checked, and TextureView-based frames use the TestDevice.FrameTextureView shadow. The last test
 * first checks the format chosen in the save dialog, then both exits from the discard sheet in one
 * editor.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.valnovan.phonto.ImagePreviewActivity;
import com.valnovan.phonto.WebViewActivity;
import com.valnovan.phonto.dialog.SaveDialogFragment;
import com.valnovan.phonto.item.ItemActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestDevice.FrameTextureView.class)
public class OlderScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void imagePreviewShowsTheImageAndClosesOnTap() throws Exception {
        File file = new File(context.getCacheDir(), "preview.png");
        // A 40x30 bitmap filled with magenta. PNG is lossless, so the pixel read back at the
        // centre, (20, 15), must be exactly magenta.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class).putExtra("bitmapUri", Uri.fromFile(file));
        try (ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup()) {
            ImagePreviewActivity activity = controller.get();
            Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageview)).getDrawable()).getBitmap();
            assertEquals(Color.MAGENTA, shown.getPixel(20, 15));
            // A tap anywhere on the root view closes the preview.
            activity.findViewById(R.id.root).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void itemScreenDrawsItsItems() {
        try (ActivityController<ItemActivity> controller = Robolectric.buildActivity(ItemActivity.class).setup().visible()) {
            GridView grid = controller.get().findViewById(R.id.grid);
            // The grid is expected to hold eight items. Only the first cell is built and drawn.
            assertEquals(8, grid.getAdapter().getCount());
            View cell = grid.getAdapter().getView(0, null, grid);
            TestViews.layOut(cell, 200, 200);
            Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(drawn));
            boolean painted = false;
            // Samples every fourth pixel in both directions, up to 2500 samples, and stops at the
            // first one that is not fully transparent.
            for (int x = 0; x < 200 && !painted; x += 4) {
                for (int y = 0; y < 200 && !painted; y += 4) {
                    painted = Color.alpha(drawn.getPixel(x, y)) > 0;
                }
            }
            assertTrue(painted);
        }
    }

    @Test
    public void webViewLoadsALocalFileAndSendsIt() throws Exception {
        TestDevice.mountStorage();
        File page = new File(context.getCacheDir(), "notes.html");
        Files.write(page.toPath(), "<p>notes</p>".getBytes());
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("uri", Uri.fromFile(page)).putExtra("share", true);
        try (ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible()) {
            WebViewActivity activity = controller.get();
            WebView webView = activity.findViewById(R.id.webView);
            assertEquals("file:///" + page.getAbsolutePath(), shadowOf(webView).getLastLoadedUrl());
            assertEquals("notes.html", activity.getSupportActionBar().getTitle().toString());
            shadowOf(activity).clickMenuItem(R.id.open);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("text/html", sent.getType());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The page is sent as a content Uri, not the file Uri it was loaded from.
            assertEquals("content", stream.getScheme());
        }
    }

    @Test
    public void dialogsReturnTheChoiceToTheirListeners() throws Exception {
        // The save dialog reports the chosen format.
        try (ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class).setup()) {
            SaveDialogFragment dialog = new SaveDialogFragment();
            Bundle arguments = new Bundle();
            // The title is passed as a resource id. With the transparent flag set, the save button
            // is expected to report PNG.
            arguments.putInt("title", R.string.save);
            arguments.putBoolean("transparent", true);
            dialog.setArguments(arguments);
            String[] chosen = new String[1];
            // The listener stores into a one-element array because a lambda can only change an
            // effectively final local through a reference.
            dialog.setOnSelectListener(format -> chosen[0] = format);
            dialog.show(controller.get());
            shadowOf(Looper.getMainLooper()).idle();
            dialog.requireView().findViewById(R.id.save_button).performClick();
            assertEquals("PNG", chosen[0]);
        }

        // Leaving an editor with work: "discard" empties it, "finish" leaves the app.
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 1);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            TestTexts.add(activity, "Hello");
            // The order matters. Discard first keeps the activity alive for a second round, and
            // finish must come last because it ends the activity.
            for (int button : new int[]{R.id.discard_image_button, R.id.app_finish_button}) {
                // A back press in an editor with a text is expected to bring up the discard sheet
                // rather than leave.
                activity.getOnBackPressedDispatcher().onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
                com.valnovan.phonto.dialog.DiscardDialogFragment sheet = null;
                // The fragment list is scanned and the last discard sheet found is used.
                for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof com.valnovan.phonto.dialog.DiscardDialogFragment) {
                        sheet = (com.valnovan.phonto.dialog.DiscardDialogFragment) fragment;
                    }
                }
                assertNotNull(sheet);
                sheet.requireView().findViewById(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                if (button == R.id.discard_image_button) {
                    assertEquals(null, activity.currentImageFile);
                    assertFalse(activity.isFinishing());
                    // The emptied editor gets its video back for the second round.
                    TestVideos.load(activity, video);
                } else {
                    assertTrue(activity.isFinishing());
                }
            }
        }
    }
}
