/*
 * Base class for the app's bottom sheets that fixes their theme and caps their width. It applies
 * the theme at creation and resizes the dialog window on every resume. A convenience show method
 * tags each sheet with its subclass name.
 */
package com.valnovan.phonto.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valnovan.phonto.R;

public class PhontoBottomSheetDialogFragment extends BottomSheetDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // setStyle must run before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override public void onResume() {
        super.onResume();

        // Any failure, such as a missing dialog or window, is swallowed, leaving the default size.
        try {
            // On wide screens, limit the dialog to a fixed width
            final int WIDE_SCREEN_DIALOG_WIDTH = 800;
            int width;
            // Uses the whole display's metrics, not the activity window's; a 2000-pixel width
            // gives 800, and a 1080-pixel width stays 1080.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            if (metrics.widthPixels >= 1800) {
                width = WIDE_SCREEN_DIALOG_WIDTH;
            } else {
                width = metrics.widthPixels;
            }
            // The height always fills the parent; only the width varies.
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the sheet over the activity, tagged with its class name.
     */
    public void show(FragmentActivity activity) {
        // getClass() gives the runtime subclass, so each sheet type gets its own tag.
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

}
