/*
 * Opens the translation project page in whatever app handles the URL, and shows a toast when no
 * activity can take the VIEW intent.
 */
package app.ui.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.SettingsFragment;

import app.dialog.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class TranslationProjectClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final var settingsFragment = fragment;
        int i = settingsFragment.defaultInt2;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");

        String baseUserUrl = "https://translations.example/collaboration/project?id=PROJECT_ID";

        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Uri.parse does not validate the string; a bad address only fails later, when
            // startActivity tries to resolve it.
            intent.setData(Uri.parse(baseUserUrl));
            // No NEW_TASK flag is set here, so the target opens in the fragment's activity task.
            settingsFragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
             AppUtils.showToast(settingsFragment, "Activity not found!");
        }
    }

    public TranslationProjectClickListener(SettingsFragment settingsFragment) {
        super();
        this.fragment = settingsFragment;
    }
}
