/*
 * Robolectric tests of the font screens: choosing an installed font for the selected text, keeping
 * a favourite after the screen restarts, installing fonts from a shared zip or a single shared
 * file, showing the error for a zip with no fonts or a corrupt one, and downloading a catalog font
 * from a local HTTP server. Before each test, the system font path points at a fresh temporary
 * folder holding one font. After each test, the static font lists are cleared. Helpers turn cache
 * files into content Uris, launch the screens, wait for the font list, select tabs, find rows by
 * family name and lay rows out so their views exist.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextToolbar;
import com.valnovan.phonto.font.FontActivity;
import com.valnovan.phonto.font.FontDownloadManager;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.fontinstall.FontInstallActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontsTest {
    /**
     * A new folder per test, deleted afterwards, so system fonts written by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** The device's system font folder, with one font. */
    @Before
    public void systemFonts() throws Exception {
        TestDevice.mountStorage();
        File dir = tmp.newFolder("system-fonts");
        // The one system font is a KFhimaji asset copied under the name Roboto-Regular.ttf.
        Files.write(new File(dir, "Roboto-Regular.ttf").toPath(), asset("fonts/KFhimaji.ttf"));
        // The path is static, so each test repoints it at its own folder; it is stored with a
        // trailing separator.
        MyFont.SYSTEM_FONT_FILE_PATH = dir.getPath() + "/";
    }

    @After
    public void forgetFonts() {
        // The font lists are static, as in the app's process; each test starts without them.
        MyFont.clearAllFonts();
    }

    /**
     * Reads a whole asset into memory and closes the stream even if reading fails.
     */
    private byte[] asset(String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    /** A zip in the app's cache, handed over as another app would: a content Uri. */
    private Uri zip(String name, String[] entries, byte[][] contents) throws Exception {
        // The file sits under cache/shared, the folder every test passes to
        // FileProvider.getUriForFile; a path outside the provider's configured roots makes
        // getUriForFile throw IllegalArgumentException.
        File file = new File(context.getCacheDir(), "shared/" + name);
        file.getParentFile().mkdirs();
        // entries and contents are parallel arrays, so contents must be at least as long as
        // entries. Closing the stream in try-with-resources writes the zip's central directory
        // before the Uri is handed out.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i++) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(contents[i]);
                out.closeEntry();
            }
        }
        return FileProvider.getUriForFile(context, "com.valnovan.vont.fileprovider", file);
    }

    private static ActivityController<FontInstallActivity> install(Uri uri) {
        // The intent carries the Uri with the zip MIME type, as another app opening the file would
        // send it.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/zip");
        // The returned controller is closed by each caller's try-with-resources, which destroys
        // the activity.
        return Robolectric.buildActivity(FontInstallActivity.class, intent).setup().visible();
    }

    private static ActivityController<FontActivity> fonts(Intent intent) throws InterruptedException {
        ActivityController<FontActivity> controller = Robolectric.buildActivity(FontActivity.class, intent).setup().visible();
        // The list is only read once it is visible; until then getFonts may not hold the loaded
        // fonts. The wait is given a 20000 ms limit.
        TestVideos.waitFor(() -> controller.get().getBinding().fontList.getVisibility() == View.VISIBLE, 20000);
        return controller;
    }

    private static void selectTab(FontActivity activity, int position) {
        activity.getBinding().tabLayout.getTabAt(position).select();
        // Idling the main looper runs the work queued by the tab selection, so the list shows that
        // tab's fonts before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first position whose family name equals familyName, or -1 when none does.
     * Because the call is made on familyName, a font with a null family name does not throw.
     */
    private static int indexOf(FontActivity activity, String familyName) {
        ArrayList<MyFont> fonts = activity.getBinding().fontList.getFonts();
        for (int i = 0; i < fonts.size(); i++) {
            if (familyName.equals(fonts.get(i).getFamilyName())) {
                return i;
            }
        }
        return -1;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView only has holders for laid-out positions, so the list is scrolled there
        // and laid out at 480x800 first. Without this, findViewHolderForAdapterPosition returns
        // null and .itemView throws. A position of -1 from indexOf ends the same way.
        list.scrollToPosition(position);
        TestViews.layOut(list, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void installedFontChosenForTheSelectedTextAndAFavouriteStays() throws Exception {
        // The font goes into the app's font folder before the editor starts, so the
        // installed-fonts tab lists it. The file holds MakibaFont data, yet the test expects the
        // family name Beta, its file name.
        File fontDir = MyFont.getPhontoFontDir(context);
        fontDir.mkdirs();
        Files.write(new File(fontDir, "Beta.ttf").toPath(), asset("fonts/MakibaFont.ttf"));
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 1);
        try (ActivityController<VontActivity> editor = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = editor.get();
            TestVideos.load(activity, video);
            TextImageView text = TestTexts.add(activity, "Hello");
            // Drawn before the font changes, so the later drawing can be compared with it.
            Bitmap before = TestViews.draw(text);

            ((TextToolbar) activity.getBinding().previewLayout.toolbar).fontButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records the started activity instead of launching it. The test builds
            // FontActivity from the recorded intent and hands its result back with receiveResult.
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(new ComponentName(activity, FontActivity.class), request.intent.getComponent());
            try (ActivityController<FontActivity> screen = fonts(request.intent)) {
                FontActivity fontActivity = screen.get();
                // Tab 3 is where this test expects the installed Beta font to appear.
                selectTab(fontActivity, 3);
                int index = indexOf(fontActivity, "Beta");
                assertTrue(index >= 0);
                row(fontActivity.getBinding().fontList, index).performClick();
                // Tapping a font row is expected to end the screen with a result.
                assertTrue(fontActivity.isFinishing());
                shadowOf(activity).receiveResult(request.intent, shadowOf(fontActivity).getResultCode(), shadowOf(fontActivity).getResultIntent());
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Beta", text.getFont().getFamilyName());
            // The text must draw differently once its font changed; equal bitmaps would mean the
            // font was stored but not applied.
            assertFalse(before.sameAs(TestViews.draw(text)));
        }

        // The chosen font is now a recent one; its star makes it a favourite, which a new start of
        // the screen still shows.
        try (ActivityController<FontActivity> screen = fonts(new Intent(context, FontActivity.class))) {
            FontActivity fontActivity = screen.get();
            // Tab 2 is the tab that holds the recent font after the editor run.
            selectTab(fontActivity, 2);
            View row = row(fontActivity.getBinding().fontList, indexOf(fontActivity, "Beta"));
            row.findViewById(R.id.star).performClick();
            // Advances the main looper clock by 500 ms, so any delayed work from the star tap runs
            // before the screen is destroyed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Clearing the static lists makes the next screen reload from storage, so the favourite
        // can only be found if it was persisted.
        MyFont.clearAllFonts();
        try (ActivityController<FontActivity> screen = fonts(new Intent(context, FontActivity.class))) {
            FontActivity fontActivity = screen.get();
            // The reopened screen starts on tab 2, the one selected last.
            assertEquals(2, fontActivity.getBinding().tabLayout.getSelectedTabPosition());
            boolean favourite = false;
            for (MyFont font : MyFont.getFavoriteFonts(fontActivity)) {
                favourite |= font.getFamilyName().equals("Beta");
            }
            assertTrue(favourite);
            assertTrue(indexOf(fontActivity, "Beta") >= 0);
        }
    }

    @Test
    public void bothFontsOfAZipAreInstalledAndListed() throws Exception {
        // Three entries: a font in a subfolder, an .otf font and a non-font file. Only the two
        // fonts are expected as rows, and the nested one is expected to install flat as Alpha.ttf.
        Uri uri = zip("two.zip", new String[]{"fonts/Alpha.ttf", "Gamma.otf", "readme.bin"},
                new byte[][]{asset("fonts/KFhimaji.ttf"), asset("fonts/HuiFont.ttf"), new byte[]{1, 2}});
        try (ActivityController<FontInstallActivity> controller = install(uri)) {
            FontInstallActivity activity = controller.get();
            RecyclerView list = activity.getBinding().recyclerView;
            TestVideos.waitFor(() -> list.getAdapter() != null, 20000);
            assertEquals(2, list.getAdapter().getItemCount());
            for (int i = 0; i < 2; i++) {
                // Row 0 is tapped both times because each confirmed install removes its row. After
                // two rounds the count is 0.
                row(list, 0).performClick();
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                // The install happens only after the dialog's positive button is pressed; idling
                // then lets it finish.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(0, list.getAdapter().getItemCount());
            assertTrue(new File(activity.fontDir, "Alpha.ttf").exists());
            assertTrue(new File(activity.fontDir, "Gamma.otf").exists());
        }
        try (ActivityController<FontActivity> screen = fonts(new Intent(context, FontActivity.class))) {
            // Tab 3 is where this test expects installed fonts to be listed.
            selectTab(screen.get(), 3);
            assertTrue(indexOf(screen.get(), "Alpha") >= 0);
            assertTrue(indexOf(screen.get(), "Gamma") >= 0);
        }
    }

    @Test
    public void aSharedFontStillInstallsAfterTheScreenWasLeftAndResumed() throws Exception {
        // A single font file rather than a zip, shared with the font/ttf MIME type.
        File font = new File(context.getCacheDir(), "shared/Delta.ttf");
        font.getParentFile().mkdirs();
        Files.write(font.toPath(), asset("fonts/HuiFont.ttf"));
        Uri uri = FileProvider.getUriForFile(context, "com.valnovan.vont.fileprovider", font);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "font/ttf");
        try (ActivityController<FontInstallActivity> controller = Robolectric.buildActivity(FontInstallActivity.class, intent).setup().visible()) {
            RecyclerView list = controller.get().getBinding().recyclerView;
            TestVideos.waitFor(() -> list.getAdapter() != null, 20000);
            // Pausing and resuming after the list loads checks that the shared Uri still installs
            // once the screen is back.
            controller.pause().resume();
            row(list, 0).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(new File(controller.get().fontDir, "Delta.ttf").exists());
        }
    }

    @Test
    public void aZipWithoutFontsOrACorruptOneShowsTheError() throws Exception {
        // One zip holds only a non-font entry. The other file is plain text under a .zip name.
        // Both must give the same extraction error.
        Uri noFont = zip("nofont.zip", new String[]{"data.bin"}, new byte[][]{new byte[]{1, 2, 3}});
        File corrupt = new File(context.getCacheDir(), "shared/corrupt.zip");
        Files.write(corrupt.toPath(), "not a zip at all".getBytes());
        Uri corruptUri = FileProvider.getUriForFile(context, "com.valnovan.vont.fileprovider", corrupt);
        for (Uri uri : new Uri[]{noFont, corruptUri}) {
            try (ActivityController<FontInstallActivity> controller = install(uri)) {
                // The error is awaited as a showing dialog, up to 20000 ms, because extraction
                // ends after setup returns.
                TestVideos.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                TextView message = dialog.findViewById(android.R.id.message);
                assertEquals(context.getString(R.string.zip_extract_error), message.getText().toString());
                dialog.dismiss();
                // Resetting drops the dismissed dialog as the latest one, so the second round's
                // wait cannot match the first round's dialog.
                ShadowDialog.reset();
            }
        }
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void catalogFontIsDownloadedBeforeItIsChosen() throws Exception {
        byte[] font = asset("fonts/HuiFont.ttf");
        // Port 0 lets the system pick a free port; it is read back when the download base URL is
        // set.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Only /OhisamaFont.ttf is served, with status 200 and the font's length. Any other
            // path gets 404, and the length -1 tells HttpExchange to send no body.
            boolean known = exchange.getRequestURI().getPath().equals("/OhisamaFont.ttf");
            exchange.sendResponseHeaders(known ? 200 : 404, known ? font.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (known) {
                    out.write(font);
                }
            }
        });
        server.start();
        // The base URL is static, so this test's downloads go to the local server.
        FontDownloadManager.baseUrl = "http://localhost:" + server.getAddress().getPort();
        try (ActivityController<FontActivity> screen = fonts(new Intent(context, FontActivity.class))) {
            FontActivity activity = screen.get();
            assertEquals(5, activity.getBinding().tabLayout.getTabCount());
            selectTab(activity, 4);
            int index = -1;
            ArrayList<MyFont> fonts = activity.getBinding().fontList.getFonts();
            for (int i = 0; i < fonts.size(); i++) {
                // Catalog rows are matched by file name suffix. If several match, the last one
                // wins.
                if (fonts.get(i).getFontFilePath().endsWith("OhisamaFont.ttf")) {
                    index = i;
                }
            }
            assertTrue(index >= 0);
            row(activity.getBinding().fontList, index).performClick();
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            // The positive button accepts the download offer. The screen finishes with its result
            // only after the file is fetched, hence the wait.
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestVideos.waitFor(activity::isFinishing, 20000);
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            File downloaded = new File(result.getStringExtra("fontFilePath"));
            // The saved file must be as long as the served bytes, so a truncated download fails
            // here.
            assertEquals(font.length, downloaded.length());
            // The result extras give the path and a font type (0 if absent), and the typeface must
            // load from them.
            assertNotNull(MyFont.getTypeface(activity, downloaded.getPath(), result.getIntExtra("fontType", 0)));
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
