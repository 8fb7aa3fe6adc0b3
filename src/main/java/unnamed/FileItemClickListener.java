/*
 * Handles a tap on a file in the font installer's list by the file's type. A font gets an install
 * dialog that copies it into activity.fontDir, an image gets a full-screen popup, and any other
 * file is shown in a web view inside a dialog. onItemClick registers the result listener under
 * "requestKey" before anything else. install reports back only through post, which sets a fragment
 * result under that same key, so the registration has to come first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.valnovan.phonto.fontinstall.FontInstallActivity;
import com.valnovan.util.FileManager;
import com.valnovan.util.ImagePopupWindow;
import com.valnovan.util.ImageUtil;
import com.valnovan.vont.R;

import java.io.File;
import java.util.Locale;

/**
 * Taps on the font installer's list. A font opens the install dialog: a preview in its typeface
 * and its name, which the user may change. Installing copies it into the font folder and reports
 * the result to CallbackAdapter kind 9 under "FONT_NAME_KEY", or an error string id under
 * "ERROR_KEY". An image opens full screen; any other file shows in a web view.
 */
public final class FileItemClickListener {
    public final FontInstallActivity activity;
    public final byte kind;

    public FileItemClickListener(FontInstallActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void onItemClick(File file) {
        // Registered again on every tap, which replaces the previous tap's listener, so the
        // listener always holds the file just tapped.
        FragmentHelper.setResultListener(activity, "requestKey", new CallbackAdapter(activity, file, (byte) 9));
        String name = file.getName();
        // The extension is taken after the last dot and lower-cased: "My.Font.TTF" gives "ttf". A
        // name with no dot yields the whole lower-cased name.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        // The font check comes first, so a font file never reaches the image or web branches,
        // whatever its extension.
        if (FontInstallActivity.isFontFile(file)) {
            // The suggested font name is the text before the first dot: "My.Font.ttf" suggests
            // "My".
            install(file, name.split("\\.")[0], ext);
        } else if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")) {
            Bitmap bitmap = ImageUtil.loadBitmap(Uri.fromFile(file), false);
            if (bitmap != null) {
                new ImagePopupWindow(activity, bitmap).showAtLocation(activity.getBinding().recyclerView);
            } else {
                activity.showErrorDialog(R.string.general_error);
            }
        } else {
            // Any other file is loaded as a file URI, which needs file access enabled in the web
            // view's settings.
            WebView webView = new WebView(activity);
            webView.getSettings().setAllowFileAccess(true);
            webView.loadUrl(Uri.fromFile(file).toString());
            new AlertDialog.Builder(activity).setTitle(name).setView(webView).setPositiveButton("OK", null).show();
        }
    }

    private void install(File file, String baseName, String ext) {
        Typeface typeface;
        try {
            // A file that can't be loaded as a typeface reports failed_to_load_font, and no dialog
            // is shown.
            typeface = Typeface.createFromFile(file);
        } catch (Exception e) {
            post("ERROR_KEY", R.string.failed_to_load_font, null);
            return;
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.font_install_dialog, null);
        AppCompatTextView preview = layout.findViewById(R.id.font_install_textview);
        preview.setText(baseName);
        preview.setTypeface(typeface);
        AppCompatEditText editText = layout.findViewById(R.id.font_install_editview);
        editText.setText(baseName);
        // Mirrors each edit of the name into the preview, which stays in the loaded typeface.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preview.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(layout).setNegativeButton(R.string.close, null);
        // Looks up the source file's own name in fontDir. When that file is present, no Install
        // button is added.
        if (new File(activity.fontDir, file.getName()).exists()) {
            // Already installed: the dialog only shows the font.
            layout.findViewById(R.id.font_install_input_layout).setVisibility(View.GONE);
        } else {
            builder.setPositiveButton(R.string.install, (dialog, which) -> {
                // Trimmed so that surrounding spaces don't reach the file name. A blank name
                // installs nothing, and the dialog still closes as a standard positive button
                // does.
                String fontName = editText.getText().toString().trim();
                if (fontName.isEmpty()) {
                    return;
                }
                // The file is named from the edited name plus the original extension: "Sans" and
                // "otf" give Sans.otf. Any file already there is deleted first so the copy
                // replaces it.
                File installed = new File(activity.fontDir, fontName + "." + ext);
                installed.delete();
                if (FileManager.copyFile(file, installed)) {
                    post("FONT_NAME_KEY", 0, fontName);
                } else {
                    post("ERROR_KEY", R.string.general_error, null);
                }
            });
        }
        builder.show();
    }

    /**
     * Stores fontName as a string under key when it is set, and otherwise stores error as an int
     * resource id. The success call passes 0 as error, which is then not stored.
     */
    private void post(String key, int error, String fontName) {
        Bundle result = new Bundle();
        if (fontName != null) {
            result.putString(key, fontName);
        } else {
            result.putInt(key, error);
        }
        activity.getSupportFragmentManager().setFragmentResult("requestKey", result);
    }
}
