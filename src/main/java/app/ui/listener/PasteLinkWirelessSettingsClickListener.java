/*
 * A click handler kept by the paste-link fragment that sends the user straight to the system
 * screen for wireless connections, with no logging and no fallback.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler that opens the system wireless settings screen through the
 * android.settings.WIRELESS_SETTINGS action. The fragment must be attached for startActivity to
 * work.
 */
public final class PasteLinkWirelessSettingsClickListener implements View.OnClickListener {
    public final PasteLinkFragment fragment;

    public PasteLinkWirelessSettingsClickListener(PasteLinkFragment pasteLinkFragment) {
        this.fragment = pasteLinkFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        int defaultFlag = PasteLinkFragment.DEFAULT_FLAG;
        // Throws NullPointerException if the fragment field is null, before any intent is built.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
