/*
 * Hides the shimmering list placeholders of the downloaded-items fragment after a short pause;
 * process must be called from a coroutine.
 */
package app.ui.listener

import android.view.View
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.DownloadedItemsFragment
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.delay

class HidePlaceholdersCoroutine(private val fragment: DownloadedItemsFragment) {
    suspend fun process() {
        // The 300 ms delay suspends rather than blocks; if the coroutine is cancelled during it,
        // the placeholders are never hidden.
        delay(300)
        fragment.view?.findViewById<ShimmerFrameLayout>(R.id.listPlaceHolders)?.stopShimmer()
        fragment.view?.findViewById<ShimmerFrameLayout>(R.id.listPlaceHolders)?.visibility =
            View.GONE
    }
}
