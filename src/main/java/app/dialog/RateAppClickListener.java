/*
 * Dialog button handler for rating the app. It logs a rate_us analytics event, opens the app's
 * store page through a market URI, and records in the given preferences that the user went to
 * rate. If no activity can handle that URI, it shows a message instead.
 */
package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import app.dialog.AppUtils;

public final class RateAppClickListener implements DialogInterface.OnClickListener {
    public final Activity context;
    public final SharedPreferences prefs;

    public RateAppClickListener(Activity activity, SharedPreferences sharedPreferences) {
        this.context = activity;
        this.prefs = sharedPreferences;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.context;
        SharedPreferences sharedPreferences = this.prefs;
        try {
            // The event is logged before the store is opened, so it is recorded even when the
            // store app is missing.
            AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("rate_us", null);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook"));
            // Opens the store activity in a new task rather than on top of this activity's stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // Only reached after startActivity returns without throwing, so a missing store app
            // leaves the flag unset; apply() saves asynchronously.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("rated_us_more_than_4_stars", true);
            edit.apply();
        } catch (ActivityNotFoundException e) {
            AppUtils.showMessage(activity, "Couldn't find PlayStore on your device");
        }
    }
}
