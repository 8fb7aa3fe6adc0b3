/*
 * Wraps a removal confirmation dialog. The constructor builds it with a remove title, an icon, the
 * given message, a remove button that runs the caller's listener and a cancel button. An optional
 * view, such as a checkbox, is centered in a layout under the message. The dialog is created once
 * in the constructor, and setOnShowListener, show and dismiss forward to it.
 */
package com.valnovan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.valnovan.vont.R;

public class DeleteDialog {

    private Dialog dialog;

    public DeleteDialog(Context context, int messageId, DialogInterface.OnClickListener listener) {
        // Passes a null view, so no custom content is added.
        this(context, messageId, null, listener);
    }

    public DeleteDialog(Context context, int messageId, View viewForCheck, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.remove);
        builder.setIcon(R.drawable.ic_delete_24px);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.remove, listener);
        // With a null listener, the cancel button only closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        if (viewForCheck != null) {
            // The layout spans the full width with wrap height, so Gravity.CENTER centers
            // viewForCheck across the dialog.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10f);
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(linearParams);
            layout.setGravity(Gravity.CENTER);
            // viewForCheck must not already have a parent, because addView throws in that case.
            layout.addView(viewForCheck);
            builder.setView(layout);
        }
        dialog = builder.create();
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        if (dialog != null) {
            dialog.setOnShowListener(listener);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
