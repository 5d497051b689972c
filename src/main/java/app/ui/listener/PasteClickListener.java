/*
 * Click handler that forwards every click to the fragment's validateAndExtract without reading the
 * clicked view. The listener keeps only the fragment reference and adds no checks of its own.
 */
package app.ui.listener;

import android.view.View;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PasteClickListener implements View.OnClickListener {
    public final PasteLinkFragment fragment;

    public PasteClickListener(PasteLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        this.fragment.validateAndExtract();
    }
}
