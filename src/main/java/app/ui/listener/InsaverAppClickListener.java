/*
 * A click handler for a settings entry. The analytics event is logged before the store is
 * launched, so the event is counted even when no store app can open the listing. A missing store
 * shows a toast and leaves the settings screen as it was.
 */
package app.ui.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.SettingsFragment;

import app.dialog.AppUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Settings click handler that logs an event, then opens a store listing through a market: URI.
 */
public final class InsaverAppClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public InsaverAppClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        int defaultFlag = SettingsFragment.defaultInt2;
        // Throws NullPointerException if the fragment field is null, before the event is logged.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        AppUtils.logEvent("clicked_on_insaver_top_apps", null);
        // If no app handles the market: scheme, startActivity throws ActivityNotFoundException,
        // which is caught here and turned into a toast.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=com.insaver.instagramvideodownloader.photodownloader"));
            // The store opens in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On a fragment that is not attached, startActivity throws IllegalStateException,
            // which the catch below does not handle.
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The toast is the only feedback when the listing can't be opened.
            AppUtils.showToast(fragment, "Couldn't find PlayStore on your device");
        }
    }
}
