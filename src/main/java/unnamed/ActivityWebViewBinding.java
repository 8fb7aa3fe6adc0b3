/*
 * Gives the web view screen typed access to its toolbar and WebView. inflate creates the layout
 * without a parent, and the private constructor resolves both views once. BindingInitializer kind
 * 19 builds it lazily for the activity.
 */
package unnamed;

import android.view.LayoutInflater;
import android.webkit.WebView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.valnovan.vont.R;

/**
 * View binding of the web view screen (R.layout.activity_web_view).
 */
public final class ActivityWebViewBinding {
    public final LinearLayoutCompat rootView;
    public final Toolbar toolbar;
    public final WebView webView;

    private ActivityWebViewBinding(LinearLayoutCompat rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        webView = rootView.findViewById(R.id.webView);
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root element to be a LinearLayoutCompat.
        return new ActivityWebViewBinding((LinearLayoutCompat) inflater.inflate(R.layout.activity_web_view, null, false));
    }
}
