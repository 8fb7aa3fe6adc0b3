/*
 * Walks the image template screen, ImageActivity. One test opens a template in ThemeEditActivity,
 * recolours a layer through the colour dialog and the favourite colour picker, picks a size from
 * PlainImageSizeActivity, saves and uses the template, then finds and deletes the saved copy on a
 * fresh screen. The other checks that a locked template offers a purchase until one is recorded.
 * Robolectric never launches child screens, so next pops and checks each recorded request, the
 * test builds that screen from its intent, and answer hands the finished screen's result back to
 * its caller. Nested try blocks keep each child alive while its caller waits.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.billing.MyBillingHelper;
import com.valnovan.phonto.color.ColorPatternButton;
import com.valnovan.phonto.color.FavoriteColorPickerActivity;
import com.valnovan.phonto.image.ImageActivity;
import com.valnovan.phonto.image.PlainImageSizeActivity;
import com.valnovan.phonto.image.ThemeEditActivity;
import com.valnovan.phonto.image.ThemeManager;
import com.valnovan.phonto.image.ThemeSQLiteHelper;

import androidx.core.content.IntentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesTest {
    /**
     * The application context, used for string lookups and for opening the template database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static ActivityController<ImageActivity> images() {
        // Idles after setup, so work the screen posts while starting has run before the grid is
        // read.
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void clickCell(GridView grid, int position) {
        // Builds a fresh view for the cell and passes the position as both position and id, then
        // idles so the click's effects have run.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first for a Button whose text equals the given string resource, returning the
     * first match or null; the dialog's button is found by its visible text.
     */
    private static Button button(View root, int text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(root.getContext().getString(text))) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ShadowActivity.IntentForResult next(Activity activity, Class<?> screen) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Fails unless the next for-result start targets the expected screen.
        assertEquals(new ComponentName(activity, screen), request.intent.getComponent());
        return request;
    }

    private static void answer(Activity caller, ShadowActivity.IntentForResult request, Activity screen) {
        // The screen must have finished, so its result code and intent are final before they are
        // delivered with the original request intent.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int savedRows() {
        // Opens and closes its own helper on every call, so it counts only committed rows.
        ThemeSQLiteHelper helper = new ThemeSQLiteHelper(context);
        helper.open();
        int count = helper.countPlainImageThemeManagers(1);
        helper.close();
        return count;
    }

    @Test
    public void templateIsRecolouredResizedSavedUsedListedAndDeleted() throws Exception {
        try (ActivityController<ImageActivity> images = images()) {
            ImageActivity imageActivity = images.get();
            // Cell 0 is an unlocked template, and tapping it asks for the template editor.
            clickCell(imageActivity.findViewById(R.id.grid), 0);
            ShadowActivity.IntentForResult editRequest = next(imageActivity, ThemeEditActivity.class);
            try (ActivityController<ThemeEditActivity> edit = Robolectric.buildActivity(ThemeEditActivity.class, editRequest.intent).setup().visible()) {
                ThemeEditActivity editor = edit.get();

                // A layer's colour: the colour button, then a hex code among the favourite colours.
                TestViews.find(editor.findViewById(R.id.content), ColorPatternButton.class).performClick();
                AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
                // The dialog's favourite colours button starts FavoriteColorPickerActivity for a
                // result.
                button(colours.getWindow().getDecorView(), R.string.favorite_colors).performClick();
                ShadowActivity.IntentForResult favouriteRequest = next(editor, FavoriteColorPickerActivity.class);
                try (ActivityController<FavoriteColorPickerActivity> favourites = Robolectric.buildActivity(FavoriteColorPickerActivity.class, favouriteRequest.intent).setup().visible()) {
                    FavoriteColorPickerActivity picker = favourites.get();
                    picker.findViewById(R.id.favorite_color_text_button).performClick();
                    AlertDialog hex = (AlertDialog) ShadowDialog.getLatestDialog();
                    ((EditText) hex.findViewById(R.id.text_input_edit_text)).setText("00FF00");
                    hex.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    // Apply finishes the picker, and answer hands the colour back to the editor.
                    picker.findViewById(R.id.apply_button).performClick();
                    answer(editor, favouriteRequest, picker);
                }
                // Confirms the colour dialog so the chosen colour is put on the layer.
                colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();

                // The size comes from the size screen.
                editor.findViewById(R.id.size_button).performClick();
                ShadowActivity.IntentForResult sizeRequest = next(editor, PlainImageSizeActivity.class);
                try (ActivityController<PlainImageSizeActivity> sizes = Robolectric.buildActivity(PlainImageSizeActivity.class, sizeRequest.intent).setup().visible()) {
                    RecyclerView list = sizes.get().findViewById(R.id.recycler_view);
                    // Gives the list a real size so its rows are bound and a view holder exists
                    // for position 6.
                    TestViews.layOut(list, 480, 1600);
                    // Row 6 is the 1024x1024 square.
                    list.findViewHolderForAdapterPosition(6).itemView.performClick();
                    answer(editor, sizeRequest, sizes.get());
                }

                editor.findViewById(R.id.save_button).performClick();
                // Saving stores exactly one template row.
                assertEquals(1, savedRows());
                editor.findViewById(R.id.use_button).performClick();
                // Use puts the edited template into the result intent under themeManager.
                ThemeManager used = IntentCompat.getParcelableExtra(shadowOf(editor).getResultIntent(), "themeManager", ThemeManager.class);
                Bitmap bitmap = used.createBitmap();
                assertEquals(1024, bitmap.getWidth());
                assertEquals(1024, bitmap.getHeight());
                boolean green = false;
                // Samples every sixteenth pixel for an exact match with Color.GREEN, 0xFF00FF00,
                // so any blending or a lost colour fails the test.
                for (int x = 0; x < 1024 && !green; x += 16) {
                    for (int y = 0; y < 1024 && !green; y += 16) {
                        green = bitmap.getPixel(x, y) == Color.GREEN;
                    }
                }
                assertTrue(green);
                // Passing the editor's result to ImageActivity makes it finish with RESULT_OK in
                // turn.
                answer(imageActivity, editRequest, editor);
            }
            assertEquals(Activity.RESULT_OK, shadowOf(imageActivity).getResultCode());
        }

        // A new start of the screen lists the saved template; a long press deletes it.
        try (ActivityController<ImageActivity> images = images()) {
            ImageActivity imageActivity = images.get();
            ((com.google.android.material.tabs.TabLayout) imageActivity.findViewById(R.id.tab_layout)).getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
            GridView grid = imageActivity.findViewById(R.id.grid);
            assertEquals(1, grid.getAdapter().getCount());
            // The long-click listener is called directly with a null view, then deletion is
            // confirmed.
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, grid.getAdapter().getCount());
            assertEquals(0, savedRows());
        }
    }

    @Test
    public void lockedTemplateAsksToBuyAndStaysLockedUnpaid() {
        // Finds the first template that isn't allowed; the test relies on grid positions following
        // the order of themes().
        Integer[] themes = ThemeManager.themes();
        int locked = -1;
        for (int i = 0; i < themes.length && locked < 0; i++) {
            if (!new ThemeManager(themes[i]).isAllowedTemplate()) {
                locked = i;
            }
        }
        assertTrue(locked >= 0);
        try (ActivityController<ImageActivity> images = images()) {
            ImageActivity imageActivity = images.get();
            GridView grid = imageActivity.findViewById(R.id.grid);
            // Two tries show that the offer comes back each time and that tapping buy closes it
            // without unlocking the template.
            for (int attempt = 0; attempt < 2; attempt++) {
                clickCell(grid, locked);
                AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
                assertNotNull(offer);
                assertEquals(context.getString(R.string.buy_now), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
                offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(offer.isShowing());
                // Resetting the latest dialog means the next try's assertNotNull needs a new
                // offer, not the old one.
                ShadowDialog.reset();
            }
            // No start among those recorded may target the template editor.
            assertFalse(openedEditor(imageActivity));
        }
        // Once a purchase is recorded the template opens in the editor.
        MyBillingHelper.setPurchasedForTest(context, "com.valnovan.phonto.imagepack");
        try (ActivityController<ImageActivity> images = images()) {
            clickCell(images.get().findViewById(R.id.grid), locked);
            assertTrue(openedEditor(images.get()));
        }
    }

    /** Whether the activity started the template editor, among all that it started. */
    private static boolean openedEditor(Activity activity) {
        // Drains every recorded for-result start and reports whether any of them targeted
        // ThemeEditActivity.
        boolean opened = false;
        for (ShadowActivity.IntentForResult request; (request = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            opened |= new ComponentName(activity, ThemeEditActivity.class).equals(request.intent.getComponent());
        }
        return opened;
    }
}
