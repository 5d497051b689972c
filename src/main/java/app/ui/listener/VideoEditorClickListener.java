package app.ui.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.SettingsFragment;

import app.dialog.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class VideoEditorClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final var settingsFragment = fragment;
        int i = settingsFragment.defaultInt2;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");

        // The event is logged before the attempt to open the store, so it is recorded even when
        // the store cannot be opened.
        AppUtils.logEvent("clicked_on_video_editor_top_app", null);

        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=com.tools.videoeditor.basic.free"));
            // FLAG_ACTIVITY_NEW_TASK opens the store listing in its own task, apart from this
            // app's back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            settingsFragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(settingsFragment, "Couldn't find PlayStore on your device");
        }
    }

    public VideoEditorClickListener(SettingsFragment settingsFragment) {
        super();
        this.fragment = settingsFragment;
    }
}
