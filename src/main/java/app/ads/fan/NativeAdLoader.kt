/*
 * Loads a batch of native ads through a NativeAdsManager and appends each unique ad it delivers to
 * loadedAds, which is never cleared here. Callers must assign adsManager first, or loadAds returns
 * without doing anything. A load error retries once, and isRetrying then stays set until a batch
 * succeeds, so a second error in a row stops retrying.
 */
package app.ads.fan

import timber.log.Timber
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdsManager

class NativeAdLoader {
    companion object {
        @JvmField
        var instance: NativeAdLoader? = null

        @JvmName("obtainInstance")

        fun getInstance() = instance ?: NativeAdLoader().also { instance = it }
    }
    lateinit var adsManager: NativeAdsManager
    private var isRetrying = false
    internal var isLoading : Boolean = false
    internal val loadedAds: MutableList<NativeAd> = ArrayList()
    @JvmField
    val adsListener = object : NativeAdsManager.Listener {
        override fun onAdError(adError: AdError?) {
            Timber.d("NativeAd: onAdError ${adError?.errorCode} - ${adError?.errorMessage}")
            isLoading = false
            if (!isRetrying) {
                isRetrying = true
                loadAds()
            }
        }

        override fun onAdsLoaded() {
            isRetrying = false
            isLoading = false
            val actualSize = adsManager.uniqueNativeAdCount
            for (i in 0 until actualSize) {
                val nativeAd = adsManager.nextNativeAd()
                if (null != nativeAd)  loadedAds.add((loadedAds.size), nativeAd)
            }
            Timber.d("NativeAd: onAdsLoaded: size -> ${loadedAds.size}")
        }

    }
    fun loadAds() {
        if (!::adsManager.isInitialized) return
        adsManager.apply {
            isLoading = true
            // Inside apply the NativeAdsManager is the innermost receiver, so this calls its
            // loadAds, not this class's, and does not recurse.
            loadAds()
            Timber.d("Native Ads is loading... in thread: ${Thread.currentThread()}")
        }
    }
}
