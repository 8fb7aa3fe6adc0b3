package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import com.valnovan.vont.R;
import com.valnovan.vont.VontActivity;

/**
 * The full-screen progress popup of the editor: window is the PopupWindow, content its root
 * layout, progressBar the horizontal bar of the cancel row.
 */
public final class MultiTypeHolder {
    public final byte code;
    public Object window;
    public Object content;
    public Object progressBar;
    /**
     * The popup fills its parent and does not take focus. The cancel row and the progress bar are
     * set only when a callback is given; otherwise progressBar stays null.
     */
    public MultiTypeHolder(VontActivity activity, ProgressCallback cancelCallback) {
        this.code = 1;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.progress_popup, null);
        this.content = root;
        PopupWindow window = new PopupWindow(root, -1, -1, false);
        this.window = window;
        window.setAnimationStyle(R.style.popup_window_animation);
        if (cancelCallback != null) {
            LinearLayout cancelLayout = (LinearLayout) root.findViewById(R.id.cancel_layout);
            if (cancelLayout != null) {
                cancelLayout.setVisibility(View.VISIBLE);
            }
            this.progressBar = (ProgressBar) root.findViewById(R.id.progress_bar_horizontal);
            AppCompatButton cancelButton = (AppCompatButton) root.findViewById(R.id.progress_cancel_button);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new ClickHandler(activity, cancelCallback, (byte) 5));
            }
        }
    }
}
