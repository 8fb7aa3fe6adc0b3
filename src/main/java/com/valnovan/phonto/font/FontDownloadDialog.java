/*
 * Asks the user to confirm a font download and shows the license when the font has one, then runs
 * the download and shows its progress. Pressing Download opens a DownloadProgressDialog and starts
 * a FontDownloadManager with this object as the manager's listener. The manager's callbacks update
 * the progress dialog, and onComplete passes the font to the caller's listener. Cancelling the
 * progress dialog cancels the request through the stored manager. The constructor only builds the
 * confirmation dialog; show must be called to display it.
 */
package com.valnovan.phonto.font;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.valnovan.phonto.R;

import java.io.File;
import java.util.EventListener;

/**
 * Receives the manager's file-based callbacks and turns completion into the font-based
 * OnDownloadListener that callers register.
 */
public class FontDownloadDialog implements FontDownloadManager.OnDownloadListener {
    static final String TAG = "FontDownloadDialog";
    private final AlertDialog dialog;
    private final MyFont font;
    private final OnDownloadListener listener;
    /**
     * Both are created only when Download is pressed and are null before then, which is why the
     * callbacks check progressDialog.
     */
    private FontDownloadDialog.DownloadProgressDialog progressDialog;
    private FontDownloadManager downloadManager;

    public FontDownloadDialog(Context context, final MyFont font, OnDownloadListener listener) {
        this.font = font;
        this.listener = listener;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(font.getFamilyName());
        builder.setPositiveButton(R.string.download, (dialog, which) -> {
            FontDownloadDialog.this.progressDialog = new FontDownloadDialog.DownloadProgressDialog(context, font.getFamilyName(),
                    (dialog1, which1) -> {
                // The manager can still be null here, because the progress dialog is shown before
                // the download component is checked.
                if (FontDownloadDialog.this.downloadManager != null) {
                    FontDownloadDialog.this.downloadManager.cancel();
                }

                dialog1.cancel();
            });
            FontDownloadDialog.this.progressDialog.show();
            FontDownloadComponent component = font.getDownloadComponent();
            // With no download component, nothing is started. The progress dialog keeps its
            // initial message until the user cancels it.
            if (component != null) {
                FontDownloadDialog.this.downloadManager = new FontDownloadManager();
                FontDownloadDialog.this.downloadManager.startDownload(context, component.getDownloadFileName(), FontDownloadDialog.this);
            } else {
                Log.w("FontDownloadDialog", "!!! DOWNLOAD COMPONENT IS MISSING !!!");
            }

        });
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener)null);
        // Not cancelable, so only the Download and Cancel buttons close the confirmation.
        builder.setCancelable(false);
        this.dialog = builder.create();
        String text = context.getString(R.string.to_download_fonts);
        String message = null;
        // With a license, the message is the download prompt, a blank line, and then the formatted
        // sentence naming the license.
        if (font.getLicense() != null) {
            message = String.format("%s\n\n%s", text,
                    String.format(context.getString(R.string.font_distributed_under), context.getString(font.getLicense().getLicenseName())));
        } else {
            message = text;
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        short padding = 36;
        textView.setPadding(padding, padding, padding, padding);
        layout.addView(textView);
        // The license button opens a second dialog with the full license text from assets, leaving
        // the confirmation open underneath.
        if (font.getLicense() != null) {
            LicenseButton button = new LicenseButton(context);
            button.setText(font.getLicense().getLicenseName());
            button.setOnClickListener(v -> {
                // Built from the confirmation dialog's context so the text dialog uses the same
                // theme.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(FontDownloadDialog.this.dialog.getContext());
                builder1.setMessage(font.getLicense().getLicenseText(context));
                builder1.setNegativeButton(R.string.close, (DialogInterface.OnClickListener)null);
                builder1.setCancelable(true);
                AlertDialog dialog = builder1.create();
                dialog.show();
            });
            layout.addView(button);
        }

        this.dialog.setView(layout);
    }

    public void show() {
        this.dialog.show();
    }

    /**
     * The listener receives the MyFont rather than the downloaded file, which this method ignores.
     */
    public void onComplete(File file) {
        if (this.listener != null) {
            this.listener.onComplete(this.font);
        }

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * The dialog stays open so the user can read the error and cancel. The bar resets to 0.
     */
    public void onError(String error) {
        if (this.progressDialog != null) {
            this.progressDialog.setMessage(error);
            this.progressDialog.setProgress(0);
        }

    }

    public void onProgress(long progress, long total) {
        if (this.progressDialog != null) {
            String progressText = null;
            // Above 1 MiB the count is shown in MiB, above 1 KiB in KiB, otherwise in bytes,
            // always truncated to one decimal and with no unit. 1,572,864 bytes gives 1.5, and
            // 2,500 bytes gives 2.4.
            if (progress > 1048576L) {
                double converted = (double)(progress * 1.0F / 1048576.0F * 10.0F);
                progressText = Math.floor(converted) / 10.0D + "";
            } else if (progress > 1024L) {
                double converted = (double)(progress * 1.0F / 1024.0F * 10.0F);
                progressText = Math.floor(converted) / 10.0D + "";
            } else {
                progressText = progress + "";
            }

            String totalText = null;
            if (total > 1048576L) {
                double converted = (double)(total * 1.0F / 1048576.0F * 10.0F);
                totalText = Math.floor(converted) / 10.0D + "";
            } else if (total > 1024L) {
                double converted = (double)(total * 1.0F / 1024.0F * 10.0F);
                totalText = Math.floor(converted) / 10.0D + "";
            } else {
                totalText = total + "";
            }

            this.progressDialog.setMessage(progressText + " / " + totalText);
            // Whole percent for the bar: 512 of 2048 bytes gives 100·512/2048 = 25.
            this.progressDialog.setProgress((int)(100L * progress / total));
        }
    }

    public static class LicenseButton extends AppCompatButton {
        public LicenseButton(Context context) {
            // The context is wrapped in the dark gray button style, so the button takes that style
            // both as its theme and as its default style.
            super(new ContextThemeWrapper(context, R.style.dark_gray_button), (AttributeSet)null, R.style.dark_gray_button);
            this.setPadding(32, 0, 32, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            params.setMargins(0, 8, 0, 8);
            this.setLayoutParams(params);
        }
    }

    /**
     * A small AlertDialog around the progress_horizontal layout. Its message starts as the
     * processing text, and its cancel button runs the listener passed in.
     */
    static class DownloadProgressDialog {
        private final AlertDialog dialog;
        private final ProgressBar progressBar;
        private final TextView textView;

        public DownloadProgressDialog(Context context, CharSequence title, DialogInterface.OnClickListener onCancelListener) {
            LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout view = (LinearLayout)factory.inflate(R.layout.progress_horizontal, (ViewGroup)null);
            this.textView = (TextView)view.findViewById(R.id.progress_message);
            this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
            this.textView.setText(R.string.processing);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setNegativeButton(R.string.cancel, onCancelListener);
            builder.setCancelable(true);
            builder.setView(view);
            this.dialog = builder.create();
        }

        public void show() {
            this.dialog.show();
        }

        public void dismiss() {
            this.dialog.dismiss();
        }

        public void setMessage(CharSequence message) {
            this.textView.setText(message);
        }

        public void setProgress(int progress) {
            this.progressBar.setProgress(progress, true);
        }
    }

    public interface OnDownloadListener extends EventListener {
        void onComplete(MyFont font);
    }
}
