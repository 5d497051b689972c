package app.ui.listener;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.BrowserFragment;

import app.dialog.AppUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the Facebook Watch page in the in-app browser.
 */
public final class FacebookWatchClickListener implements View.OnClickListener {
    public final BrowserFragment fragment;

    @Override
    public final void onClick(View view) {
        final var fragment = this.fragment;
        int flag = fragment.NO_FLAGS;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Called before loadUrl, so it runs whether or not the page loads.
        AppUtils.logEvent("clicked_on_facebook_watch", null);
        fragment.loadUrl("https://www.facebook.com/watch");
    }

    public FacebookWatchClickListener(BrowserFragment browserFragment) {
        super();
        this.fragment = browserFragment;
    }
}
