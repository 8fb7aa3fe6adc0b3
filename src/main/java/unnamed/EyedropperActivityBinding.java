/*
 * Gives the eyedropper typed access to its toolbar and colour label. inflate creates the layout
 * without a parent, and the private constructor resolves both views once. BindingInitializer kind
 * 4 builds it lazily.
 */
package unnamed;

import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnovan.vont.R;

/**
 * View binding of the eyedropper (R.layout.activity_eyedropper).
 */
public final class EyedropperActivityBinding {
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final AppCompatTextView colorTextView;

    private EyedropperActivityBinding(ConstraintLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        colorTextView = root.findViewById(R.id.color_text_view);
    }

    public static EyedropperActivityBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root element to be a ConstraintLayout.
        return new EyedropperActivityBinding((ConstraintLayout) inflater.inflate(R.layout.activity_eyedropper, null, false));
    }
}
