/*
 * Base activity holding helpers that the app's screens share. These cover storage permission
 * handling, folder setup with migration of legacy folders, and saving a project in an
 * AsyncTaskCoroutine behind a progress indicator. They also cover sharing a file, alerts, and
 * opening another app or its store listing. It paces interstitial ads and review prompts:
 * dismissing a successful save's alert feeds the interstitial's action count, and a review is
 * requested only once the interstitial reports itself consumed or none exists. progressBar or its
 * fallback progressDialog, adInterstitial and the migrating flag are state shared across these
 * calls.
 */
package com.valnovan.phonto;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.valnovan.ad.AdInterstitial;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.preference.PhontoPreferenceActivity;
import com.valnovan.phonto.project.ProjectManager;
import com.valnovan.util.AsyncTaskCoroutine;
import com.valnovan.util.ImageUtil;
import com.valnovan.util.MigrationManager;
import com.valnovan.util.MyProgressBar;
import com.valnovan.util.ReviewHelper;

import java.io.File;
import java.util.function.Consumer;

public class PhontoBaseActivity extends AppCompatActivity {
    private static final String TAG = "PhontoBaseActivity";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;

    /**
     * Fallback shown when the progress bar cannot be created or shown; hideProgress dismisses
     * whichever exists.
     */
    private AlertDialog progressDialog;
    private MyProgressBar progressBar;

    private ReviewHelper reviewHelper;
    private AdInterstitial adInterstitial;

    /**
     * True from the start of a legacy folder migration until the new folders are made.
     */
    private boolean migrating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected ActivityResultContracts.StartActivityForResult getActivityResultContract() {
        return new ActivityResultContracts.StartActivityForResult();
    }

