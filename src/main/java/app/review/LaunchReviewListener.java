package app.review;

import android.app.Activity;
import android.content.SharedPreferences;

import f.g.b.g.a.i.p_2;

public final class LaunchReviewListener implements f.g.b.g.a.i.a {
    public final Activity activity;

    public LaunchReviewListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs whatever the task outcome, because the task is never inspected.
     */
    @Override
    public final void a(p_2 task) {
        Activity activity = this.activity;
        // Same file and flag key as RateAppClickListener. Mode 0 is private to the app.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("downloader-for-fb", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("last_rate_this_app", System.currentTimeMillis());
        edit.putBoolean("rated_us_more_than_4_stars", true);
        // apply() writes in the background and reports no errors.
        edit.apply();
        p.a.a.a("launchReviewFlow: completed ");
    }
}
