/*
 * Drives the video editor, VontActivity, through saving a project, reopening it from the project
 * list, surviving recreation and deleting it again. At each step it checks the project's files on
 * external storage and the row count in the projects database. The helpers act as a user would:
 * save picks a menu item and dismisses the success message, openProjects goes through the source
 * sheet to start ProjectActivity, and returnTo hands that screen's result back to the editor.
 * describe turns the preview's texts into one string, so the layout before saving and after
 * reloading can be compared for equality. Robolectric runs posted UI work only when the main
 * looper is idled, so every step that posts work idles it before asserting.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.project.ProjectActivity;
import com.valnovan.phonto.project.ProjectSQLiteHelper;
import com.valnovan.vont.view.VideoPreviewLayout;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MessageDialogFactory;

/**
 * Native graphics mode makes layout and bitmap drawing real, and TestDevice.FrameTextureView is
 * installed as a shadow for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestDevice.FrameTextureView.class)
public class ProjectsTest {
    /**
     * Holds the generated source clips and is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Project files live under the app's external files directory in Vont/.projects/<id>. The
     * tests look for thumbnail.jpg and video.mp4 there, and expect deletion to remove the whole
     * folder.
     */
    private static File folder(Context context, String projectID) {
        return new File(context.getExternalFilesDir(null), "Vont/.projects/" + projectID);
    }

    /**
     * Opens and closes its own helper on every call, so it reads only what has been committed. The
     * tests use count(null, null) as the number of saved projects.
     */
    private static int rows(Context context) {
        ProjectSQLiteHelper helper = new ProjectSQLiteHelper(context);
        helper.open();
        int count = helper.count(null, null);
        helper.close();
        return count;
    }

    /** Chooses the menu item and waits for the saved message, which it then closes. */
    private static void save(VontActivity activity, int item) throws InterruptedException {
        // Snapshot of the current dialog, so the wait below ends only on a new message dialog and
        // not on one left over from an earlier save; the second test saves several times in one
        // activity.
        Object before = activity.activeDialogFragment;
        shadowOf(activity).clickMenuItem(item);
        // The message appears some time after the click, so the test polls for up to 20000 ms
        // instead of idling once.
        TestVideos.waitFor(() -> activity.activeDialogFragment != before
                && activity.activeDialogFragment instanceof MessageDialogFactory.MessageDialogFragment, 20000);
        // Checking the title makes the test fail if the dialog that appeared is some other
        // message, such as an error.
        TextView title = activity.activeDialogFragment.requireView().findViewById(R.id.message_title);
        assertEquals(activity.getString(R.string.saved_successfully), title.getText().toString());
        // Closes the message and runs what that posts, so the next step starts with no dialog in
        // the way.
        activity.activeDialogFragment.requireView().findViewById(R.id.message_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the project list through the source chooser, as a user does. */
    private static ActivityController<ProjectActivity> openProjects(VontActivity activity) {
        // The load_video item opens a sheet tagged LoadImageDialogFragment, and its project button
        // asks for ProjectActivity.
        shadowOf(activity).clickMenuItem(R.id.load_video);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("LoadImageDialogFragment");
        sheet.requireView().findViewById(R.id.button_use_project).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also queued as a plain started activity; draining it here keeps it
        // from showing up in later checks.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, ProjectActivity.class), request.intent.getComponent());
        // The list is told which project the editor holds now; for a fresh editor this may be
        // null.
        assertEquals(activity.projectID, request.intent.getStringExtra("projectID"));
        // Building from the captured intent takes the place of the system launch, and setup() runs
        // the screen through create, start and resume.
        return Robolectric.buildActivity(ProjectActivity.class, request.intent).setup().visible();
    }

    /** Hands what the project list returned to the editor, and waits for the editor to show it. */
    private static void returnTo(VontActivity activity, ProjectActivity projects) throws InterruptedException {
        // The list must already have called finish, otherwise its result code and intent are not
        // final.
        assertTrue(projects.isFinishing());
        ShadowActivity shadow = shadowOf(projects);
        // A new intent naming ProjectActivity is enough, because the recorded request is matched
        // by intent equality, which ignores extras.
        shadowOf(activity).receiveResult(new android.content.Intent(activity, ProjectActivity.class),
                shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 20000 ms until the player knows the video format, then calls the first-frame
     * callback directly and idles so that whatever it posts has run.
     */
    private static void showFirstFrame(VontActivity activity) throws InterruptedException {
        TestVideos.waitFor(() -> activity.getPlayer().getVideoFormat() != null, 20000);
        activity.onRenderedFirstFrame();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts with their places on the video frame and their time ranges. */
    private static String describe(VontActivity activity) {
        // Positions are taken relative to the image view, so they describe a place on the video
        // frame and not in the preview. For example, "First" at left 130, top 50 over an image at
        // 10,10 with range 100-900 gives "First 120,40 100-900;".
        VideoPreviewLayout preview = activity.getBinding().previewLayout;
        StringBuilder out = new StringBuilder();
        for (TextImageView text : preview.getTextImageViews()) {
            out.append(text.getText()).append(' ').append(text.getLeft() - preview.getImageView().getLeft()).append(',')
                    .append(text.getTop() - preview.getImageView().getTop()).append(' ')
                    .append(text.getTransition().getTimeRangeStart()).append('-').append(text.getTransition().getTimeRangeEnd()).append(';');
        }
        return out.toString();
    }

    @Test
    public void savedProjectOpensSurvivesRecreationAndDeletingItClearsTheEditor() throws Exception {
        // A two-second clip is long enough for the separate time ranges set below.
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 2);
        String saved;
        String projectID;
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            TextImageView first = TestTexts.add(activity, "First");
            TextImageView second = TestTexts.add(activity, "Second");
            // Moving one text and giving the two texts different ranges makes the description
            // depend on both position and timing, so a reload that lost either would fail the
            // comparison.
            second.setCurrentY(second.getCurrentY() + 100);
            first.getTransition().setTimeRangeEnd(900);
            second.getTransition().setTimeRangeStart(1000);
            // Clearing the selection and laying the preview out again before saving means describe
            // reads settled positions.
            activity.getBinding().previewLayout.clearSelection();
            activity.getBinding().previewLayout.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            save(activity, R.id.save_project);
            projectID = activity.projectID;
            saved = describe(activity);
            // One save writes the thumbnail and a copy of the video into the project's folder, and
            // exactly one database row.
            assertTrue(new File(folder(activity, projectID), "thumbnail.jpg").exists());
            assertTrue(new File(folder(activity, projectID), "video.mp4").exists());
            assertEquals(1, rows(activity));
        }

        // A second editor in the same test shares the application's files and database, so it can
        // find the project saved above.
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestDevice.installVideoDecoder();
            try (ActivityController<ProjectActivity> projects = openProjects(activity)) {
                RecyclerView grid = projects.get().findViewById(R.id.project_list);
                assertEquals(1, grid.getAdapter().getItemCount());
                // Tapping the only cell picks that project and finishes the list with it as the
                // result.
                grid.getChildAt(0).performClick();
                returnTo(activity, projects.get());
            }
                showFirstFrame(activity);
                // The project id comes back with the loaded project, and the texts must match the
                // description recorded at save time.
                assertEquals(projectID, activity.projectID);
            assertEquals(saved, describe(activity));

            // recreate destroys and rebuilds the activity, as a configuration change would, so the
            // project and its texts must come back from saved state.
            controller.recreate();
            VontActivity recreated = controller.get();
            showFirstFrame(recreated);
            assertEquals(saved, describe(recreated));

            // A long press deletes the project; leaving the list clears the editor that held it.
            try (ActivityController<ProjectActivity> projects = openProjects(recreated)) {
                RecyclerView grid = projects.get().findViewById(R.id.project_list);
                // A long press asks for confirmation, and its positive button deletes the project.
                grid.getChildAt(0).performLongClick();
                AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
                confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(0, grid.getAdapter().getItemCount());
                projects.get().getOnBackPressedDispatcher().onBackPressed();
                // Back leaves the list with RESULT_CANCELED, so the editor has to clear the
                // deleted project even though no result was chosen.
                assertEquals(Activity.RESULT_CANCELED, shadowOf(projects.get()).getResultCode());
                returnTo(recreated, projects.get());
            }
            // Deleting removes both the folder and the row, and the editor drops its project id
            // and current image file.
            assertFalse(folder(recreated, projectID).exists());
            assertEquals(0, rows(recreated));
            assertNull(recreated.projectID);
            assertNull(recreated.currentImageFile);
        }
    }

    @Test
    public void saveAsNewKeepsTheFirstProjectAndAddsAnotherAndOnlyTheNewestFiftyStay() throws Exception {
        // A one-second clip is enough here, since this test checks only rows and folders.
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 1);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            TestTexts.add(activity, "One");
            save(activity, R.id.save_project);
            String firstID = activity.projectID;
            // Saving again under the same project updates its row.
            save(activity, R.id.save_project);
            assertEquals(1, rows(activity));
            // Saving as new gives a fresh id and a second row, and leaves the first project in
            // place.
            save(activity, R.id.save_as_new_project);
            assertNotEquals(firstID, activity.projectID);
            assertEquals(2, rows(activity));

            // 48 older projects fill the table to 50; one more save drops the oldest.
            ProjectSQLiteHelper helper = new ProjectSQLiteHelper(activity);
            // Rows are written straight into the projects table, without the app's save path, to
            // fill it quickly. The timestamps 1 to 48 make old1 the oldest row by both createdAt
            // and updatedAt.
            SQLiteDatabase database = helper.getWritableDatabase();
            for (int i = 1; i <= 48; i++) {
                ContentValues values = new ContentValues();
                values.put("project_id", "old" + i);
                values.put("project", new byte[]{0});
                values.put("createdAt", i);
                values.put("updatedAt", i);
                database.insert("projects", null, values);
            }
            // Closed before the next save, which reaches the database through the app.
            database.close();
            String secondID = activity.projectID;
            // Worked count: 2 real rows plus 48 old rows make 50, and this save would make 51.
            // Pruning back to 50 must drop old1 and keep old2 and the previous project.
            save(activity, R.id.save_as_new_project);
            assertEquals(50, rows(activity));
            helper.open();
            assertFalse(helper.exists("old1"));
            assertTrue(helper.exists("old2"));
            assertTrue(helper.exists(secondID));
            helper.close();
            // Pruning an old row must leave the first real project's files alone, and the newest
            // project gets its own folder.
            assertTrue(folder(activity, firstID).exists());
            assertTrue(folder(activity, activity.projectID).exists());
        }
    }
}
