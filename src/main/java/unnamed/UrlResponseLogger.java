/*
 * Offers one static helper that reads the URL of a UrlResponseInfo.
 */
package unnamed;

import android.net.http.UrlResponseInfo;

public abstract class UrlResponseLogger {
    public static void logUrl(UrlResponseInfo urlResponseInfo) {
        urlResponseInfo.getUrl();
    }
}
