/*
 * A web view client whose only behaviour is the link handling below.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the shown file inside the web view.
 */
public final class FileWebViewClient extends WebViewClient {
    public final byte kind;

    public FileWebViewClient(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the web view load each requested link itself, so no other app is
        // asked to open it.
        return false;
    }
}
