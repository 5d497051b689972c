package app.ui.listener;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shares this app's store link as plain text through the apps that accept it.
 */
public final class ShareAppClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        var settingsFragment = fragment;
        int i = settingsFragment.defaultInt2;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");

        FragmentActivity activity = settingsFragment.G0();
        h.j.b.n_2 builder = new h.j.b.n_2(activity);
        builder.b.setType("text/plain");
        // The cast selects the CharSequence overload of putExtra, so the extra is stored as a
        // CharSequence.
        builder.b.putExtra("android.intent.extra.TEXT", (CharSequence) "https://play.google.com/store/apps/details?id=com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook");
        Intent intent2 = builder.b();
        Intrinsics.checkNotNullExpressionValue(intent2, "from(requireActivity())\n                .setType(\"text/plain\")\n                .setText(\"https://play.google.com/store/apps/details?id=${BuildConfig.APPLICATION_ID}\")\n                .intent");
        // Checking first avoids ActivityNotFoundException. With no matching app, the share is
        // skipped without any message.
        if (intent2.resolveActivity(settingsFragment.G0().getPackageManager()) != null) {
            settingsFragment.X0(intent2);
        }
    }

    public ShareAppClickListener(SettingsFragment settingsFragment) {
        super();
        this.fragment = settingsFragment;
    }
}
