package app.ui.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.BaseViewStubFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Completes a deferred layout. The inflated view is placed inside fragmentRootView and the loading
 * bar is hidden.
 */
public final class ViewStubInflateListener implements h.d.a.a.e {
    public final BaseViewStubFragment fragment;

    @Override // h.d.a.a.e
    public final void a(View inflatedView, int viewStubId, ViewGroup viewStubParent) {
        BaseViewStubFragment fragment = this.fragment;
        int i = fragment.defaultInt;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(inflatedView, "inflatedView");
        // Nothing is attached when either O or A is true.
        if (!fragment.O && !fragment.A) {
            fragment.isResumed = true;
            fragment.isInflated = false;
            View view = fragment.V;
            FrameLayout frameLayout = view == null ? null : (FrameLayout) view.findViewById(R.id.fragmentRootView);
            if (frameLayout != null) {
                frameLayout.addView(inflatedView);
            }
            View view2 = fragment.V;
            ProgressBar progressBar = view2 != null ? (ProgressBar) view2.findViewById(R.id.inflateProgressbar) : null;
            if (progressBar != null) {
                // 8 is View.GONE, so the hidden bar no longer takes layout space.
                progressBar.setVisibility(8);
            }
            // The fragment callbacks run only while x() is non-null; the view is attached and the
            // bar hidden either way.
            if (fragment.x() != null) {
                fragment.onViewInflated(inflatedView, fragment.savedState);
                fragment.onResumeEvent();
            }
        }
    }

    public ViewStubInflateListener(BaseViewStubFragment fragment) {
        this.fragment = fragment;
    }
}
