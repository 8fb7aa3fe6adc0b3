/*
 * Takes a font file or a zip archive from an incoming intent and installs fonts into the app's
 * font folder. onCreate picks the font folder and, once storage permission is settled, calls
 * showContent. showContent copies the shared content into the cache folder with
 * writeContentUriToFile, then either opens the install dialog at once or unpacks the archive in
 * the background with unpackZip and lists its fonts, images and documents. installFontFile
 * previews a font, lets the user name it, copies it into fontDir and counts installs in default
 * shared preferences, which showRewardAdIfNeeded reads. listView also tells the two modes apart:
 * it stays null for a single font, and then closing a dialog finishes the activity.
 */
package com.valnovan.phonto.fontinstall;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.IntentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.valnovan.ad.AdReward;
import com.valnovan.phonto.R;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.preference.PhontoPreferenceActivity;
import com.valnovan.util.AppCompat;
import com.valnovan.util.AsyncTaskCoroutine;
import com.valnovan.util.FileManager;
import com.valnovan.util.ImagePopupWindow;
import com.valnovan.util.ImageUtil;
import com.valnovan.util.MyProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.mozilla.universalchardet.UniversalDetector;
import org.zeroturnaround.zip.ZipException;
import org.zeroturnaround.zip.ZipUtil;

/**
 * Expects an intent carrying the content in EXTRA_STREAM or as its data uri, plus an optional MIME
 * type that is used to recognise zip archives.
 */
public class FontInstallActivity extends AppCompatActivity {

    private static final String TAG = "FontInstallActivity";

    /**
     * Destination folder for installed fonts; set once in onCreate and also handed to
     * ZipFileListAdapter.
     */
    private File fontDir;
    /**
     * Assigned only in zip mode; while it is null, showAlert and the install dialog's Close and OK
     * buttons finish the activity instead of returning to the list.
     */
    private ListView listView;
    /**
     * File uri of the cached copy made by writeContentUriToFile, or the incoming uri when no copy
     * was made; onPause deletes it only if it lies directly in cacheDir().
     */
    private Uri tmpFile;
    /**
     * Starts true and is cleared after the first counted install, so one activity instance adds at
     * most one to INSTALL_FONT_COUNT_KEY; showRewardAdIfNeeded clears it and an earned reward sets
     * it again.
     */
    private boolean shouldIncrementFontInstallCount = true;

