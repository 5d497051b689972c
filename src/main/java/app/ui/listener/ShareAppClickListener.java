/*
 * Shares a plain-text store link to this app through the system share flow. The intent is built
 * with ShareCompat.IntentBuilder on the fragment's activity and started only if some app resolves
 * it.
 */
package app.ui.listener;

import androidx.core.app.ShareCompat;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ShareAppClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        var settingsFragment = fragment;
        int i = settingsFragment.defaultInt2;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");

        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // listener must only fire while it is.
        FragmentActivity activity = settingsFragment.requireActivity();
        ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(activity);
        builder.setType("text/plain");
        // setText stores the extra as a CharSequence.
        builder.setText("https://play.google.com/store/apps/details?id=com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook");
        // getIntent returns the ACTION_SEND intent itself, not wrapped in a chooser, so the system
        // decides whether to show a picker or open a default app.
        Intent intent2 = builder.getIntent();

        Intrinsics.checkNotNullExpressionValue(intent2, "from(requireActivity())\n                .setType(\"text/plain\")\n                .setText(\"https://play.google.com/store/apps/details?id=${BuildConfig.APPLICATION_ID}\")\n                .intent");
        if (intent2.resolveActivity(settingsFragment.requireActivity().getPackageManager()) != null) {
            settingsFragment.startActivity(intent2);
        }
    }

    public ShareAppClickListener(SettingsFragment settingsFragment) {
        super();
        this.fragment = settingsFragment;
    }
}
