/*
 * Installs a newly loaded native ad on the paste-link fragment. Ads that are not ready to show are
 * ignored and the current ad stays in place.
 */
package app.ui.listener

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment
import com.velnetra.library.ad_manager.model.NativeAdDataItem

class PasteLinkAdCallback(private val fragment: PasteLinkFragment) : (NativeAdDataItem) -> Unit {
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
