/*
 * Robolectric tests with native graphics that drive the colour pattern screen and the eyedropper
 * from a generated two-colour image. The first test opens the pattern screen from the style
 * editor, edits two slots, then saves and applies the pattern. It then reopens the screen to
 * delete the saved entry and apply a preset, checking the text's theme colour after each return.
 * The second test drags the eyedropper image both ways and checks the colour returned. Each
 * activity has its own controller, so apply hands results back to the editor with receiveResult.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.color.ColorPatternActivity;
import com.valnovan.phonto.color.EyedropperActivity;
import com.valnovan.phonto.image.ThemeColor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppUtils;
import unnamed.ColorPatternSlotView;
import unnamed.ColorPatternStore;
import unnamed.ColorPickerDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A PNG in the cache: red on the left half, blue on the right. */
    private Uri twoColours() throws Exception {
        // The bitmap is 200x100 with an edge at x = 100: columns 0 to 99 stay red from eraseColor,
        // and columns 100 to 199 are set to blue.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(context.getCacheDir(), "two-colours.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so both colours read back exactly; the quality of 100 is ignored
            // for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the pattern screen from the colour tab's pattern button, as the style editor does. */
    private static ActivityController<ColorPatternActivity> patterns(TextStyleActivity style, ShadowActivity.IntentForResult[] request) {
        style.getBinding().tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        style.themeColorPicker.performClick();
        // The request is stored in the caller's one-element array so apply can later return the
        // result against the same intent. The assertion proves that the button opened the pattern
        // screen.
        request[0] = shadowOf(style).getNextStartedActivityForResult();
        assertEquals(new ComponentName(style, ColorPatternActivity.class), request[0].intent.getComponent());
        // The pattern screen is built from the captured intent, so it gets the same extras the
        // editor sent.
        return Robolectric.buildActivity(ColorPatternActivity.class, request[0].intent).setup().visible();
    }

    private static void apply(TextStyleActivity style, ColorPatternActivity screen, ShadowActivity.IntentForResult request) {
        // Apply must finish the screen. Its result code and intent are then passed to the editor
        // by hand, and the looper is idled so the editor handles them.
        shadowOf(screen).clickMenuItem(R.id.apply);
        assertTrue(screen.isFinishing());
        shadowOf(style).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView patternList(ColorPatternActivity screen, int tab) {
        // The other button is pressed only while the list is hidden, so calling this again on an
        // open list does not press it again.
        if (screen.getBinding().colorPatternRecyclerView.getVisibility() != View.VISIBLE) {
            screen.getBinding().slotLayout.getOtherButton().performClick();
        }
        screen.getBinding().tabLayout.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.getBinding().colorPatternRecyclerView;
        // The list is laid out at 480x800 so it has bound rows, and
        // findViewHolderForAdapterPosition finds them instead of returning null.
        TestViews.layOut(list, 480, 800);
        return list;
    }

    private static List<Integer> colours(ThemeColor themeColor) {
        // Copying into an ArrayList gives a List whose equals compares element by element with the
        // expected lists.
        return new ArrayList<>(themeColor.getColors());
    }

    @Test
    public void patternIsEditedSavedDeletedAndAppliedToTheText() throws Exception {
        Intent start = new Intent(context, TextStyleActivity.class).putExtra("bitmapUri", twoColours());
        try (ActivityController<TextStyleActivity> editor = Robolectric.buildActivity(TextStyleActivity.class, start).setup().visible()) {
            TextStyleActivity style = editor.get();
            ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
            try (ActivityController<ColorPatternActivity> controller = patterns(style, request)) {
                ColorPatternActivity screen = controller.get();
                ArrayList<ColorPatternSlotView> slots = screen.getBinding().slotLayout.getSlotViews();
                assertEquals(6, slots.size());
                // The first slot holds the text's colour; the sliders make it red.
                slots.get(0).performClick();
                screen.getBinding().colorSeekBarLayout.setColor(Color.RED, false);
                // The second slot gets blue from the colour picker.
                slots.get(1).performClick();
                screen.findViewById(R.id.color_button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The picker is taken as the first fragment, so at this point it must be the only
                // fragment the screen holds.
                ColorPickerDialog picker = (ColorPickerDialog) screen.getSupportFragmentManager().getFragments().get(0);
                View dialogView = picker.requireView();
                ((com.valnovan.phonto.color.ColorSeekBarLayout) dialogView.findViewById(R.id.color_seek_bar_layout)).setColor(Color.BLUE, false);
                dialogView.findViewById(R.id.ok_button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The pattern holds only the two edited colours, although the screen has six
                // slots.
                assertEquals(Arrays.asList(Color.RED, Color.BLUE), colours(screen.themeColor));
                // Spinner item 1 must select the vertical direction.
                screen.getBinding().styleSpinner.setSelection(1);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(ThemeColor.PatternDirectionVertical, screen.themeColor.getDirection());

                shadowOf(screen).clickMenuItem(R.id.save);
                // Saving writes the pattern to storage, whose first entry must now be the two
                // colours as an int array.
                assertArrayEquals(new int[]{Color.RED, Color.BLUE}, AppUtils.getColorPattern(context).get(0));
                apply(style, screen, request[0]);
            }
            // Back in the editor, the text has taken both colours and the direction from the
            // applied result.
            assertEquals(Arrays.asList(Color.RED, Color.BLUE), colours(style.textImageView.getThemeColor()));
            assertEquals(ThemeColor.PatternDirectionVertical, style.textImageView.getThemeColor().getDirection());

            // Reopened, the saved pattern is listed; a long press deletes it; a preset is applied.
            try (ActivityController<ColorPatternActivity> controller = patterns(style, request)) {
                ColorPatternActivity screen = controller.get();
                // Tab 1 lists the saved patterns, which now hold the one saved above.
                RecyclerView saved = patternList(screen, 1);
                assertEquals(1, saved.getAdapter().getItemCount());
                // A long press asks for confirmation; pressing OK on that dialog must remove the
                // entry both from the list and from storage.
                saved.findViewHolderForAdapterPosition(0).itemView.performLongClick();
                shadowOf(Looper.getMainLooper()).idle();
                ((unnamed.MessageDialogFactory.MessageDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment"))
                        .requireView().findViewById(R.id.message_ok).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(0, saved.getAdapter().getItemCount());
                assertTrue(AppUtils.getColorPattern(context).isEmpty());

                // Tab 0 lists the presets. Row 2 is applied, then compared below with
                // ColorPatternStore.getPresets().get(2).
                RecyclerView presets = patternList(screen, 0);
                presets.findViewHolderForAdapterPosition(2).itemView.performClick();
                apply(style, screen, request[0]);
            }
            List<Integer> preset = new ArrayList<>();
            // The preset is an int array, so its values are boxed into a List for the comparison.
            for (int colour : ColorPatternStore.getPresets().get(2)) {
                preset.add(colour);
            }
            assertEquals(preset, colours(style.textImageView.getThemeColor()));
        }
    }

    @Test
    public void eyedropperTakesEachColourOfTheImage() throws Exception {
        Intent start = new Intent(context, EyedropperActivity.class).putExtra("bitmapUri", twoColours());
        // expected[0] is the colour for the rightward drag and expected[1] is the colour for the
        // leftward drag.
        int[] expected = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            // Each pass builds a fresh activity from the same intent, so the second drag does not
            // start where the first left the image.
            try (ActivityController<EyedropperActivity> controller = Robolectric.buildActivity(EyedropperActivity.class, start).setup().visible()) {
                EyedropperActivity activity = controller.get();
                shadowOf(Looper.getMainLooper()).idle();
                ViewGroup preview = activity.previewLayout;
                float y = preview.getHeight() / 2f;
                // Dragging the image right puts its left half under the pointer, left its right half.
                float from = preview.getWidth() / 2f;
                // On a preview 480 wide, the first pass drags from 240 to 360 and the second from
                // 240 to 120, a quarter of the width each way.
                float to = from + (i == 0 ? 1 : -1) * preview.getWidth() / 4f;
                TestViews.touch(preview, MotionEvent.ACTION_DOWN, from, y);
                TestViews.touch(preview, MotionEvent.ACTION_MOVE, to, y);
                TestViews.touch(preview, MotionEvent.ACTION_UP, to, y);
                shadowOf(activity).clickMenuItem(R.id.save);
                assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
                // The extra defaults to 0, which is neither red nor blue, so a missing extra fails
                // the check.
                assertEquals(expected[i], shadowOf(activity).getResultIntent().getIntExtra("color", 0));
            }
        }
    }
}
