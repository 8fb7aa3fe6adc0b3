/*
 * Set as the dismiss listener of the preview's text dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Frees the preview's text dialog slot when the dialog closes, so another one may open.
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final EditPreviewView view;
    public final byte kind;

    public DismissHandler(EditPreviewView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismiss listeners also run after a cancel, so the slot is freed whether the dialog
        // closes by button, back press or cancel.
        view.textEditDialog = null;
    }
}
