/*
 * Exercises the text style editor, TextStyleActivity, along with its saved style templates, the
 * sticker screen and the localised help page. Style changes are made by selecting a tab and moving
 * sliders by their index in the activity's sliders list, so the same index means a different
 * control on each tab. Results either go back to VontActivity and are checked on the
 * TextImageView, or are read from the templates database through its helper. standalone writes a
 * 64x64 dark grey PNG to the cache and passes its file uri, so these screens can start without the
 * video editor.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextStickerActivity;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.TextStyleTemplateListLayout;
import com.valnovan.phonto.TextToolbar;
import com.valnovan.phonto.WebViewActivity;
import com.valnovan.util.view.SeekBarLayout;

import java.io.File;
import java.io.FileOutputStream;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestDevice.FrameTextureView.class)
public class StyleTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Sets the progress on the SeekBar inside the given slider layout, which the activity's
     * listeners turn into a style change.
     */
    private static void slide(TextStyleActivity activity, int slider, int progress) {
        TestViews.seekBarOf((SeekBarLayout) activity.sliders.get(slider)).setProgress(progress);
    }

    /**
     * Selects the tab and idles, so the tab's sliders are in place before slide addresses them.
     */
    private static void tab(TextStyleActivity activity, int position) {
        activity.getBinding().tabLayout.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A standalone start of the style editor over a plain background. */
    private static Intent standalone(Class<?> screen) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same cache file is overwritten on every call.
        File background = new File(context.getCacheDir(), "background.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(background)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent(context, screen).putExtra("bitmapUri", Uri.fromFile(background));
    }

    /** Opens the saved templates from the preview's overflow button. */
    private static TextStyleTemplateListLayout templates(TextStyleActivity activity) {
        // The save button and the list sit together in the parent of the dialog's list view.
        activity.previewLayout.overflowButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return (TextStyleTemplateListLayout) ((View) dialog.findViewById(R.id.text_style_template_listview)).getParent();
    }

    /**
     * Uses a fresh helper on every call, so it counts only committed templates.
     */
    private static int templateRows(Context context) {
        TextStyleTemplateListLayout.TextStyleTemplateListSQLiteHelper helper = new TextStyleTemplateListLayout.TextStyleTemplateListSQLiteHelper(context);
        helper.open();
        int count = helper.countItems();
        helper.close();
        return count;
    }

    @Test
    public void colourStrokeAndShadowSavedInTheStyleEditorReachTheCanvas() throws Exception {
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 1);
        try (ActivityController<VontActivity> editor = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = editor.get();
            TestVideos.load(activity, video);
            TextImageView text = TestTexts.add(activity, "Hello");
            // Captured before styling, so the last check can prove that the canvas drawing changed
            // and not just the getters.
            Bitmap before = TestViews.draw(text);

            ((TextToolbar) activity.getBinding().previewLayout.toolbar).styleButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The style screen is built from the captured request, which carries the text's
            // current style.
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(new ComponentName(activity, TextStyleActivity.class), request.intent.getComponent());
            try (ActivityController<TextStyleActivity> screen = Robolectric.buildActivity(TextStyleActivity.class, request.intent).setup().visible()) {
                TextStyleActivity style = screen.get();
                tab(style, 0);
                // On the colour tab the sliders act as red, green, blue and alpha, so 255, 0, 0,
                // 255 gives 0xFFFF0000.
                slide(style, 0, 255);
                slide(style, 1, 0);
                slide(style, 2, 0);
                slide(style, 3, 255);
                tab(style, 1);
                slide(style, 0, 255);
                // On the stroke tab, progress 8 ends up as a stroke width scale of 8.
                slide(style, 1, 8);
                tab(style, 2);
                slide(style, 0, 255);
                // On the shadow tab, progress 80 ends up as a shadow radius of 10.
                slide(style, 1, 80);
                shadowOf(style).clickMenuItem(R.id.save);
                assertTrue(style.isFinishing());
                // The request intent lets Robolectric find the request code, so the editor
                // receives the style like a real result.
                shadowOf(activity).receiveResult(request.intent, shadowOf(style).getResultCode(), shadowOf(style).getResultIntent());
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0xFFFF0000, text.getTextPaintColor());
            assertEquals(8, text.getStrokeWidthScale());
            assertEquals(10f, text.getShadowRadius(), 0.01f);
            assertEquals(255, Color.alpha(text.getShadowColor()));
            // sameAs compares pixels, so the new colour, stroke and shadow must change what is
            // drawn.
            assertFalse(before.sameAs(TestViews.draw(text)));
        }
    }

    @Test
    public void savedTemplateIsListedAppliedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ActivityController<TextStyleActivity> screen = Robolectric.buildActivity(TextStyleActivity.class, standalone(TextStyleActivity.class)).setup().visible()) {
            TextStyleActivity style = screen.get();
            // Red 0, green 0, blue 255 and alpha 255 give opaque blue, 0xFF0000FF.
            slide(style, 0, 0);
            slide(style, 1, 0);
            slide(style, 2, 255);
            slide(style, 3, 255);
            assertEquals(0xFF0000FF, style.textImageView.getTextPaintColor());
            templates(style).findViewById(R.id.text_style_template_save_button).performClick();
            assertEquals(1, templateRows(context));
        }

        try (ActivityController<TextStyleActivity> screen = Robolectric.buildActivity(TextStyleActivity.class, standalone(TextStyleActivity.class)).setup().visible()) {
            TextStyleActivity style = screen.get();
            // A new screen starts without the blue, so the blue seen after the click below can
            // only come from the template.
            assertNotEquals(0xFF0000FF, style.textImageView.getTextPaintColor());
            ListView list = templates(style).findViewById(R.id.text_style_template_listview);
            assertEquals(1, list.getAdapter().getCount());
            // A freshly built row view is enough for performItemClick to call the list's click
            // listener for position 0.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0xFF0000FF, style.textImageView.getTextPaintColor());

            // The dialog is opened again to get a list that reflects the current rows.
            ListView again = templates(style).findViewById(R.id.text_style_template_listview);
            // The long-click listener is called directly; the null view is passed straight
            // through.
            again.getOnItemLongClickListener().onItemLongClick(again, null, 0, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, again.getAdapter().getCount());
            assertEquals(0, templateRows(context));
        }
    }

    @Test
    public void deletingAListedTemplateSparesANewerRowThatCannotBeRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ActivityController<TextStyleActivity> screen = Robolectric.buildActivity(TextStyleActivity.class, standalone(TextStyleActivity.class)).setup().visible()) {
            templates(screen.get()).findViewById(R.id.text_style_template_save_button).performClick();
        }
        TextStyleTemplateListLayout.TextStyleTemplateListSQLiteHelper helper = new TextStyleTemplateListLayout.TextStyleTemplateListSQLiteHelper(context);
        ContentValues unreadable = new ContentValues();
        // Three bytes that cannot be read as a template, with createdAt a minute ahead so this row
        // is the newest.
        unreadable.put("text_style_template", new byte[]{1, 2, 3});
        unreadable.put("createdAt", System.currentTimeMillis() + 60000);
        // Written through the helper's database without open(), then closed, so the screen below
        // reads the row from the database.
        helper.getWritableDatabase().insert(TextStyleTemplateListLayout.TextStyleTemplateListSQLiteHelper.TABLENAME, null, unreadable);
        helper.close();

        try (ActivityController<TextStyleActivity> screen = Robolectric.buildActivity(TextStyleActivity.class, standalone(TextStyleActivity.class)).setup().visible()) {
            ListView list = templates(screen.get()).findViewById(R.id.text_style_template_listview);
            // Only the readable template is listed, so list position 0 is that template even
            // though the unreadable row is newer.
            assertEquals(1, list.getAdapter().getCount());
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        helper.open();
        // One row is left, and findAll returns nothing: the delete removed the listed template and
        // left the newer unreadable row.
        assertEquals(1, helper.countItems());
        assertTrue(helper.findAll().isEmpty());
        helper.close();
    }

    @Test
    public void withoutASourceTextTheAngleTabStillCurvesTheText() throws Exception {
        try (ActivityController<TextStyleActivity> screen = Robolectric.buildActivity(TextStyleActivity.class, standalone(TextStyleActivity.class)).setup().visible()) {
            TextStyleActivity style = screen.get();
            // The standalone intent carries only a background, no source text; tab 5 holds the
            // angle slider.
            tab(style, 5);
            slide(style, 0, 450);
            assertEquals(90, style.textImageView.getCurvingAngle());
        }
    }

    @Test
    public void stickerOfTheTypedTextIsSavedAsAPng() throws Exception {
        // Routes MediaStore inserts into a gallery folder, recording each row and its file for the
        // checks below.
        TestMediaStore.install(tmp.newFolder("gallery"));
        try (ActivityController<TextStickerActivity> screen = Robolectric.buildActivity(TextStickerActivity.class, standalone(TextStickerActivity.class)).setup().visible()) {
            TextStickerActivity sticker = screen.get();
            // A tap on the preview opens the text dialog, where the test types the sticker's text.
            sticker.previewLayout.performClick();
            TestTexts.type(TestTexts.openDialog(), "Sticker");
            assertEquals("Sticker", sticker.textImageView.getText());

            shadowOf(sticker).clickMenuItem(R.id.sticker_save);
            shadowOf(Looper.getMainLooper()).idle();
            // Saving adds exactly one MediaStore row, a PNG whose relative path ends in the
            // sticker folder name.
            assertEquals(1, TestMediaStore.rows.size());
            ContentValues row = TestMediaStore.rows.get(0);
            assertEquals("image/png", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
            assertTrue(row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).endsWith("Phonto Stickers"));
            Bitmap png = BitmapFactory.decodeFile(TestMediaStore.files.get(0).getPath());
            // The sticker is scaled so that its longer side is 1080 px.
            assertEquals(1080, Math.max(png.getWidth(), png.getHeight()));
            boolean drawn = false;
            // Samples every third pixel and stops at the first one that is not fully transparent,
            // which shows the text was drawn onto the transparent sticker.
            for (int x = 0; x < png.getWidth() && !drawn; x += 3) {
                for (int y = 0; y < png.getHeight() && !drawn; y += 3) {
                    drawn = Color.alpha(png.getPixel(x, y)) > 0;
                }
            }
            assertTrue(drawn);
            AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
            // After saving, a dialog stays on screen.
            assertTrue(saved.isShowing());
        }
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void helpUnderJapaneseOpensTheJapanesePageThatShips() throws Exception {
        try (ActivityController<TextStyleActivity> screen = Robolectric.buildActivity(TextStyleActivity.class, standalone(TextStyleActivity.class)).setup().visible()) {
            TextStyleActivity style = screen.get();
            shadowOf(style).clickMenuItem(R.id.help);
            Intent help = shadowOf(style).getNextStartedActivity();
            assertEquals(new ComponentName(style, WebViewActivity.class), help.getComponent());
            // The help screen gets its page as a uri extra that points into the app's assets.
            Uri page = help.getParcelableExtra("uri");
            assertEquals("file:///android_asset/text_style_help_ja.html", page.toString());
            // Opening the asset throws if the page is not packaged, so the test also proves the
            // file ships.
            style.getAssets().open(page.getLastPathSegment()).close();
        }
    }
}
