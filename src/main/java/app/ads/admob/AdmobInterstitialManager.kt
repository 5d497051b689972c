/*
 * Loads and holds one AdMob interstitial for the ad unit id read from remote config when the
 * manager is built. loadAd clears any held ad and starts a load whose callback stores the result.
 * A failure schedules one delayed retry through scheduleReloadAd, which waits two thirds of the
 * configured fullscreen ad interval in a main-thread coroutine. InterstitialContentCallback also
 * calls scheduleReloadAd after an ad is dismissed or fails to show.
 */
package app.ads.admob

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.tencent.mmkv.MMKV
import app.ads.AdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class AdmobInterstitialManager {
    private val adUnitId: String

    /**
     * This is null while loading, after a failed load, and after a shown ad closes or fails to
     * show. Non-null means an ad is ready.
     */
    internal var interstitialAd: InterstitialAd? = null

    /**
     * Multi-process store that InterstitialContentCallback uses to record when an interstitial was
     * last opened.
     */
    internal val prefs: MMKV = MMKV.mmkvWithID("ad-manager-shared-pref", MMKV.MULTI_PROCESS_MODE)

    private val job = Job()
    internal val scope = CoroutineScope(Dispatchers.Main + job)

    internal var loading = false
    /**
     * Set when a failed load schedules its retry and cleared by a load that succeeds, so a run of
     * failed loads retries once.
     */
    internal var retried = false
    private var reloadJob: Job? = null

    init {
        adUnitId = Firebase.remoteConfig.getString("admob_fullscreen_ad_id")
    }

    fun loadAd(context: Context) {
        val adRequest = AdRequest.Builder().build()
        // The previous ad is dropped before loading, so callers see no ad until this load
        // succeeds.
        interstitialAd = null
        loading = true
        InterstitialAd.load(context, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                Timber.d("onAdLoaded: $ad")

                interstitialAd = ad
                loading = false
                retried = false
            }

            override fun onAdFailedToLoad(err: LoadAdError) {
                Timber.d("onAdFailedToLoad: $err")

                loading = false

                if (!retried) {
                    retried = true
                    scheduleReloadAd(context)
                }
            }
        })
    }

    fun scheduleReloadAd(context: Context) {
        // reload after two thirds of the fullscreen ad interval
        val reloadInterval = (AdManager.adConfiguration.fullscreenAdIntervalInSeconds * 2 / 3).toLong()
        // Cancelling the earlier job keeps at most one reload waiting. For example, an interval of
        // 90 seconds gives 60, which is waited as 60000 ms.
        reloadJob?.cancel()
        reloadJob = scope.launch {
            Timber.d("Waiting to reload fullscreen ad...$reloadInterval")
            delay(reloadInterval * 1000)

            loadAd(context)
        }
    }

    companion object {
        var instance: AdmobInterstitialManager? = null

        /**
         * Java callers see this accessor as obtainInstance(). It creates the shared instance on
         * first use.
         */
        @JvmName("obtainInstance")

        fun getInstance() = instance ?: AdmobInterstitialManager().also { instance = it }

    }
}
