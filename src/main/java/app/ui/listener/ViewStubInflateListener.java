/*
 * Finishes an asynchronous layout inflation for a BaseViewStubFragment. Once the inflater hands
 * back the view, it calls setViewResumed(true) and setInflated(false), adds the view to
 * fragmentRootView and hides inflateProgressbar. Then, if a context is available, it runs the
 * fragment's onViewInflated with its saved state, followed by onResumeEvent.
 */
package app.ui.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;


import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.BaseViewStubFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ViewStubInflateListener implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final BaseViewStubFragment fragment;

    @Override
    public final void onInflateFinished(View inflatedView, int viewStubId, ViewGroup viewStubParent) {
        BaseViewStubFragment fragment = this.fragment;
        int i = fragment.defaultInt;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(inflatedView, "inflatedView");
        // Nothing is attached when the fragment is detached or being removed.
        if (!fragment.isDetached() && !fragment.isRemoving()) {
            // Both flags are set before the view is attached, so any code reached from
            // onViewInflated already sees their new values.
            fragment.setViewResumed(true);
            fragment.setInflated(false);
            View view = fragment.getView();
            FrameLayout frameLayout = view == null ? null : (FrameLayout) view.findViewById(R.id.fragmentRootView);
            if (frameLayout != null) {
                frameLayout.addView(inflatedView);
            }
            View view2 = fragment.getView();
            ProgressBar progressBar = view2 != null ? (ProgressBar) view2.findViewById(R.id.inflateProgressbar) : null;
            if (progressBar != null) {
                // 8 is View.GONE, so the bar also stops taking up layout space.
                progressBar.setVisibility(8);
            }
            // The fragment callbacks run only while getContext() is non-null; the view is
            // attached and the bar hidden either way.
            if (fragment.getContext() != null) {
                // onViewInflated runs before onResumeEvent, and both see the inflated view already
                // added to the root.
                fragment.onViewInflated(inflatedView, fragment.getSavedState());
                fragment.onResumeEvent();
            }
        }
    }

    public ViewStubInflateListener(BaseViewStubFragment fragment) {
        this.fragment = fragment;
    }
}
