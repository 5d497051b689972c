/*
 * Opens the system wireless and network settings screen from the browser fragment with a plain
 * WIRELESS_SETTINGS intent.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.BrowserFragment;

import kotlin.jvm.internal.Intrinsics;

public final class WirelessSettingsClickListener implements View.OnClickListener {
    public final BrowserFragment fragment;

    @Override
    public final void onClick(View view) {
        final var fragment = this.fragment;
        int flag = fragment.NO_FLAGS;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // No resolve check or catch surrounds this call, so on a device with no handler for this
        // action it throws ActivityNotFoundException here.
        fragment.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }

    public WirelessSettingsClickListener(BrowserFragment browserFragment) {
        super();
        this.fragment = browserFragment;
    }
}
