/*
 * Builds bottom-sheet message dialogs by packing the icon, title, message and button resource ids
 * into fragment arguments, which MessageDialogFragment reads back in onCreateView. Because they
 * are arguments, the sheet can rebuild itself when the fragment is recreated. The positive button
 * reports through a fragment result under "requestKey", so a caller waits for it with
 * FragmentHelper.setResultListener on that key. The sheet carries no callback of its own.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.valnovan.phonto.dialog.PhontoBottomSheetDialogFragment;
import com.valnovan.vont.R;

/**
 * Message and confirmation sheets. The positive button posts an empty result under "requestKey"
 * and closes the sheet; the negative one, when there is one, only closes it.
 */
public final class MessageDialogFactory {
    private MessageDialogFactory() {
    }

    /**
     * A sheet with an optional icon, a title, an optional message resource followed by an
     * optional message text, and an OK button. The tag, title text, button texts and mask are kept
     * for the callers' signature: 0 buttons mean OK and no negative button.
     */
    public static MessageDialogFragment newMessageDialog(Object tag, int iconRes, int titleRes, String titleText,
            int messageRes, String message, int positiveRes, int negativeRes, int mask) {
        Bundle args = new Bundle();
        args.putInt("icon", iconRes);
        args.putInt("title", titleRes);
        args.putInt("messageRes", messageRes);
        args.putString("message", message);
        // A 0 falls back to the platform's OK string, so the positive button always has text.
        args.putInt("positive", positiveRes != 0 ? positiveRes : android.R.string.ok);
        // A 0 here makes onCreateView hide the negative button.
        args.putInt("negative", negativeRes);
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Asks to confirm a removal: the message, a Remove button that posts the result, and Cancel.
     */
    public static MessageDialogFragment newConfirmDialog(int messageRes, int mask, Object tag, Object title, Object icon) {
        // Always builds a sheet with the delete icon, no title, the given message, and Remove and
        // Cancel buttons.
        return newMessageDialog(null, R.drawable.ic_delete_24px, 0, null, messageRes, null,
                R.string.remove, R.string.cancel, mask);
    }

    public static class MessageDialogFragment extends PhontoBottomSheetDialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.message_dialog, container, false);
            Bundle args = requireArguments();
            AppCompatImageView icon = root.findViewById(R.id.message_icon);
            // A resource id of 0 means absent, so the icon, title and message views are hidden
            // rather than left empty.
            if (args.getInt("icon") != 0) {
                icon.setImageResource(args.getInt("icon"));
            } else {
                icon.setVisibility(View.GONE);
            }
            TextView title = root.findViewById(R.id.message_title);
            if (args.getInt("title") != 0) {
                title.setText(args.getInt("title"));
            } else {
                title.setVisibility(View.GONE);
            }
            // Joins the resource message and the plain text with a newline only when both are
            // present: "Delete?" and "3 items" give "Delete?\n3 items". Either one alone is shown
            // as is.
            StringBuilder text = new StringBuilder();
            if (args.getInt("messageRes") != 0) {
                text.append(getString(args.getInt("messageRes")));
            }
            if (args.getString("message") != null) {
                text.append(text.length() > 0 ? "\n" : "").append(args.getString("message"));
            }
            TextView message = root.findViewById(R.id.message_text);
            message.setText(text);
            message.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
            AppCompatButton positive = root.findViewById(R.id.message_ok);
            positive.setText(args.getInt("positive"));
            positive.setOnClickListener(v -> {
                // Set on the parent fragment manager, so a listener registered there under
                // "requestKey" receives it. The bundle is empty, so the result's arrival is the
                // whole message.
                getParentFragmentManager().setFragmentResult("requestKey", new Bundle());
                dismiss();
            });
            AppCompatButton negative = root.findViewById(R.id.message_cancel);
            if (args.getInt("negative") != 0) {
                negative.setText(args.getInt("negative"));
                // Cancel only dismisses the sheet, so no result is posted and the caller's
                // listener is not called.
                negative.setOnClickListener(v -> dismiss());
            } else {
                negative.setVisibility(View.GONE);
            }
            return root;
        }
    }
}
