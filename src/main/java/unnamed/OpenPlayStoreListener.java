/*
 * A dialog button handler that opens a store page by intent, whichever dialog or button fired it.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the font app's page in the Play store, or on the web when no store app is there.
 */
public final class OpenPlayStoreListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final byte kind;

    public OpenPlayStoreListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The market scheme is handled only by a store app. When none is installed,
            // startActivity throws ActivityNotFoundException and the https page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valnovan.fontasy")));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.valnovan.fontasy")));
        }
    }
}
