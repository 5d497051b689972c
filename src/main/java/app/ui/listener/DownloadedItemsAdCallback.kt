/*
 * Installs a newly loaded native ad on the downloaded-items fragment. Ads that are not ready to
 * show are ignored and the current ad stays in place.
 */
package app.ui.listener

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.DownloadedItemsFragment
import com.velnetra.library.ad_manager.model.NativeAdDataItem

class DownloadedItemsAdCallback(private val fragment: DownloadedItemsFragment) : (NativeAdDataItem) -> Unit {
    override fun invoke(adNativeAdData: NativeAdDataItem) {
        if (adNativeAdData.isReadyToShow) {
            // The previous ad is released before the reference is replaced, so its resources are
            // freed.
            fragment.nativeAd?.release()
            fragment.nativeAd = null
            fragment.nativeAd = adNativeAdData
        }
    }
}
