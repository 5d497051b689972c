package app.ui.listener;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FacebookPageClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final var settingsFragment = fragment;
        int i = settingsFragment.defaultInt2;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        String page = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("facebook_page_id");
        Intrinsics.checkNotNullExpressionValue(page, "Firebase.remoteConfig.getString(\"facebook_page_id\")");
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(Intrinsics.stringPlus("fb://page/", page)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits resolution to the Facebook app, so when that app is absent
            // startActivity throws ActivityNotFoundException and the catch path runs.
            intent.setPackage("com.facebook.katana");
            settingsFragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Facebook app is missing, open the page in a browser instead
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(Intrinsics.stringPlus("https://www.facebook.com/", page)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This second startActivity sits outside any try, so if no browser handles the URL the
            // exception leaves onClick.
            settingsFragment.startActivity(intent);
        }
    }

    public FacebookPageClickListener(SettingsFragment settingsFragment) {
        super();
        this.fragment = settingsFragment;
    }
}
