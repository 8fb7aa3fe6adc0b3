package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.valnovan.phonto.StylePreviewLayout;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.vont.R;
import kotlin.jvm.internal.Intrinsics;
import com.valnovan.phonto.TextImageView;

/**
 * Kind 5 is the cancel button of the progress popup. Any other kind opens the colour pattern
 * screen for a copy of the current text layer.
 */
public final class ClickHandler implements View.OnClickListener {
    public final byte kind;
    public final Object target;
    public final int index;
    public final ProgressCallback cancelCallback;

    public ClickHandler(Object target, int index, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.cancelCallback = null;
    }

    public ClickHandler(Object target, ProgressCallback cancelCallback, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = 0;
        this.cancelCallback = cancelCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        final Object target = this.target;
        switch (this.kind) {
            case 5: {
                // The button is disabled so the render is cancelled once; the popup stays until
                // the render reports back.
                AppCompatButton button = (AppCompatButton) view;
                button.setEnabled(false);
                button.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorAAAAAA));
                button.setText(R.string.canceled);
                cancelCallback.cancel();
                break;
            }
            default:
                break;
        }
    }
}