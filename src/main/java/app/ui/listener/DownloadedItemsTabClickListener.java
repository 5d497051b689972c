/*
 * When tapped in the downloaded-items fragment, switches MainActivity's ViewPager2 to the page
 * whose entry in the pager adapter's page-index array is 0. It jumps straight there, without a
 * scroll animation.
 */
package app.ui.listener;

import kotlin.collections.ArraysKt;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.DownloadedItemsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadedItemsTabClickListener implements View.OnClickListener {
    public final DownloadedItemsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        final var downloadedItemsFragment = fragment;
        int i = downloadedItemsFragment.FIRST_INDEX;
        Intrinsics.checkNotNullParameter(downloadedItemsFragment, "this$0");
        // The host must be MainActivity, or the cast throws. When getActivity() returns null,
        // nothing happens.
        MainActivity activity = (MainActivity) downloadedItemsFragment.getActivity();
        if (activity != null) {
            // indexOf returns the position of the first 0 in the array, or -1 when no entry holds
            // it. For example, indexes {2, 0, 1} give position 1, and {2, 1} give -1, which
            // becomes 0.
            int pageIndex = ArraysKt.indexOf(activity.pagerAdapter.getPageIndexes(), 0);
            // Fall back to the first page when nothing was found
            int position = pageIndex < 0 ? 0 : pageIndex;
            ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(position, false);
        }
    }

    public DownloadedItemsTabClickListener(DownloadedItemsFragment downloadedItemsFragment) {
        super();
        this.fragment = downloadedItemsFragment;
    }
}
