/*
 * Robolectric tests that build VontActivity through its full setup and check the state it starts
 * in, running queued main-looper work before each check. The first test checks that the activity
 * runs under VontApplication. It then checks that the toolbar holds every editing item but shows
 * only video loading while no video is loaded, and that the navigation drawer opens with the
 * privacy item hidden. The second test sends a back press to the empty editor and expects the
 * activity to finish.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VontActivityTest {

    @Test
    public void editorOpensWithItsMenuAndDrawer() {
        // try-with-resources closes the controller when the block ends, so each test's activity
        // does not outlive the test.
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup()) {
            VontActivity activity = controller.get();
            // Idling runs any work posted during setup before the menu is inspected.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getApplication() instanceof VontApplication);
            Menu menu = activity.getBinding().toolbar.getMenu();
            // Every item must exist in the menu even while hidden; visibility is checked
            // separately below.
            for (int id : new int[]{R.id.add_text, R.id.load_video, R.id.save, R.id.preview, R.id.share,
                    R.id.save_project, R.id.save_as_new_project}) {
                assertNotNull(menu.findItem(id));
            }
            // Without a video only loading one is offered.
            assertTrue(menu.findItem(R.id.load_video).isVisible());
            assertFalse(menu.findItem(R.id.add_text).isVisible());
            assertFalse(menu.findItem(R.id.save).isVisible());

            // Robolectric does not run the drawer's slide animation, so it opens without one.
            activity.getBinding().drawer.openDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getBinding().drawer.isDrawerOpen(GravityCompat.START));
            // The consent stand-in does not require a privacy entry.
            assertFalse(activity.getBinding().navigationView.getMenu().findItem(R.id.ad_privacy).isVisible());
        }
    }

    @Test
    public void backOnTheEmptyEditorLeavesTheApp() {
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup()) {
            VontActivity activity = controller.get();
            activity.getOnBackPressedDispatcher().onBackPressed();
            // The looper is idled so any work the back press posted has run before isFinishing is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }
}