    /**
     * Chunk size for stream copies; the zip loop's read buffer must stay at least this long,
     * because every read asks for BUFFER bytes.
     */
    private static final int BUFFER = 1024;
    /**
     * The only request code that onRequestPermissionsResult acts on: a grant leads to showContent,
     * a refusal to a warning.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_ON_CREATE = 0;
    /**
     * Results for this code go straight to super, so granting the permission after an install
     * starts no further step.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_ON_INSTALL = 1;

    private static final String INSTALL_FONT_COUNT_KEY = "INSTALL_FONT_COUNT_KEY";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_install);

        AppCompat.applyWindowInsets(findViewById(R.id.root));

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setLogo(R.drawable.actionbar_space_between_icon_and_title);

        toolbar.setNavigationOnClickListener(v -> finish());

        // create app font folder
        fontDir = MyFont.getPhontoFontDir(this);
        // The folder is made only when it is missing; on Android 10 and later, an existing legacy
        // folder is used in place of the new one.
        if (!fontDir.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File legacyPhontoFontDir = MyFont.getLegacyPhontoFontDir();
                if (legacyPhontoFontDir.exists()) {
                    fontDir = legacyPhontoFontDir;
                }
            }
            fontDir.mkdirs();
        }

        // Before Android 10, the content is shown only after WRITE_EXTERNAL_STORAGE is granted,
        // and onRequestPermissionsResult calls showContent for this request code.
        if (!isWriteExternalStoragePermissionGranted()) {
            requestWriteExternalStoragePermission(MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_ON_CREATE);
        } else {
            showContent();
        }
    }

    @Override
    public void onPause() {

        // delete tmp file
        if (tmpFile != null) {
            // For a file uri getPath is the filesystem path; the parent check limits deletion to
            // copies made in cacheDir, so an incoming uri passed through unchanged is never
            // deleted, and tmpFile is cleared only once its file is gone.
            if (tmpFile.getPath() != null) {
                File file = new File(tmpFile.getPath());
                if (file.exists() && cacheDir().equals(file.getParentFile())) {
                    file.delete();
                    tmpFile = null;
                }
            }
        }

        super.onPause();
    }

    private void showContent() {
        final ConstraintLayout layout = findViewById(R.id.root);

        Intent intent = getIntent();
        // EXTRA_STREAM, as sent with ACTION_SEND, is preferred, and the intent's data uri, as with
        // ACTION_VIEW, is the fallback.
        Uri uri = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri.class);
        if (uri == null) {
            uri = intent.getData();
        }
        // A SecurityException from reading the provider ends in an alert; any other exception
        // keeps uri at its incoming value, which then goes on without a cached copy.
        try {
            uri = writeContentUriToFile(uri, intent.getType());
        } catch (SecurityException e) {
            showAlert(R.string.security_error, e.getMessage());
            return;
        } catch (Exception e) {
        }
        tmpFile = uri;
        // Null here means no uri arrived, or the copy failed because no usable display name was
        // found or an I/O error occurred.
        if (uri == null) {
            Log.d(TAG, "Intent is null.");
            showAlert(R.string.error, R.string.zip_extract_error);

            return;
        }

        String contentType = intent.getType();
        boolean isZipFile = false;

        if (contentType != null && (contentType.equals("application/zip") ||
                contentType.equals("application/x-compressed") ||
                contentType.equals("application/x-zip-compressed"))) {
            isZipFile = true;
        } else {
            String tmpFileUri = uri.toString();
            int x = tmpFileUri.lastIndexOf(".");
            if (x >= 0) {
                if (tmpFileUri.substring(x).equalsIgnoreCase(".zip")) {
                    isZipFile = true;
                }
            }
        }

        if (isZipFile == true) {
            LinearLayoutCompat header = findViewById(R.id.header);
            header.setVisibility(View.VISIBLE);
            AppCompatTextView textView = findViewById(R.id.textview);
            // The header shows the cached file name.
            textView.setText(tmpFile.getLastPathSegment());

            listView = findViewById(R.id.listview);
            // Rows hold File objects from unpackZip: fonts go straight to installFontFile, images
            // open in a popup, and the other listed types (txt, html, pdf) open in a WebView
            // dialog.
            listView.setOnItemClickListener((adapterView, view, i, l) -> {
                final File file = (File) adapterView.getItemAtPosition(i);

                if (isFontFile(file) == true) {
                    installFontFile(Uri.fromFile(file));
                } else {
                    String fileName = file.getName();
                    int x = fileName.lastIndexOf(".");
                    // ext keeps its dot and is lower-cased, e.g. "Readme.PDF" gives ".pdf"; a name
                    // without a dot does nothing when tapped.
                    String ext = x >= 0 ? fileName.substring(x).toLowerCase() : null;
                    if (ext != null) {
                        if (ext.equals(".jpg") == true ||
                            ext.equals(".jpeg") == true ||
                            ext.equals(".png") == true ||
                            ext.equals(".gif") == true) {

                                // A bitmap that cannot be loaded ends in a general error alert
                                // instead of a popup.
                                Bitmap bitmap = ImageUtil.loadBitmap(Uri.fromFile(file), false);
                                if (bitmap != null) {
                                    ImagePopupWindow imgPopup = new ImagePopupWindow(FontInstallActivity.this, bitmap);
                                    imgPopup.setOnLongClickListener(v -> {
                                        // A long press sends the image to another app as a content
                                        // uri from the FileProvider authority, since the file sits
                                        // in the app's cache folder; if no app can take it, the
                                        // ActivityNotFoundException is ignored.
                                        Intent shrIntent = new Intent(Intent.ACTION_SEND);
                                        shrIntent.setType("image/*");
                                        shrIntent.putExtra(Intent.EXTRA_STREAM,
                                                FileProvider.getUriForFile(FontInstallActivity.this, "com.valnovan.vont.fileprovider", file));
                                        try {
                                            shrIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(shrIntent);
                                        } catch (ActivityNotFoundException e) {
                                        }
                                        return false;
                                    });
                                    imgPopup.showAtLocation(listView);
                                } else {
                                    showAlert(R.string.error, R.string.general_error);
                                }
                        } else {
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
                            WebView webView = new WebView(FontInstallActivity.this);
                            webView.setLayoutParams(params);
                            webView.getSettings().setAllowFileAccess(true);
                            webView.loadUrl("file:///" + file.getAbsolutePath());

                            AlertDialog.Builder builder = new AlertDialog.Builder(FontInstallActivity.this);
                            builder.setTitle(file.getName());
                            builder.setPositiveButton("OK", null);
                            // "Open" sends the file to another app with a MIME type chosen by
                            // extension: pdf and html map to their own types, and everything else,
                            // such as txt, to text/plain.
                            builder.setNegativeButton("Open", (dialog, which) -> {
                                Intent shrIntent = new Intent(Intent.ACTION_SEND);
                                if (ext != null) {
                                    if (ext.equals(".pdf") == true) {
                                        shrIntent.setType("application/pdf");
                                    } else if (ext.equals(".html") == true) {
                                        shrIntent.setType("text/html");
                                    } else {
                                        shrIntent.setType("text/plain");
                                    }
                                } else {
                                    shrIntent.setType("text/plain");
                                }
                                shrIntent.putExtra(Intent.EXTRA_STREAM,
                                        FileProvider.getUriForFile(FontInstallActivity.this, "com.valnovan.vont.fileprovider", file));

                                try {
                                    shrIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(shrIntent);
                                } catch (ActivityNotFoundException e) {
                                }
                            });
                            builder.setView(webView);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                }
            });

            // Unpacking goes through AsyncTaskCoroutine: the uri passed to execute arrives as
            // objects[0], and the File[] that unpackZip returns arrives in onPostExecute as
            // result.
            new AsyncTaskCoroutine<Object, Object>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public Object doInBackground(Object[] objects) {
                    Uri uri = (Uri) objects[0];
                    // getPath gives a usable file path because uri is normally the file uri of the
                    // cached copy.
                    File zipFile = new File(uri.getPath());
                    return unpackZip(zipFile);
                }

                @Override
                public void onPostExecute(Object result) {
                    File[] files = (File[]) result;
                    // Null, when media is not mounted, and an empty array both count as failure,
                    // and the dialog's OK then finishes the activity.
                    if (files != null && files.length != 0) {
                        ZipFileListAdapter listAdapter =
                                new ZipFileListAdapter(FontInstallActivity.this, R.layout.font_install_list, files, fontDir);
                        listView.setAdapter(listAdapter);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FontInstallActivity.this);
                            builder.setTitle(R.string.error);
                            builder.setMessage(R.string.zip_extract_error);
                            builder.setPositiveButton("OK", (dialog, which) -> finish());
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } catch (Exception e) {
                            // If building or showing the dialog throws, the list is replaced by an
                            // inline error text so the failure still shows.
                            layout.removeView(listView);

                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10);
                            DisplayMetrics dm = getResources().getDisplayMetrics();
                            // Converts 10 dp to pixels, e.g. a density of 2.0 gives 20 px of
                            // padding on each side.
                            int padding = (int) (10 * dm.density);
                            AppCompatTextView textView = new AppCompatTextView(FontInstallActivity.this);
                            textView.setText(R.string.zip_extract_error);
                            textView.setTextSize(20);
                            textView.setLayoutParams(params);
                            textView.setPadding(padding, padding, padding, padding);
                            layout.addView(textView);
                        }
                    }
                }
            }.execute(uri);
        } else {
            // Anything not recognised as a zip is treated as a single font file.
            installFontFile(uri);
        }
    }

    /**
     * Previews a font file and offers to copy it into fontDir under a name the user picks; uri
     * must be a file uri, since its path is opened directly as a File.
     */
    private void installFontFile(Uri uri) {
        // Installing needs mounted external storage; without it, an alert is shown and nothing is
        // copied.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false) {
            showAlert(R.string.error, R.string.media_not_mounted);
            return;
        }

