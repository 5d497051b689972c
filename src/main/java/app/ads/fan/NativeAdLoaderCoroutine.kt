/*
 * Loads the given native ad item. Once it loads, its nativeAd is passed to onAdLoaded, or skipped
 * if null. Each impression logs the placement id, then calls onAdImpression.
 */
package app.ads.fan

import timber.log.Timber
import android.content.Context
import com.velnetra.library.ad_manager.model.NativeAdDataItem
import com.facebook.ads.NativeAd

internal fun loadNativeAd(
    ad: NativeAdDataItem.FanNativeAd,
    context: Context,
    onAdLoaded: (NativeAd) -> Unit,
    onAdImpression: () -> Unit
) {
    ad.loadAd(
        context,
        null,
        {
            ad.nativeAd?.let(onAdLoaded)
        },
        {
            Timber.d("onLoggingImpression: ${ad.nativeAd?.placementId}")
            onAdImpression()
        }
    )
}