    protected boolean isWriteExternalStoragePermissionGranted() {
        // From API 29 (Q) on this reports granted without checking; below that the runtime
        // permission is queried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return permissionCheck == PackageManager.PERMISSION_GRANTED;
        }
    }

    protected void requestWriteExternalStoragePermission() {
        // The answer arrives later in onRequestPermissionsResult, which makes the folders on a
        // grant.
        ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant creates the folders, possibly after migration; denial or
                    // cancellation only shows a warning.
                    makeRequiredDirs();

                } else {
                    // permission denied, boo!
                    showAlert(R.string.warning, R.string.storage_permission_msg);
                }
                break;
            default:
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    protected void saveProject(final String projectName,
                               final PreviewLayout preview, final File mediaFile,
                               Bitmap bmp) {
        final ProjectManager projectManager = new ProjectManager(this,
                projectName);

        // exists is read before anything is written, so a failed save deletes only a project this
        // save created, never one that was already there.
        final boolean projectExists = projectManager.exists();

        AsyncTaskCoroutine<Object,Bitmap> task = new AsyncTaskCoroutine<Object, Bitmap>() {
            @Override
            public void onPreExecute() {
                showProgressBar(preview, R.string.processing);
            }

            @Override
            public void onPostExecute(Bitmap result) {
                hideProgress();
                if (result != null) {
                    // When the success alert closes, a count of 0 is only raised to 1. Otherwise
                    // displayAdInterstitialIfPossible runs, which shows nothing at counts 1, 2 and
                    // 3, shows the ad at 4 if one is ready, and adds one each time.
                    showAlert(R.string.project, R.string.saved_successfully, dialog -> {
                        if (getAdInterstitial() != null) {
                            if (getAdInterstitial().getActionCount() > 0) {
                                displayAdInterstitialIfPossible(false);
                            } else {
                                getAdInterstitial().incrementActionCount();
                            }
                        }
                    });
                } else {
                    // A null message gives a title-only alert.
                    showAlert(R.string.general_error, null);
                    if (!projectExists) {
                        projectManager.delete(PhontoBaseActivity.this);
                    }
                }
            }

            @Override
            public Bitmap doInBackground(Object... params) {
                // Exactly one non-null Bitmap argument is required; anything else returns null and
                // takes the error path.
                if ((params.length != 1) || (params[0] == null)) {
                    return null;
                }

                // Rendering works on a new mutable RGB_565 copy, so the bitmap passed to execute
                // is not the one handed to getRenderedBitmap.
                Bitmap previewBmp = ((Bitmap) params[0]).copy(Bitmap.Config.RGB_565, true);
                previewBmp = preview.getRenderedBitmap(previewBmp);

                final int squareLength = Math.min(previewBmp.getWidth(),
                        previewBmp.getHeight());

                // Center square crop: a 1200 x 800 render gives side 800 with offsets x = (1200 -
                // 800) * 0.5 = 200 and y = 0.
                Bitmap thumbnailBmp = Bitmap.createBitmap(previewBmp,
                        (int) ((previewBmp.getWidth() - squareLength) * 0.5),
                        (int) ((previewBmp.getHeight() - squareLength) * 0.5),
                        squareLength, squareLength);
                int desiredThumbnailWidth = ProjectManager
                        .getDesiredThumbnailWidth();
                // Scaled to the width ProjectManager wants, both sides equal.
                thumbnailBmp = ImageUtil.resizeBitmap(thumbnailBmp,
                        desiredThumbnailWidth, desiredThumbnailWidth);

                projectManager.createDirectory();
                boolean result1 = ImageUtil.saveToFile(thumbnailBmp,
                        projectManager.getThumbnailFile(),
                        Bitmap.CompressFormat.JPEG);
                // && short-circuits, so the media file is copied only after the thumbnail saved,
                // and the project is updated only after both succeed.
                if (result1 && projectManager.copyMediaFile(mediaFile)) {
                    boolean result3 = projectManager.updateProject(
                            PhontoBaseActivity.this, preview);
                    Log.d(TAG, "project ID = "
                            + projectManager.getProjectID());
                    for (String file : projectManager.getDirectory().list()) {
                        Log.d(TAG, "  >> " + file);
                    }
                    // The thumbnail is returned only as a non-null success marker for
                    // onPostExecute.
                    if (result3) {
                        return thumbnailBmp;
                    }
                }

                return null;
            }
        };

        task.execute(bmp);

    }

    public void startMediaActivity(Uri uri, String mimeType) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType);
        // Read and write grants let the receiving app open the content URI built below.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The file path of uri is re-exposed through the FileProvider authority, so uri must carry
        // a file path.
        Uri contentUri = FileProvider.getUriForFile(this,
                "com.valnovan.vont.fileprovider",
                new File(uri.getPath()));
        share.putExtra(Intent.EXTRA_STREAM, contentUri);

        try {
            // With no app able to receive the share, nothing happens.
            startActivity(share);
        } catch (ActivityNotFoundException e) {

        }
    }

    protected void initializeReviewHelper() {
        reviewHelper = new ReviewHelper(this);
    }

    protected void requestReviewIfPossible() {
        // A review waits while an interstitial exists but is not yet consumed, e.g. loaded with no
        // failure and count 1. It proceeds when none exists, the load failed, or an ad has shown
        // and the count is 2 or 3.
        if ((getAdInterstitial() != null) && !getAdInterstitial().isAdConsumed()) {
            return;
        }
        if (reviewHelper != null) {
            Log.d(TAG, "requestReviewIfPossible !!!");
            reviewHelper.request();
        }
    }

    protected void showProgressBar(View view, final int textId) {
        showProgressBar(view, textId, null);
    }

    protected void showProgressBar(View view, final int textId, Consumer<Void> listener) {
        try {
            // An existing bar is reused, so listener takes effect only when the bar is first
            // created; any failure falls back to the dialog.
            if (progressBar == null) {
                progressBar = new MyProgressBar(this, listener);
            }
            progressBar.setText(textId);
            progressBar.showInView(view);
        } catch (Exception e) {
            Log.e(TAG, "ERROR showProgressBar = " + e.getMessage());
            showProgressDialog(textId);
        }
    }

    protected void showProgressDialog(final int textId) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.progress_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);

        progressDialog = builder.create();
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Both references are cleared, so the next showProgressBar builds a fresh bar with its own
        // listener.
        if (progressBar != null) {
            progressBar.dismiss();
            progressBar = null;
        }
    }

    public void updateProgress(int progress) {
        // Progress is reported only to the bar; the dialog fallback has no progress to update.
        if (progressBar != null) {
            progressBar.setProgress(progress, true);
        }
    }

    protected boolean showExternalStorageAlertIfNeeded() {
        // Returns true when storage is not mounted and an alert was shown, telling the caller to
        // stop.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            showAlert(R.string.error, R.string.media_not_mounted);
            return true;
        }

        return false;
    }

    protected void showAlert(int titleResId, int messageResId) {
        showAlert(titleResId, getString(messageResId), null);
    }

    public void showAlert(int titleResId, String message) {
        showAlert(titleResId, message, null);
    }

    protected void showAlert(int titleResId, int messageResId, DialogInterface.OnDismissListener onDismissListener) {
        showAlert(titleResId, getString(messageResId), onDismissListener);
    }

    /**
     * All alert overloads end here: titleResId of 0 or less omits the title, a null message omits
     * the body, and any exception while building or showing is swallowed.
     */
    protected void showAlert(int titleResId, String message, DialogInterface.OnDismissListener onDismissListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (titleResId > 0) builder.setTitle(titleResId);
            if (message != null) builder.setMessage(message);
            builder.setPositiveButton("OK", null);
            AlertDialog alert = builder.create();
            // The listener runs however the dialog closes, OK included, and may be null.
            alert.setOnDismissListener(onDismissListener);
            alert.show();
        } catch (Exception e) {
        }
    }

    protected void makeRequiredDirs() {
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // SD card is not available
            return;
        }

        // On API 29+, existing legacy font or project folders are migrated in doInBackground, and
        // the new folders are made in onPostExecute so creation follows migration. With no legacy
        // folders, they are made at once.
        if (Build.VERSION.SDK_INT >= 29) {
            boolean fontExists = MyFont.getLegacyPhontoFontDownloadedDir().exists();
            boolean projectExists = ProjectManager.getLegacyPhontoProjectsDir().exists();
            if (fontExists || projectExists) {
                new AsyncTaskCoroutine<Object,Object>() {
                    @Override
                    public void onPreExecute() {
                        migrating = true;
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        _makeRequiredDirs();
                        migrating = false;
                    }

                    @Override
                    public Object doInBackground(Object... params) {
                        // Only the folders found to exist before the task started are migrated.
                        if (fontExists) {
                            MigrationManager.migrateFontDirectory(PhontoBaseActivity.this);
                        }

                        if (projectExists) {
                            MigrationManager.migrateProjectDirectory(PhontoBaseActivity.this);
                        }

                        return null;
                    }
                }.execute("Migration");
            } else {
                _makeRequiredDirs();
            }
        } else {
            _makeRequiredDirs();
        }
    }

    /**
     * mkdirs results are ignored; folders already present are left as they are.
     */
    private void _makeRequiredDirs() {
        MyFont.getPhontoFontDownloadedDir(this).mkdirs();
        ProjectManager.getPhontoProjectsDir(this).mkdirs();
    }

    protected boolean isMigrating() {
        return migrating;
    }

    public void openAppOrPlayStore(String packageName) {
        boolean installed = false;
        try {
            PackageManager pkgManager = getPackageManager();
            // API 33 and above take the PackageInfoFlags overload; a NameNotFoundException from
            // either leaves installed false.
            if (Build.VERSION.SDK_INT >= 33) {
                pkgManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES));
            } else {
                pkgManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            }
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (installed) {
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                // A package with no launch intent is left unopened.
                if (intent != null) {
                    startActivity(intent);
                }
            } catch (android.content.ActivityNotFoundException anfe) {
            }
        } else {
            String appName = "Phonto";
            // Any package other than com.valnovan.phonto is labelled Vont.
            if (!packageName.equals("com.valnovan.phonto")) {
                appName = "Vont";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(appName);
            // app_not_installed is a format string filled with the app label.
            builder.setMessage(String.format(getString(R.string.app_not_installed), appName));
            builder.setPositiveButton(R.string.open_google_play, (dialog,which)->{
                try {
                    // The store app's market scheme is tried first, falling back to the web
                    // listing when no app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }
    }

    protected AdInterstitial getAdInterstitial() {
        return adInterstitial;
    }

    public void loadInterstitialIfPossible() {
        // At most one interstitial is created per activity, and none while ad-free; it is built
        // with the no-argument constructor and loaded with this activity.
        if (adInterstitial != null) {
            return;
        }
        Log.d(TAG, "loadInterstitialIfPossible... ");
        if (!PhontoPreferenceActivity.isAdFree(this)) {
            adInterstitial = new AdInterstitial();
            adInterstitial.load(this);
        }
    }

    protected void displayAdInterstitialIfPossible(boolean isActivityClosed) {
        if (adInterstitial == null) {
            return;
        }
        Log.d(TAG, "displayAdInterstitialIfPossible : action count = " + adInterstitial.getActionCount());

        // A closing activity forces a show attempt regardless of count; the ad-free check still
        // applies, and display does nothing without a ready ad.
        if ((isActivityClosed || adInterstitial.shouldDisplay()) &&
                !PhontoPreferenceActivity.isAdFree(this)) {
            adInterstitial.display();
        }
        // The count rises on every call that reaches here, shown or not.
        adInterstitial.incrementActionCount();
    }

}
