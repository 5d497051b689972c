/*
 * Sends the embedded browser back to the Facebook home page when its home control is tapped, by
 * handing the fixed address to the fragment's loadUrl.
 */
package app.ui.listener;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.BrowserFragment;

import kotlin.jvm.internal.Intrinsics;

public final class BrowserHomeClickListener implements View.OnClickListener {
    public final BrowserFragment fragment;

    @Override
    public final void onClick(View view) {
        final var fragment = this.fragment;
        int flag = fragment.NO_FLAGS;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The address never changes, so each tap navigates to the same page whatever the WebView
        // is currently showing.
        fragment.loadUrl("https://www.facebook.com/");
    }

    public BrowserHomeClickListener(BrowserFragment browserFragment) {
        super();
        this.fragment = browserFragment;
    }
}
