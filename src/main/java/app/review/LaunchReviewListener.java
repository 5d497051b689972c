/*
 * Completion handler for the in-app review flow. Whatever the task's outcome, it stores the
 * current time as last_rate_this_app, sets rated_us_more_than_4_stars in the downloader-for-fb
 * preferences, and then logs completion.
 */
package app.review;

import timber.log.Timber;
import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class LaunchReviewListener implements OnCompleteListener<Void> {
    public final Activity activity;

    public LaunchReviewListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Void> task) {

        Activity activity = this.activity;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("downloader-for-fb", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("last_rate_this_app", System.currentTimeMillis());
        edit.putBoolean("rated_us_more_than_4_stars", true);
        // apply() writes in the background, so the values may not be on disk yet when this
        // returns.
        edit.apply();
        Timber.d("launchReviewFlow: completed ");
    }
}
