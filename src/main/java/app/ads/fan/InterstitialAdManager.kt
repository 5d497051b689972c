/*
 * Keeps one com.facebook.ads interstitial loaded, using a placement id read from Firebase Remote
 * Config, and reloads it after a delay on a main-thread coroutine scope. loadAd builds a fresh ad
 * and attaches a listener that clears isLoading on load or error, stores the display time in an
 * MMKV store, and on dismissal notifies the AdCallback, destroys the ad and schedules a reload.
 * scheduleReloadAd cancels any earlier reload job, so at most one reload waits at a time.
 * reloadInterstitialAd sets reloadPending before loading, so after the first scheduled reload a
 * load error no longer schedules another, while dismissal still does.
 */
package app.ads.fan

import timber.log.Timber
import android.content.Context
import app.ads.AdManager
import app.ads.AdManager.AdCallback
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InterstitialAdManager {
    companion object {
        @JvmField
        var instance : InterstitialAdManager? = null

            @JvmName("obtainInstance")

            fun getInstance() = instance ?: InterstitialAdManager().also { instance = it }

            @JvmStatic
            private fun scheduleReloadAd( interstitialAdManager: InterstitialAdManager, context: Context) {
                val adManager = AdManager
                // Waits two thirds of the fullscreen interval, multiplying before the integer
                // division: 90 seconds gives 60, and 100 gives 200 / 3 = 66.
                val delayInSeconds : Long =( AdManager.adConfiguration.fullscreenAdIntervalInSeconds  * 2) / 3
                // Cancelling the previous job keeps a dismissal and an error from queuing two
                // overlapping reloads.
                interstitialAdManager.reloadJob?.cancel()
                interstitialAdManager.reloadJob = interstitialAdManager.scope.launch {
                    reloadInterstitialAd(
                        delayInSeconds,
                        interstitialAdManager,
                        context
                    )
                }
            }
    }

    /*InterstitialAd instance for showing and loading ad*/
    var interstitialAd: InterstitialAd? = null

    /*flag that defines that a scheduled reload already started, so a failed load is not rescheduled*/
    var reloadPending = false

    /*flag that defines is currently loading ad on background*/
    var isLoading = false

    private var reloadJob: Job? = null
    private val preferences  = MMKV.mmkvWithID("ad-manager-shared-pref", MMKV.MULTI_PROCESS_MODE)!!

    var listener: AdCallback? = null

    private val scopeJob  = Job()

    /**
     * Uses the Main dispatcher, so loadAd is called on the main thread once the reload delay ends.
     */
    private val scope = CoroutineScope(Dispatchers.Main.plus(scopeJob))

    /*loads the interstitial ad with the placement id from remote config*/
    fun loadAd(context: Context) {
        interstitialAd = InterstitialAd(
             context, Firebase.remoteConfig.getString("fan_fullscreen_ad_id"),
        )
        isLoading = true

        val listener = object : InterstitialAdListener {

            override fun onInterstitialDisplayed(ad: Ad?) {
                // The timestamp goes to the same MMKV id that the native ad refresh writes to,
                // under its own key.
                preferences.putLong("last_time_interstitial_opened", System.currentTimeMillis())
            }

            override fun onAdLoaded(ad: Ad?) {
                isLoading = false
            }

            override fun onError(ad: Ad?, error: AdError?) {
                isLoading = false
                Timber.d("onAdFailedToLoad:${error?.errorCode} - ${error?.errorMessage}")
                if (!reloadPending) {
                    /*then load the next ads*/
                    scheduleReloadAd(this@InterstitialAdManager, context)
                }
            }

            override fun onLoggingImpression(ad: Ad?) {

            }

            override fun onInterstitialDismissed(ad: Ad?) {
                this@InterstitialAdManager.listener?.onAdClosed()
                interstitialAd?.destroy()
                interstitialAd = null
                scheduleReloadAd(this@InterstitialAdManager, context)
            }

            override fun onAdClicked(ad: Ad?) {
            }

        }
        val loadAdConfig = interstitialAd!!.buildLoadAdConfig()
            .withAdListener(listener)
            .build()

        interstitialAd!!.loadAd(loadAdConfig)
    }
}
