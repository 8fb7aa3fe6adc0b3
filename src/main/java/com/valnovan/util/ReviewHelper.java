/*
 * Decides when to ask for an in-app review through the Play review API. Each helper counts one
 * launch in shared preferences when it is constructed. request asks for a review only when at
 * least five launches are stored and this instance's request counter is a multiple of five. The
 * review info is fetched asynchronously, and the flow is launched from its completion listener.
 * Failures are only logged.
 */
package com.valnovan.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class ReviewHelper {

    private static final String TAG = "ReviewHelper";

    private static final String PREF_FILE_NAME = "android_rate_pref_file";
    private static final String PREF_KEY_LAUNCH_TIMES = "android_rate_launch_times";

    private final Activity activity;
    /**
     * Counts calls to shouldRequest on this instance. It starts at 0 and is not saved.
     */
    private int launchReviewFlowRequestCount;

    public ReviewHelper(Activity activity) {
        this.activity = activity;
        // Reads the stored count and writes it back plus one, so 4 becomes 5. The fifth
        // construction therefore makes requests eligible.
        setLaunchTimes(getLaunchTimes() + 1);
    }

    public void request() {
        if (!shouldRequest()) {
            return;
        }
        // Exceptions from creating the manager or starting the request are logged instead of
        // thrown.
        try {
            ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    // The flow result does not reveal whether the user left a review, so its
                    // listener only logs.
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(task2 -> Log.d(TAG, "The review flow finished."));
                } else {
                    Log.d(TAG, "Failed to request review");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Failed to launch review flow: " + e.getMessage());
        }
    }

    private boolean shouldRequest() {
        int count = getLaunchTimes();
        Log.d(TAG, "getLaunchTimes = " + count + "  launchReviewFlowFinishedCount = " + launchReviewFlowRequestCount);

        // With 5 or more launches, calls 1, 6 and 11 on this instance return true and the four
        // calls between them return false. The counter advances on every call, eligible or not.
        boolean b = count >= 5 && (launchReviewFlowRequestCount % 5 == 0);
        launchReviewFlowRequestCount += 1;
        return b;
    }

    private void setLaunchTimes(int times) {
        SharedPreferences pref = getPreferences();
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(PREF_KEY_LAUNCH_TIMES, times);
        edit.apply();
    }

    private int getLaunchTimes() {
        SharedPreferences pref = getPreferences();
        return pref.getInt(PREF_KEY_LAUNCH_TIMES, 0);
    }

    private SharedPreferences getPreferences() {
        // A MODE_PRIVATE file shared by every instance, so the launch count persists across
        // helpers and app restarts.
        return activity.getSharedPreferences(PREF_FILE_NAME, Activity.MODE_PRIVATE);
    }
}
