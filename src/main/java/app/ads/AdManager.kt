/*
 * Decides when and how fullscreen and native ads are shown, choosing between two ad backends from
 * the provider string in adConfiguration: "fan" picks one path and any other value picks the
 * other. Both entry points first ask the replaceable adEnabledCheck whether ads may run, and
 * return early if not. Interstitials then pass a minimum-interval gate based on a timestamp kept
 * in an MMKV store. After that they either show an ad that is already loaded or start a preload
 * for a later call. Native ads return their data item at once and fill the given FrameLayout when
 * loading finishes.
 */
package app.ads

import timber.log.Timber
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ads.admob.AdmobInterstitialManager
import app.ads.admob.InterstitialContentCallback
import app.ads.admob.NativeAdRenderer
import app.ads.fan.InterstitialAdManager
import app.ads.fan.refreshNativeAd

import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.velnetra.library.ad_manager.model.AdConfiguration
import com.velnetra.library.ad_manager.model.NativeAdDataItem
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object AdManager {
    var adEnabled = true
    var adConfiguration = AdConfiguration()
    /**
     * Swappable predicate consulted before every interstitial and native request; by default it
     * defers to AppUtils.shouldShowAds, so replacing it changes the gating of both.
     */
    var adEnabledCheck: (Context) -> Boolean = AdEnabledCheck
    var testDevices: List<String> = emptyList()


    fun getAdType() = adConfiguration.adProvider

    val adType: String
        /**
         * The JvmName is needed because the default getter would compile to getAdType(), which
         * would clash with the function above.
         */
        @JvmName("adType") get() = getAdType()

    val isFanAds: Boolean
        get() = getAdType().contentEquals("fan")


    fun showInterstitialAd(
        activity: Activity,
        force: Boolean = false,
        callback: AdCallback? = null
    ) {
        if (!adEnabledCheck(activity)) {
            return
        }

        // Requires MMKV.initialize to have run first, as BaseApp.onCreate does.
        val mmkv = MMKV.mmkvWithID("ad-manager-shared-pref")!!

        val lastOpen = mmkv.getLong("last_time_interstitial_opened", 0L)
        val now = System.currentTimeMillis()
        // Integer division truncates, so a gap of 20,500 ms gives 20 s, and with an interval of 30
        // a non-forced call returns; the default lastOpen of 0 makes the gap huge, so a call with
        // no stored time passes.
        var diffInSeconds = (now - lastOpen) / 1000L
        // Respect the minimum interval between interstitials unless forced
        if (!force && diffInSeconds < adConfiguration.fullscreenAdIntervalInSeconds) {
            return
        }

        if (getAdType() == "fan") {
            val interstitialAdManager = InterstitialAdManager.getInstance()
            val interstitialAd = interstitialAdManager.interstitialAd
            // Shows only an ad that is loaded and not invalidated; the caller's callback becomes
            // the manager's listener just before this showing.
            if (interstitialAd != null && interstitialAd.isAdLoaded && !interstitialAd.isAdInvalidated) {
                interstitialAdManager.listener = callback
                interstitialAdManager.interstitialAd?.show()
                return
            }
            // With no usable ad, this call shows nothing and only starts a preload, and not even
            // that while one is already running or preloading is turned off.
            if (!interstitialAdManager.isLoading && adConfiguration.isEnabledPreloadingInterstitial) {
                interstitialAdManager.loadAd(activity)
            }
        } else {
            val instance = AdmobInterstitialManager.getInstance()
            Timber.d("interstitialAd: " + instance.interstitialAd)
            if (instance.interstitialAd != null) {
                // The content callback is attached before show so it is in place for the showing's
                // events; it gets the manager, the caller's callback and the activity.
                instance.interstitialAd?.setFullScreenContentCallback(
                    InterstitialContentCallback(
                        instance,
                        callback,

                        activity
                    )
                )
                instance.interstitialAd?.show(activity)
                // Clears the retry and loading flags right after showing, so the manager can start
                // the next load.
                instance.retried = false
                instance.loading = false
                return
            }
            if (!instance.loading && adConfiguration.isEnabledPreloadingInterstitial) {
                instance.loadAd(activity)
            }
        }
    }

    fun loadNativeAd(
        context: Context,
        layout: FrameLayout,
        scope: CoroutineScope? = null,
        layoutId: Int = -1,
        showMedia: Int = -1,
        elevation: Int = -1,
        cardElevation: Float = 8f,
        onAdReadyToShow: (NativeAdDataItem) -> Unit = EmptyNativeAdCallback,
        onAdImpression: () -> Unit = EmptyAction,
    ): NativeAdDataItem? {
        if (!adEnabledCheck(context)) {
            return null
        }

        if (getAdType() == "fan") {
            var layoutIdFan = layoutId
            val fanNativeAd = NativeAdDataItem.FanNativeAd()
            val borderColor = ContextCompat.getColor(context, R.color.colorAccent)
            val outerSize = AppUtils.dpToPx(0)
            // -1 means no layout was given, so the default fan layout is used; the other branch
            // applies the same rule with its own default.
            if (layoutIdFan == -1) {
                layoutIdFan = R.layout.layout_fan_native_ad
            }
            // This branch needs a non-null scope because loading runs in a coroutine launched
            // there; the still-empty item is returned before that work finishes.
            scope!!.launch {
                // The 8f value is multiplied by the system display density to get pixels, for
                // example 22 px at a density of 2.75, while outerSize is 0 px.
                refreshNativeAd(
                    context,
                    fanNativeAd,
                    onAdReadyToShow,
                    layout,
                    false,
                    cardElevation,
                    true,
                    borderColor,
                    outerSize,
                    8f * Resources.getSystem().displayMetrics.density,
                    onAdImpression,
                    layoutIdFan,
                    showMedia,
                    elevation
                )
            }

            return fanNativeAd
        } else {
            var layoutIdAdmob = layoutId
            val admobNativeAd: NativeAdDataItem.AdmobNativeAd = NativeAdDataItem.AdmobNativeAd()
            if (layoutIdAdmob == -1) {
                layoutIdAdmob = R.layout.unified_native_advanced_ad
            }
            val nativeAdRenderer = NativeAdRenderer(
                onAdReadyToShow,
                admobNativeAd,
                layout,
                context,
                layoutIdAdmob,
                cardElevation,
                false
            )
            // Unlike the fan branch, loading starts directly without a coroutine, so scope is not
            // used here; the renderer holds onAdReadyToShow, the item and the target layout.
            admobNativeAd.loadAd(
                context,
                null,
                nativeAdRenderer,
                onAdImpression
            )
            return admobNativeAd
        }
    }

    /**
     * Callback a caller can pass to showInterstitialAd; it is handed to the backend's listener or
     * content callback and is not called from this object.
     */
    interface AdCallback {
        fun onAdClosed()
        fun onAdFailed()
    }

    /**
     * Default value of adEnabledCheck, written as an object that implements the function type.
     */
    object AdEnabledCheck : (Context) -> Boolean {
        override fun invoke(context: Context): Boolean {
            return AppUtils.shouldShowAds(context)
        }
    }
}