        // The last path segment is the full file name; it is used unchanged to test whether the
        // font is already installed.
        String uriString = uri.getLastPathSegment();
        if (uriString == null) {
            showAlert(R.string.error, R.string.failed_to_load_font);
            return;
        }
        String fileName = uriString;
        String fileExt = "ttf";
        // The split is on every dot: "Foo.Bold.ttf" gives ["Foo","Bold","ttf"], so the suggested
        // name is "Foo" and the extension "ttf"; a name with no dot gives one element, which is
        // then used for both.
        String[] arr = uriString.split("\\.");
        if (arr.length > 0) {
            fileName = arr[0];
        }
        if (arr.length > 0) {
            fileExt = arr[arr.length-1];
        }

        final Typeface tf;
        final File tmpFile = new File(uri.getPath());
        try {
            // Loading the Typeface also checks the file: one that cannot be parsed ends in an
            // alert naming the file.
            tf = Typeface.createFromFile(tmpFile);
        } catch (Exception e) {
            e.printStackTrace();
            showAlert(R.string.error, getString(R.string.failed_to_load_font) + "\n" + uriString);

            return;
        }

        // This existence test uses the original full name, not the name edited in the dialog.
        File installedFile =  new File(fontDir, uriString);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.font_install_dialog, null);
        final AppCompatTextView textView = linearLayout.findViewById(R.id.font_install_textview);
        textView.setText(fileName);
        textView.setTypeface(tf);
        final AppCompatEditText editText = linearLayout.findViewById(R.id.font_install_editview);
        editText.setText(fileName);
        final String uriStr = uriString;
        final String fileExtension = fileExt;

        // The preview text follows the edit field as the user types and is drawn in the loaded
        // font.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textView.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        builder.setView(linearLayout);
        // When a file of the same name is already in fontDir, the dialog only previews it: the
        // name field is hidden and only Close is offered.
        if (installedFile.exists() == true) {
            // hide input field
            View inputLayout = linearLayout.findViewById(R.id.font_install_input_layout);
            inputLayout.setVisibility(View.GONE);
        } else {
            builder.setPositiveButton(R.string.install, (dialog, which) -> {
                // An empty or all-whitespace name installs nothing.
                if (editText.getText().length() != 0) {
                    String fileName1 = editText.getText().toString().trim();
                    if (fileName1.length() != 0) {
                        // The target is the trimmed name plus "." plus the extension, e.g. "My
                        // Font" and "otf" give "My Font.otf"; an existing file of that name is
                        // deleted first, so the install replaces it.
                        File installedFile1 =  new File(fontDir, fileName1 + "." + fileExtension);
                        if (installedFile1.exists() == true) {
                            installedFile1.delete();
                        }
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        // FileManager.copyFile reporting false shows a general error, and the font
                        // is not counted.
                        if (FileManager.copyFile(tmpFile, installedFile1) == false) {
                            builder1.setTitle(R.string.error);
                            builder1.setMessage(R.string.general_error);
                            builder1.setPositiveButton("OK", null);
                            AlertDialog dialog1 = builder1.create();
                            dialog1.show();
                        } else {
                            builder1.setTitle(uriStr);
                            builder1.setMessage(R.string.font_install_success);
                            builder1.setPositiveButton("OK", (dialog2, which2) -> {

                                // Before Android 10, if permission is still missing, OK requests
                                // it again under the ON_INSTALL code; otherwise, the zip list is
                                // redrawn, or a single-font install finishes the activity.
                                if (isWriteExternalStoragePermissionGranted() == false) {
                                    requestWriteExternalStoragePermission(MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_ON_INSTALL);
                                } else {
                                    if (listView != null) {
                                        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
                                    } else {
                                        finish();
                                    }
                                }

                            });
                            AlertDialog dialog2 = builder1.create();
                            dialog2.show();

                            // MyFont.clearAllFonts runs after every successful copy, whether or
                            // not the install is counted.
                            MyFont.clearAllFonts();

                            if (shouldIncrementFontInstallCount) {
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(FontInstallActivity.this);
                                // Read, increment and write back; e.g. a stored 4 becomes 5, a
                                // multiple that showRewardAdIfNeeded acts on. apply writes in the
                                // background.
                                int installFontCount = pref.getInt(INSTALL_FONT_COUNT_KEY, 0);
                                installFontCount++;
                                SharedPreferences.Editor edit = pref.edit();
                                edit.putInt(INSTALL_FONT_COUNT_KEY, installFontCount);
                                edit.apply();
                                shouldIncrementFontInstallCount = false;

                                Log.d(TAG, "INSTALL_FONT_COUNT_KEY = " + installFontCount);
                            }

                        }
                    }
                }
            });
        }
        // Close finishes the activity only in single-font mode; in zip mode the user returns to
        // the list.
        builder.setNegativeButton(R.string.close, (dialog, which) -> {
            if (listView == null) {
                finish();
            }
        });

        AlertDialog dialog1 = builder.create();
        dialog1.show();
    }

    /**
     * Copies the content at uri into cacheDir under its display name and returns a file uri to the
     * copy. It returns the incoming uri unchanged when the resolver query gives no row, and null
     * when no safe name is found or the copy fails.
     */
    private Uri writeContentUriToFile(Uri uri, String contentType) {
        Uri tmpFile = null;

        // The query's row supplies OpenableColumns.DISPLAY_NAME; the cursor is closed as soon as
        // the name has been read.
        Cursor returnCursor = getContentResolver().query(uri, null, null, null, null, null);
        if (returnCursor != null && returnCursor.moveToFirst() == true) {
            String fileName = null;
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (nameIndex >= 0) {
                returnCursor.moveToFirst();
                fileName = returnCursor.getString(nameIndex);
            }
            returnCursor.close();

            if (fileName == null) {
                Log.d(TAG, "Failed to retrieve display name from content resolver.");

                // Without a display name, a zip type gives "<current millis>.zip"; otherwise the
                // uri's last dot suffix is used, e.g. "…/font.TTF" gives "<millis>.ttf", and with
                // no dot the name stays null.
                if (contentType != null && contentType.toLowerCase().contains("zip")) {
                    fileName = System.currentTimeMillis() + ".zip";
                } else {
                    String uriStr = uri.toString();
                    int x = uriStr.lastIndexOf(".");
                    if (x >= 0) {
                        String ext = uriStr.substring(x);
                        fileName = System.currentTimeMillis() + ext.toLowerCase();
                    }
                }
            }
            if (fileName != null) {
                // Only the last path element is kept, e.g. "../../x.ttf" becomes "x.ttf", so the
                // copy stays in cacheDir; "", "." and ".." are rejected.
                fileName = new File(fileName).getName();
                if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                    fileName = null;
                }
            }
            if (fileName == null) {
                return null;
            }

            Log.d(TAG, "Display Name: " + fileName);

            File outputFile = new File(cacheDir(), fileName);

            // A leftover file or folder of the same name is removed through deleteDirectory, which
            // handles both.
            if (outputFile.exists() == true) {
                deleteDirectory(outputFile);
            }

            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(uri);
                outputStream = new FileOutputStream(outputFile);

                byte buffer[] = new byte[BUFFER];
                int count;
                // read returns -1 only at end of stream; a count of 0 writes nothing and the loop
                // goes on.
                while ((count = inputStream.read(buffer)) >= 0) {
                    outputStream.write(buffer, 0, count);
                }

                // tmpFile is set only after the whole stream is copied, so an IOException makes
                // the method return null.
                tmpFile = Uri.fromFile(outputFile);
            } catch (IOException e) {
                Log.e(TAG, "Write Error: " + e.getMessage());
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            Log.d(TAG, "Content Resolver Query ERROR");
            // With no row from the resolver, the original uri is passed back without a copy.
            tmpFile = uri;
        }

        return tmpFile;
    }

    /**
     * Extracts the archive into a fresh ".fontinstall" folder under cacheDir and returns every
     * font and viewable file found, fonts first. It returns null when external storage is not
     * mounted, and an empty array when nothing was extracted.
     */
    private File[] unpackZip(File file) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false) {
            return null;
        }
        File cacheDir = cacheDir();

        File zipDir = new File (cacheDir, ".fontinstall");
        if (zipDir.exists() == true) {
            // An existing folder is renamed with the current millis appended, so extraction writes
            // into a newly made folder.
            zipDir.renameTo(new File(zipDir.getAbsolutePath() + System.currentTimeMillis()));
            deleteDirectory(zipDir);
        }

        // Entry names are decoded with the charset that UniversalDetector reports for the archive,
        // and UTF-8 is the default; an unknown name makes Charset.forName throw, which is caught
        // and keeps UTF-8.
        Charset charset = StandardCharsets.UTF_8;
        try {
            String detectedCharset = UniversalDetector.detectCharset(file);
            Log.d(TAG, "encoding = " + detectedCharset);
            if (detectedCharset != null) {
                charset = Charset.forName(detectedCharset);
            }
        } catch (IOException | IllegalArgumentException e) {
        }

        InputStream is = null;
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        BufferedOutputStream out = null;
        try {
            String fileName;
            zipDir.mkdirs();

            is = new FileInputStream(file);

            if (charset != null) {
                zis = new ZipInputStream(new BufferedInputStream(is), charset);
            } else {
                zis = new ZipInputStream(new BufferedInputStream(is));
            }

            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            // Entries are handled in stream order; a directory entry only creates its folder, and
            // a file entry is streamed into a new file.
            while ((ze = zis.getNextEntry()) != null) {
                fileName = ze.getName();
                if (ze.isDirectory()) {
                    File fmd = new File(zipDir, fileName);
                    // Directory entries whose canonical path falls outside zipDir, e.g. "../x/",
                    // are skipped like file entries.
                    if (fmd.getCanonicalPath().startsWith(zipDir.getCanonicalPath() + File.separator) == false) {
                        continue;
                    }
                    fmd.mkdirs();
                    continue;
                }

                File newFile = new File(zipDir, fileName);
                String canonicalPath = newFile.getCanonicalPath();
                // Zip path traversal check: skip entries that would land outside zipDir
                if (canonicalPath.startsWith(zipDir.getCanonicalPath() + File.separator) == false) {
                    continue;
                }
                // fout and out are replaced for each entry, and the shared buffer is reused.
                fout = new FileOutputStream(newFile);

                out = new BufferedOutputStream(fout, BUFFER);
                while ((count = zis.read(buffer, 0, BUFFER)) != -1) {
                    out.write(buffer, 0, count);
                }

                out.flush();
                out.close();

                zis.closeEntry();
            }

            // Check Font File exist
            boolean exist = false;

            // Only the direct children of zipDir are checked, so an archive whose fonts sit only
            // in subfolders also throws here and takes the ZipUtil path.
            File files[] = zipDir.listFiles();
            for (File file1 : files) {
                if (isFontFile(file1) == true) {
                    exist = true;
                    break;
                }
            }
            if (exist == false) {
                throw new Exception("Font File Does Not Exist");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure above, whether a bad entry or no top-level font, retries with
            // ZipUtil.unpack into the same folder and charset, but only if zipDir can be listed.
            Log.d(TAG, "Try to unpack zip file by ZipUtil...");

            File[] dirFiles = zipDir.listFiles();
            if (dirFiles != null) {
                Log.d(TAG, ">>>>> ZipUtil.");

                try {
                    ZipUtil.unpack(file, zipDir, charset);
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                } catch (ZipException e3) {
                    e3.printStackTrace();
                }
            }
        } finally {
            if (zis != null) {
                try {
                    zis.closeEntry();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        // The result is built from whatever zipDir holds after either path, even if the retry also
        // failed.
        if (zipDir.listFiles() != null && zipDir.listFiles().length != 0) {
            ArrayList<File> fileArray = new ArrayList<File>();

            addFileToArray(zipDir.listFiles(), fileArray);

            File[] files1 = fileArray.toArray(new File[fileArray.size()]);

            return files1;
        } else {
            return new File[0];
        }
    }

    /**
     * Walks folders depth-first and flattens them into fileList: fonts are inserted at index 0 and
     * other supported files appended, e.g. [a.txt, b.ttf, c.otf] gives [c.otf, b.ttf, a.txt].
     */
    private void addFileToArray(File[] files, ArrayList<File> fileList) {
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            Log.d(TAG, "file = " + file.getName());
            if (file.isDirectory()) {
                addFileToArray(file.listFiles(), fileList);
            } else {
                String fileName = file.getName();
                // Names starting with a dot are skipped, and so are never listed.
                if (fileName.startsWith(".")) {
                    continue;
                }
                if (isFontFile(file) == true) {
                    fileList.add(0, file);
                } else {
                    int x = fileName.lastIndexOf('.');
                    String ext = null;
                    // x > 0 means a name whose only dot comes first has no extension.
                    if (x > 0) {
                        ext = fileName.substring(x + 1);
                    }
                    if (ext != null) {
                        ext = ext.toLowerCase();

                        // Only these types are listed; the item click handler in showContent opens
                        // each of them.
                        if (ext.equals("txt") == true ||
                            ext.equals("html") == true ||
                            ext.equals("jpg") == true ||
                            ext.equals("jpeg") == true ||
                            ext.equals("png") == true ||
                            ext.equals("gif") == true ||
                            ext.equals("pdf") == true) {
                                fileList.add(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes path and everything below it, recursing into folders; returns the result of deleting
     * path itself, which is false when path does not exist or something inside could not be
     * deleted.
     */
    private static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    } else {
                        file.delete();
                    }
                }
            }
        }
        return (path.delete());
    }

    /**
     * Matches on the last extension ignoring case: "A.TTF" is a font, "a.ttf.zip" is not.
     */
    private boolean isFontFile(File file) {
        String fileName = file.getName();
        int x = fileName.lastIndexOf(".");
        if (x >= 0) {
            String ext = fileName.substring(x);
            if (ext.equalsIgnoreCase(".ttf") || ext.equalsIgnoreCase(".otf")) {
                return true;
            }
        }
        return false;
    }

    private boolean isWriteExternalStoragePermissionGranted() {
        // From Android 10 on, the permission counts as granted without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestWriteExternalStoragePermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the ON_CREATE code is handled; every other code falls through to super.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_ON_CREATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showContent();
                } else {
                    showAlert(R.string.warning, R.string.storage_permission_msg);
                }
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Offers a rewarded ad when the app is not ad-free and the install count is a positive
     * multiple of 5: 5 or 10 trigger it, 0 or 7 return at once.
     */
    private void showRewardAdIfNeeded() {
        if (PhontoPreferenceActivity.isAdFree(this)) {
            return;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int installFontCount = pref.getInt(INSTALL_FONT_COUNT_KEY, 0);
        Log.d(TAG, "installFontCount = " + installFontCount);

        if (installFontCount <= 0 || (installFontCount % 5) != 0) {
            return;
        }

        // Counting stops here until the reward callback sets the flag again, so the count stays on
        // the multiple until a reward is earned.
        shouldIncrementFontInstallCount = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.font_install);
        builder.setMessage(R.string.font_install_ad_confirm);
        builder.setPositiveButton("OK", (dialog, which) -> {
            MyProgressBar progressBar = new MyProgressBar(this);
            progressBar.setText(R.string.loading);
            progressBar.showInView(listView);

            AdRequest adRequest = new AdRequest.Builder().build();

            // The ad unit comes from AdReward.getUnitID; once the ad loads, the progress bar is
            // dismissed and the ad shown over this activity.
            RewardedAd.load(this, AdReward.getUnitID(), adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd mRewardedAd) {
                    Log.d(TAG, "onRewardedAdLoaded!!");
                    progressBar.dismiss();
                    mRewardedAd.show(FontInstallActivity.this, rewardItem -> {
                        Log.d(TAG, "onUserEarnedReward!!");
                        shouldIncrementFontInstallCount = true;
                    });
                }
            });
        });
        builder.setNegativeButton(R.string.cancel, null);
        // The dialog cannot be dismissed from outside; the user must pick OK or Cancel.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Tries the external cache, then the internal cache, then "Phonto/cache" under the external
     * files folder, and creates the chosen folder if it is missing.
     */
    private File cacheDir() {
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
            if (dir == null) {
                dir = new File(getExternalFilesDir(null), "Phonto" + File.separator + "cache");
            }
        }
        if (dir.exists() == false) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A title of 0 or less leaves the dialog untitled; OK finishes the activity in single-font
     * mode only.
     */
    private void showAlert(int title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title > 0) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        builder.setPositiveButton("OK", (dialog, which) -> {
            if (listView == null) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Resolves the message resource and shows it through the String overload.
     */
    private void showAlert(int title, int msg) {
        showAlert(title, getString(msg));
    }
}
