/*
 * One click listener serving several buttons, dispatching on a byte kind set at construction.
 * target is cast to the type each kind expects, and payload is used only by kind 11. A target of
 * the wrong type for its kind fails with ClassCastException at click time.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.TextTransition;

/**
 * Button actions. Kind 1 applies the tapped palette colour in the style editor, kind 2 opens its
 * colour picker. Kind 11 is Done
 * in the transition dialog: the edited transition goes to the host as TRANSITION_KEY of a fragment
 * result under "requestKey", and the dialog closes. Any other kind closes the screen.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final byte kind;

    /**
     * Leaves payload null, which suits every kind except 11.
     */
    public ActionClickListener(Object target, byte kind) {
        this(target, null, kind);
    }

    public ActionClickListener(Object target, Object payload, byte kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // The tapped view's background must be a ColorDrawable, and its colour is passed on as
            // it is.
            case 1:
                ((TextStyleActivity) target).applyColor(((ColorDrawable) view.getBackground()).getColor());
                break;
            case 2: {
                // The colour bar's menu button: any colour, or one taken from the background
                // image with the eyedropper.
                TextStyleActivity activity = (TextStyleActivity) target;
                // The result listener is registered under "requestKey" before the dialog is shown.
                // The dialog starts from the text's current colour and gets the background image's
                // Uri.
                FragmentHelper.setResultListener(activity, "requestKey", new ColorResultListener(activity));
                Bundle arguments = new Bundle();
                arguments.putInt("COLOR_KEY", activity.textImageView.getTextPaintColor());
                arguments.putParcelable("BITMAP_URI_KEY", activity.bitmapUri);
                ColorPickerDialog dialog = new ColorPickerDialog();
                dialog.setArguments(arguments);
                dialog.show(activity);
                break;
            }
            case 11: {
                TransitionDialogFragment fragment = (TransitionDialogFragment) target;
                Bundle result = new Bundle();
                // payload must be the TextTransition being edited; the result is set on the parent
                // fragment manager before dismiss closes the dialog.
                result.putParcelable("TRANSITION_KEY", (TextTransition) payload);
                fragment.getParentFragmentManager().setFragmentResult("requestKey", result);
                fragment.dismiss();
                break;
            }
            // Any other kind treats target as an Activity.
            default:
                ((Activity) target).finish();
                break;
        }
    }
}
