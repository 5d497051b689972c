package app.ui.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.SettingsFragment;

import app.dialog.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class AppStorePlayLinkClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final var settingsFragment = fragment;
        int i = settingsFragment.defaultInt2;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The listing id is written into the string here, not read from the build.
            intent.setData(Uri.parse("market://details?id=com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws ActivityNotFoundException when no store handler is installed,
            // and the catch below turns that into a message for the user instead of a crash.
            settingsFragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(settingsFragment, "Couldn't find PlayStore on your device");
        }
    }

    public AppStorePlayLinkClickListener(SettingsFragment settingsFragment) {
        super();
        this.fragment = settingsFragment;
    }
}
