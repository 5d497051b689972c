/*
 * Click handler that calls the fragment's openFacebookApp on every click. The clicked view is
 * ignored, and the listener keeps only the fragment reference.
 */
package app.ui.listener;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RetryClickListener implements View.OnClickListener {
    public final PasteLinkFragment fragment;

    public RetryClickListener(PasteLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        this.fragment.openFacebookApp();
    }
}
