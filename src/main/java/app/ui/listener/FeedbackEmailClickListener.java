/*
 * Builds a SENDTO mailto: intent addressed to the feedback address from the Remote Config key
 * email_feedback. It has a fixed subject and a body listing the manufacturer, model, device and
 * SDK level, and it is started only when an installed app can handle it.
 */
package app.ui.listener;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackEmailClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final var settingsFragment = fragment;
        int i = settingsFragment.defaultInt2;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        Intent emailIntent = new Intent("android.intent.action.SENDTO");
        // A bare mailto: URI with SENDTO limits matching to email apps, while the recipient comes
        // from the EXTRA_EMAIL extra.
        emailIntent.setData(Uri.parse("mailto:"));
        // EXTRA_EMAIL expects an array of addresses
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("email_feedback")});
        emailIntent.putExtra("android.intent.extra.SUBJECT", "[Feedback]Downloader-for-FB-2020");
        emailIntent.putExtra("android.intent.extra.TEXT", "Device Info:" + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + "\n Android version: " + Build.VERSION.SDK_INT);
        // resolveActivity returns null when no app matches; the tap then does nothing and shows no
        // message, rather than throwing ActivityNotFoundException. requireActivity throws
        // IllegalStateException if the fragment is not attached.
        if (emailIntent.resolveActivity(settingsFragment.requireActivity().getPackageManager()) != null) {
            settingsFragment.startActivity(emailIntent);
        }
    }

    public FeedbackEmailClickListener(SettingsFragment settingsFragment) {
        super();
        this.fragment = settingsFragment;
    }
}
