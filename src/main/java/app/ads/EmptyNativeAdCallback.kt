/*
 * No-op native-ad callback, used as the default onAdReadyToShow in AdManager.loadNativeAd.
 */
package app.ads

import com.velnetra.library.ad_manager.model.NativeAdDataItem

object EmptyNativeAdCallback : (NativeAdDataItem) -> Unit {
    override fun invoke(adDataItem: NativeAdDataItem) {}
}
