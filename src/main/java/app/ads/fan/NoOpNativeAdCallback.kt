/*
 * Default native ad callback that ignores the data item it receives.
 */
package app.ads.fan

import com.velnetra.library.ad_manager.model.NativeAdDataItem

object NoOpNativeAdCallback : (NativeAdDataItem) -> Unit {
    override fun invoke(dataItem: NativeAdDataItem) {

    }
}
