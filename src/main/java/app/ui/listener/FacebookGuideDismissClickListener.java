/*
 * Dismisses the browser's Facebook guide overlay and then starts loading the Facebook home page,
 * both through the BrowserFragment passed in.
 */
package app.ui.listener;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.BrowserFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FacebookGuideDismissClickListener implements View.OnClickListener {
    public final BrowserFragment fragment;

    @Override
    public final void onClick(View view) {
        final var fragment = this.fragment;
        int flag = fragment.NO_FLAGS;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        final var constraintLayout = fragment.getView();
        // getView() is null before the fragment's view is created or after it is destroyed, and
        // findViewById can also return null; in either case the guide is not hidden.
        final var browserGuide_constraintLayout = constraintLayout == null ? null : (ConstraintLayout)constraintLayout.findViewById(R.id.browserFacebookGuide);
        if (browserGuide_constraintLayout != null) {
            // GONE takes the guide out of the layout as well as hiding it, so the content beneath
            // it gets the space back.
            browserGuide_constraintLayout.setVisibility(View.GONE);
        }
        // Runs even when the view is null and the guide could not be hidden.
        fragment.loadUrl("https://www.facebook.com/");
    }

    public FacebookGuideDismissClickListener(BrowserFragment browserFragment) {
        super();
        this.fragment = browserFragment;
    }
}
