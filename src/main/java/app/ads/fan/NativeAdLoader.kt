package app.ads.fan

import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdsManager

/**
 * Collects native ads from adsManager into loadedAds, with one automatic retry after an error.
 */
class NativeAdLoader {
    companion object { var instance: NativeAdLoader? = null }
    lateinit var adsManager: NativeAdsManager
    private var isRetrying = false
    private var isLoading : Boolean = false
    internal val loadedAds: MutableList<NativeAd> = ArrayList()
    val adsListener = object : NativeAdsManager.Listener {
        override fun onAdError(adError: AdError?) {
            p.a.a.a("NativeAd: onAdError ${adError?.errorCode} - ${adError?.errorMessage}")
            isLoading = false
            // Only one retry per run of failures. A successful load clears isRetrying.
            if (!isRetrying) {
                isRetrying = true
                loadAds()
            }
        }

        override fun onAdsLoaded() {
            isRetrying = false
            isLoading = false
            val actualSize = adsManager.uniqueNativeAdCount
            for (i in 0..actualSize) {
                val nativeAd = adsManager.nextNativeAd()
                // New ads are appended at the end. Null results are skipped.
                if (null != nativeAd)  loadedAds.add((loadedAds.size), nativeAd)
            }
            p.a.a.a("NativeAd: onAdsLoaded: size -> ${loadedAds.size}")
        }

    }
    fun loadAds() {
        // Does nothing until adsManager has been assigned.
        if (!::adsManager.isInitialized) return
        adsManager.apply {
            isLoading = true
            // Inside apply, this calls adsManager's loadAds, not this method.
            loadAds()
            p.a.a.a("Native Ads is loading... in thread: ${Thread.currentThread()}")
        }
    }
}
