/*
 * Base NativeAdListener that logs load errors and media downloads and ignores clicks, leaving load
 * and impression handling to subclasses such as NativeAdListenerAdapter.
 */
package app.ads.fan

import timber.log.Timber
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener

abstract class NativeAdEventLogger : NativeAdListener {
    override fun onError(ad: Ad?, error: AdError?) {
        Timber.d("NativeAd failed: ${error?.errorCode} - ${error?.errorMessage}")
    }
    override fun onAdClicked(ad: Ad?) {

    }
    override fun onMediaDownloaded(ad: Ad?) {
        Timber.d("onMediaDownloaded: $ad - placementId: ${ad?.placementId}")
    }
}
