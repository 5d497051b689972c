/*
 * Turns native ad listener events into two plain callbacks: one receives the loaded ad as a
 * NativeAd, and the other fires on each logged impression after its placement id is logged.
 */
package app.ads.fan

import timber.log.Timber
import com.facebook.ads.Ad
import com.facebook.ads.NativeAd

class NativeAdListenerAdapter(
    private val impressionCallback: () -> Unit,
    private val adLoadedCallback: (NativeAd) -> Unit
) :
   NativeAdEventLogger() {
    override fun onAdLoaded(ad: Ad?) {
        adLoadedCallback(ad as NativeAd)
    }

    override fun onLoggingImpression(ad: Ad?) {
        Timber.d("onLoggingImpression: $ad - placementId: ${ad?.placementId}")
        Timber.d("onLoggingImpression: ${ad?.placementId}")
        impressionCallback()
    }


}
