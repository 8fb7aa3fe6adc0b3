/*
 * Drives the editor's text dialog as a user would. add clicks the add_text menu item, openDialog
 * runs the main looper so the dialog is shown and takes the newest one, and type fills its edit
 * field and presses the positive button. openDialog and type also serve a test that opens the
 * dialog another way, such as an edit button.
 */
package com.valnovan.vont;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.valnovan.phonto.TextImageView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Adds texts to the editor the way a user does: the "add text" menu item, typing in the text
 * dialog and Done.
 */
final class TestTexts {
    private TestTexts() {
    }

    /** The text dialog the editor opened last. */
    static AlertDialog openDialog() {
        // Runs the main looper first so a dialog show that was posted has happened before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void type(AlertDialog dialog, String text) {
        // Takes the first AppCompatEditText found in the dialog's view tree.
        AppCompatEditText editText = TestViews.find(dialog.getWindow().getDecorView(), AppCompatEditText.class);
        editText.setText(text);
        // The positive button is Done; the looper then runs so the editor finishes handling the
        // text before the caller checks it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a text through the menu and returns its view, which ends up selected. */
    static TextImageView add(VontActivity activity, String text) {
        shadowOf(activity).clickMenuItem(R.id.add_text);
        type(openDialog(), text);
        // Returns whatever the preview now has selected, which is null when no text view was
        // added, as with an empty text.
        return activity.getBinding().previewLayout.getSelectedTextImageView();
    }
}
