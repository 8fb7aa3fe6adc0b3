/*
 * Robolectric tests of the main activity's ads and review prompts, run with a shadow for the frame
 * texture view. Helpers count banners in the root layout, read the privacy menu entry, and count
 * log lines by tag and text. saveAndClose drives the save menu item and closes the resulting
 * message. One test rebuilds the activity under three consent and preference states; the other
 * counts interstitial attempts over five saves and checks for a review request on the next launch.
 */
package com.valnovan.vont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.valnovan.ad.AdLayout;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import unnamed.MessageDialogFactory;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestDevice.FrameTextureView.class)
public class AdsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only direct children of rootLayout that are AdLayout are counted, so a banner nested deeper
     * is not seen.
     */
    private static int banners(VontActivity activity) {
        ViewGroup root = activity.getBinding().rootLayout;
        int count = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            count += root.getChildAt(i) instanceof AdLayout ? 1 : 0;
        }
        return count;
    }

    private static boolean privacyEntry(VontActivity activity) {
        return activity.getBinding().navigationView.getMenu().findItem(R.id.ad_privacy).isVisible();
    }

    private static long logs(String tag, String text) {
        // Matching is by substring, so a log line counts once however often text appears in it.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    /** Saves the project and closes the "saved successfully" message. */
    private static void saveAndClose(VontActivity activity) throws InterruptedException {
        // The dialog open before the save is remembered, so the wait ends only on a new message
        // dialog and not on one left from an earlier save.
        Object before = activity.activeDialogFragment;
        shadowOf(activity).clickMenuItem(R.id.save_project);
        TestVideos.waitFor(() -> activity.activeDialogFragment != before
                && activity.activeDialogFragment instanceof MessageDialogFactory.MessageDialogFragment, 20000);
        activity.activeDialogFragment.requireView().findViewById(R.id.message_ok).performClick();
        // Idling the main looper runs the work posted by the dismissal before the next save
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Play review library logs each request it makes to the Play Store. */
    private static boolean reviewAsked() {
        return logs("PlayCore", "requestInAppReview") > 0;
    }

    @Test
    public void bannerShowsUnlessAdFreeAndThePrivacyEntryFollowsConsent() {
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup()) {
            assertEquals(1, banners(controller.get()));
            assertEquals(1, logs("Ads", "No fill"));
            assertFalse(privacyEntry(controller.get()));
        }
        // The status is set before the activity is built so setup sees it, and the finally block
        // resets it to NOT_REQUIRED for the steps and tests that follow.
        UserMessagingPlatform.setPrivacyOptionsRequirementStatus(ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup()) {
            assertTrue(privacyEntry(controller.get()));
        } finally {
            UserMessagingPlatform.setPrivacyOptionsRequirementStatus(ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED);
        }
        // commit writes synchronously, so the activity built next reads ad_free as true.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("ad_free", true).commit();
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup()) {
            assertEquals(0, banners(controller.get()));
        }
    }

    @Test
    public void everyFourthSavedMessageTriesTheInterstitialAndTheFifthLaunchAsksForAReview() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Seeding 3 earlier launches makes the first activity below launch four and the second one
        // launch five.
        application.getSharedPreferences("android_rate_pref_file", 0).edit().putInt("android_rate_launch_times", 3).commit();
        File video = TestVideos.make(tmp.getRoot(), "clip.mp4", 1);
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            TestTexts.add(activity, "Hello");
            // The five saves give counts 0 to 4; only 0 and 4 are multiples of four, so two saves
            // try the interstitial.
            for (int i = 0; i < 5; i++) {
                saveAndClose(activity);
            }
            // Every save counts as an action, whether or not it tries to show the ad.
            assertEquals(5, activity.interstitialAd.getActionCount());
            // Counts 0 and 4 try to show it; the stand-in never filled one.
            assertEquals(2, logs("[AdMob] AdInterstitial", "not available"));
            // The fourth launch does not ask for a review yet.
            assertFalse(reviewAsked());
        }
        try (ActivityController<VontActivity> controller = Robolectric.buildActivity(VontActivity.class).setup().visible()) {
            VontActivity activity = controller.get();
            TestVideos.load(activity, video);
            TestTexts.add(activity, "Hello");
            saveAndClose(activity);
            assertTrue(reviewAsked());
        }
    }
}
