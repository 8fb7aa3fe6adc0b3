/*
 * Routes dialog and activity results back into the video editor activity, with the byte given at
 * construction choosing the branch in both callbacks. As a fragment-result listener it either
 * follows up the closing of a message or turns a chooser tap into a document-picker or
 * project-screen launch through the activity's launchers. As an activity-result callback it
 * applies a picked font or text style to the preview, starts loading a picked video on a
 * coroutine, or opens or drops a project chosen on the project screen. The branches work through
 * shared fields of the activity, such as projectID, currentImageFile, lastSavedFile and
 * pendingProject.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.valnovan.ad.AdInterstitial;
import com.valnovan.phonto.TextStyleTemplate;
import com.valnovan.phonto.project.ProjectActivity;
import com.valnovan.phonto.project.ProjectManager$Project;
import com.valnovan.vont.R;
import com.valnovan.vont.VontActivity;
import com.valnovan.vont.view.VideoPreviewLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import androidx.core.content.IntentCompat;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;
import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.project.ProjectSQLiteHelper;
import kotlinx.coroutines.CoroutineScope;

public final class VontResultHandler implements FragmentResultListener, ActivityResultCallback<ActivityResult> {
    /**
     * Fixed per instance; onFragmentResult checks only for 2 and onActivityResult for 3, 4 and 5,
     * so every other value takes the chooser branch or the default project branch respectively.
     */
    public final byte type;
    public final VontActivity activity;

    /**
     * The activity is held by reference, so each branch reads and writes its launchers, binding
     * and fields as they stand when the result arrives.
     */
    public VontResultHandler(VontActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * Reacts to the chooser's choice, where position is the id of the tapped button. A missing key
     * reads as 0, which matches neither id, so nothing is launched. Type 2 is the closing of the
     * "saved successfully" message: as the older base activity did, it counts an action for the
     * interstitial and then, unless an interstitial is still pending, asks for a review.
     */
    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        if (this.type == 2) {
            this.activity.showInterstitialAd(false);
            AdInterstitial interstitial = this.activity.interstitialAd;
            if (interstitial == null || interstitial.isAdConsumed()) {
                this.activity.reviewHelper.request();
            }
            return;
        }
        // Any failure while reading the bundle or launching an intent ends in the generic error
        // dialog instead of propagating to the caller.
        try {
            int position = result.getInt("position");
            if (position == R.id.button_load_from_image) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                this.activity.pickVideoLauncher.launch(intent);
                return;
            }
            if (position == R.id.button_use_project) {
                Intent intent = new Intent(this.activity, ProjectActivity.class);
                // The current projectID goes along, possibly null when no project is open, and the
                // project screen's answer returns through exportLauncher.
                intent.putExtra("projectID", this.activity.projectID);
                this.activity.exportLauncher.launch(intent);
            }
        } catch (Exception e) {
            VontActivity.showMessageDialog(this.activity, R.string.general_error, null, null, 30);
        }
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (this.type) {
            case 3: {
                // A cancelled or failed pick still reaches the preview, as applyFont(null), rather
                // than leaving it untouched.
                if (result.getResultCode() != Activity.RESULT_OK) {
                    this.activity.getBinding().previewLayout.applyFont(null);
                    return;
                }
                Intent data3 = result.getData();
                // The three values come from the result's extras; fontType falls back to 0 when
                // absent, and the typeface is built from the file path and type before being
                // wrapped together with the family name.
                String stringExtra2 = data3.getStringExtra("fontFamilyName");
                int intExtra = data3.getIntExtra("fontType", 0);
                String stringExtra3 = data3.getStringExtra("fontFilePath");
                Typeface typeface = MyFont.getTypeface(this.activity, stringExtra3, intExtra);
                MyFont fontInfo = new MyFont(stringExtra2, typeface, intExtra, stringExtra3);
                this.activity.getBinding().previewLayout.applyFont(fontInfo);
                return;
            }
            case 4: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    VideoPreviewLayout videoPreviewLayout = this.activity.getBinding().previewLayout;
                    Intent data4 = result.getData();
                    // getParcelableExtra yields null when the extra is missing, and a null
                    // template skips styling entirely.
                    TextStyleTemplate textStyleTemplate = (TextStyleTemplate) IntentCompat.getParcelableExtra(data4,
                            "textStyleTemplate", TextStyleTemplate.class);
                    ArrayList textLayerViews = videoPreviewLayout.selectedTextImageViews;
                    // Styling needs both a primary selected view and a template; a non-empty
                    // multi-selection list then takes precedence, and only when that list is empty
                    // is the single selected view styled alone.
                    if (videoPreviewLayout.selectedTextImageView != null && textStyleTemplate != null) {
                        if (!textLayerViews.isEmpty()) {
                            Iterator iterator = textLayerViews.iterator();
                            while (iterator.hasNext()) {
                                TextImageView textLayerView = (TextImageView) iterator.next();
                                boolean flag = TextImageView.IS_ALLOWED_CHARACTER_RENDERING;
                                // Each view gets the template at scale 1.0 and is initialized
                                // again with the preview's context, then requestLayout re-measures
                                // it for the new style and invalidate redraws it; the single-view
                                // branch below runs the same four steps.
                                textLayerView.applyStyle(textStyleTemplate, 1.0F);
                                textLayerView.initialize(videoPreviewLayout.getContext());
                                textLayerView.requestLayout();
                                textLayerView.invalidate();
                            }
                        } else {
                            TextImageView textLayerView2 = videoPreviewLayout.selectedTextImageView;
                            textLayerView2.applyStyle(textStyleTemplate, 1.0F);
                            TextImageView textLayerView3 = videoPreviewLayout.selectedTextImageView;
                            textLayerView3.initialize(videoPreviewLayout.getContext());
                            View textLayerView4 = videoPreviewLayout.selectedTextImageView;
                            textLayerView4.requestLayout();
                            View textLayerView5 = videoPreviewLayout.selectedTextImageView;
                            textLayerView5.invalidate();
                        }
                    }
                }
                return;
            }
            case 5: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data5 = result.getData();
                    Uri data6 = data5.getData();
                    // The old video surface is hidden with alpha 0 and the preview cleared before
                    // loading, so the previous video does not stay on screen while the new one
                    // loads.
                    View videoSurfaceView3 = this.activity.getBinding().playerView.getVideoSurfaceView();
                    videoSurfaceView3.setAlpha(0.0f);
                    this.activity.getBinding().previewLayout.loadPreview(null, false);
                    this.activity.updateEditLayout();
                    VontActivity vontActivity = this.activity;
                    // The progress popup goes up before the coroutine starts; LoadVideoCoroutine
                    // receives the activity and the picked URI and is launched on the activity's
                    // processingScope with the default start mode, so this callback returns at
                    // once.
                    vontActivity.showProgressPopup(vontActivity.getBinding().previewLayout, R.string.loading, null);
                    BuildersKt.launch((CoroutineScope) this.activity.processingScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new LoadVideoCoroutine(this.activity, data6));
                }
                return;
            }
            default: {
                // data is read before the result code check because both branches use it; on a
                // cancelled result it may be null, and in the removal branch below a null data
                // throws inside the try and ends only in the log message.
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK) {
                    View videoSurfaceView = this.activity.getBinding().playerView.getVideoSurfaceView();
                    videoSurfaceView.setAlpha(0.0f);
                    this.activity.getBinding().previewLayout.loadPreview(null, false);
                    this.activity.updateEditLayout();
                    String stringExtra = data.getStringExtra("projectID");
                    this.activity.projectID = stringExtra;
                    // The video path is derived from the project id, e.g. id abc gives <external
                    // files dir>/Vont/.projects/abc/video.mp4; a null projectID extra makes the
                    // File constructor throw.
                    this.activity.currentImageFile = new File(new File(new File(this.activity.getExternalFilesDir(null),
                            "Vont" + File.separator + ".projects"), stringExtra), "video.mp4");
                    SQLiteDatabase database = new ProjectSQLiteHelper(this.activity).getWritableDatabase();
                    ProjectManager$Project project = null;
                    try {
                        // Looks up the row by project_id; the limit "0, 1" means offset 0 and at
                        // most one row, so only the first match is read.
                        Cursor cursor = database.query("projects", new String[]{"project", "createdAt", "updatedAt"},
                                "project_id = ?", new String[]{stringExtra}, null, null, null, "0, 1");
                        try {
                            try {
                                // With no matching row project stays null, and that null is still
                                // stored in pendingProject below.
                                if (cursor.moveToFirst()) {
                                    // Column 0 holds a Java-serialized project that is read back
                                    // with ObjectInputStream and cast; columns 1 and 2 are longs
                                    // read as milliseconds since the epoch for the created and
                                    // updated Dates.
                                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(cursor.getBlob(0));
                                    try {
                                        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                                        try {
                                            Object readObject = objectInputStream.readObject();
                                            project = (ProjectManager$Project) readObject;
                                            project.setCreatedAt(new Date(cursor.getLong(1)));
                                            project.setUpdatedAt(new Date(cursor.getLong(2)));
                                        } catch (Throwable th) {
                                            CloseableKt.closeFinally(objectInputStream, th);
                                            throw th;
                                        }
                                        objectInputStream.close();
                                    } catch (Throwable th) {
                                        CloseableKt.closeFinally(byteArrayInputStream, th);
                                        throw th;
                                    }
                                    byteArrayInputStream.close();
                                }
                            } catch (ClassNotFoundException e) {
                                Log.e("ProjectSQLiteHelper", "ClassNotFoundException " + e.getMessage());
                            } catch (IOException e) {
                                Log.e("ProjectSQLiteHelper", "IOException " + e.getMessage());
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(cursor, th);
                            throw th;
                        }
                        // Passing null closes the cursor normally, with no pending error to attach
                        // to.
                        CloseableKt.closeFinally(cursor, null);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(database, th);
                        throw th;
                    }
                    database.close();
                    // pendingProject and the cleared lastSavedFile are both set before
                    // loadVideoIntoPlayer runs, so no file from the previous project remains
                    // recorded as the last saved one.
                    this.activity.pendingProject = project;
                    this.activity.lastSavedFile = null;
                    this.activity.loadVideoIntoPlayer();
                    this.activity.loadInterstitialAd();
                    return;
                }
                // Non-OK result: only when a project is open does the handler check whether the
                // project screen deleted it; if the open id is in removedProjectIDList, the editor
                // is reset to an empty state.
                if (this.activity.projectID != null) {
                    try {
                        ArrayList stringArrayListExtra = data.getStringArrayListExtra("removedProjectIDList");
                        Log.d("VontActivity", "removedProjectIDList = " + stringArrayListExtra);
                        // A null list counts as nothing removed.
                        if (stringArrayListExtra != null && stringArrayListExtra.contains(this.activity.projectID)) {
                            this.activity.getBinding().previewLayout.clearSelection();
                            this.activity.getBinding().previewLayout.loadPreview(null, false);
                            View videoSurfaceView2 = this.activity.getBinding().playerView.getVideoSurfaceView();
                            videoSurfaceView2.setAlpha(0.0f);
                            this.activity.getPlayer().clearMediaItems();
                            this.activity.updateEditLayout();
                            // invalidateOptionsMenu makes the system recreate the options menu for
                            // the new state.
                            this.activity.invalidateOptionsMenu();
                            // The three fields are nulled last so none still points at the deleted
                            // project or its video file.
                            this.activity.projectID = null;
                            this.activity.currentImageFile = null;
                            this.activity.lastSavedFile = null;
                        }
                    } catch (Exception e) {
                        Log.d("VontActivity", "REQUEST_PROJECT = " + e.getMessage());
                    }
                }
                return;
            }
        }
    }
}
