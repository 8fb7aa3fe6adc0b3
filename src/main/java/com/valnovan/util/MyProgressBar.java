/*
 * Shows a full-screen popup with a progress indicator and optional status text over a given view.
 * With a callback, it also reveals a cancel row and the horizontal bar that setProgress drives.
 * Pressing cancel disables the button, greys and relabels it, and calls the callback. Without a
 * callback, setProgress does nothing. Callers construct it, optionally set text, call showInView,
 * and call dismiss when the work ends.
 */
package com.valnovan.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.valnovan.vont.R;

import java.util.function.Consumer;

public class MyProgressBar {

    private LinearLayout layout;
    private PopupWindow popup;
    private ProgressBar bar;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(final Context context, final Consumer<Void> callback) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root params are ignored and the popup sizes
        // below decide its size.
        layout = (LinearLayout) inflater.inflate(R.layout.progress_popup, null);
        popup = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                false
        );
        popup.setAnimationStyle(R.style.popup_window_animation);

        if (callback != null) {
            LinearLayout cancelLayout = (LinearLayout) layout.findViewById(R.id.cancel_layout);
            cancelLayout.setVisibility(View.VISIBLE);
            // bar is assigned only here, so it stays null without a callback.
            bar = (ProgressBar) layout.findViewById(R.id.progress_bar_horizontal);

            AppCompatButton button = layout.findViewById(R.id.progress_cancel_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatButton b = (AppCompatButton) v;
                    // Disabling the button stops a second tap from calling the callback again.
                    b.setEnabled(false);
                    b.setTextColor(ContextCompat.getColor(context, R.color.colorAAAAAA));
                    b.setText(R.string.canceled);
                    // The popup stays up; the caller must call dismiss.
                    callback.accept(null);
                }
            });
        }
    }

    public void setText(int id) {
        // id is a string resource. The text view becomes visible on the first call and stays
        // visible.
        TextView textView = (TextView) layout.findViewById(R.id.progress_text_view);
        textView.setText(id);
        textView.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setProgress(int progress, boolean animate) {
        if (bar != null) {
            // The two-argument ProgressBar.setProgress needs API 24 or later. Passing true
            // animates the bar to the new value.
            bar.setProgress(progress, animate);
        }
    }

    public void showInView(View parent) {
        // Centered with zero offset. parent supplies the window token, so it must already be
        // attached to a window.
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
