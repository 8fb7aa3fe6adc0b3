/*
 * Downloads one font file with AsyncHttpClient and copies it into the downloaded-fonts directory
 * under the same name. The library first writes the response to a temporary file. onSuccess then
 * creates the directory if needed, deletes any old copy, and reports onComplete with the final
 * file, or onError if copyFile fails. Progress and network failures go straight to the listener,
 * and the stored RequestHandle is what cancel acts on.
 */
package com.valnovan.phonto.font;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.valnovan.util.FileManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.EventListener;

public class FontDownloadManager {
    static final String TAG = "FontDownloadManager";

    private static final String PHONTO_FONT_DOWNLOAD_BASE_URL = "https://cdn.fonts.example";
    /** The server the catalog fonts come from; a setting, so that tests can point it elsewhere. */
    public static String baseUrl = PHONTO_FONT_DOWNLOAD_BASE_URL;
    private RequestHandle requestHandle;

    public FontDownloadManager() {
    }

    public void startDownload(final Context context, final String fileName, final com.valnovan.phonto.font.FontDownloadManager.OnDownloadListener listener) {
        // The URL is the base, a File.separator and the file name; on Android the separator is
        // "/".
        String url = baseUrl + File.separator + fileName;
        AsyncHttpClient httpClient = new AsyncHttpClient();
        FileAsyncHttpResponseHandler handler = new FileAsyncHttpResponseHandler(context) {
            public void onSuccess(int statusCode, Header[] headers, File file) {
                File outputDir = MyFont.getPhontoFontDownloadedDir(context);
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                File outputFile = new File(outputDir, fileName);
                // The old file is removed so the fresh download replaces it.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                if (FileManager.copyFile(file, outputFile)) {
                    if (listener != null) {
                        listener.onComplete(outputFile);
                    }
                } else if (listener != null) {
                    listener.onError("Failed to copy file.");
                }

            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                if (listener != null) {
                    listener.onError("Failed to download file. Please try again later.");
                }

            }

            public void onProgress(long bytesWritten, long totalSize) {
                if (listener != null) {
                    listener.onProgress(bytesWritten, totalSize);
                }

            }
        };
        // Each call overwrites the stored handle, so cancel reaches only the most recent request.
        this.requestHandle = httpClient.get(url, handler);
    }

    public boolean cancel() {
        // Returns false if no request was ever started. Otherwise it returns the library's cancel
        // result, with a running request allowed to be interrupted.
        return this.requestHandle != null ? this.requestHandle.cancel(true) : false;
    }

    public interface OnDownloadListener extends EventListener {
        void onComplete(File file);

        void onError(String message);

        void onProgress(long bytesWritten, long totalSize);
    }
}
