/*
 * The callback starts enabled, through super(true). A video counts as loaded when currentImageFile
 * is non-null. The dialog's answer comes back as the "requestKey" fragment result. The listener
 * for it is set before the dialog is shown, so it is already in place when the answer arrives.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.valnovan.phonto.dialog.DiscardDialogFragment;
import com.valnovan.vont.VontActivity;

/**
 * Back press in the editor. With no video loaded the press goes on to the default handling, which
 * finishes the activity. Otherwise the discard dialog asks whether to discard the video or leave
 * the app, and CallbackAdapter's default kind carries out the choice.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final VontActivity activity;
    public final byte kind;

    public BackPressedCallback(VontActivity activity, byte kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.currentImageFile == null) {
            // Disabling comes first because otherwise the re-dispatched press would reach this
            // callback again and loop. The callback stays disabled afterwards.
            setEnabled(false);
            activity.getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        FragmentHelper.setResultListener(activity, "requestKey", new CallbackAdapter(this, activity, kind));
        DiscardDialogFragment dialog = new DiscardDialogFragment();
        dialog.show(activity);
        activity.activeDialogFragment = dialog;
    }
}
