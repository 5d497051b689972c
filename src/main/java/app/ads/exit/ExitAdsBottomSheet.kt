/*
 * Shows an exit bottom sheet with an optional native ad and an exit button that closes the whole
 * task. On view creation it picks a Fan or AdMob ad item and keeps it in currentAdItem. When ads
 * are enabled, it inflates and binds that item into native_ad_container, then expands the sheet
 * after a short delay. onDestroyView empties the container and releases the same item.
 */
package app.ads.exit

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.cardview.widget.CardView

import androidx.core.content.edit
import androidx.core.os.bundleOf

import app.ads.AdManager
import app.ads.admob.NativeAdBinder
import app.ads.admob.AdmobNativeAdLoader
import app.ads.fan.NativeAdCardBinder
import app.ads.fan.NativeAdLoader
import app.ads.fan.NoOpCallback
import app.dialog.AppUtils

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.velnetra.library.ad_manager.model.NativeAdDataItem
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Exit bottom sheet with native ads support.
 * Supports both AdMob (Google) and Meta (Facebook) native ads only.
 */
class ExitAdsBottomSheet : BaseBottomSheet() {

    private val supervisorJob = SupervisorJob()
    /**
     * Coroutines run on the main thread, so the delayed sheet lookup may touch views directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main + supervisorJob)

    // -1 selects R.layout.unified_native_advanced_ad
    private var customLayoutRes = -1

    // Tracks the ad currently shown so it can be released in onDestroyView.
    private var currentAdItem: NativeAdDataItem? = null

    /**
     * Invoked when the exit button is tapped, just before finishAffinity; it does nothing by
     * default.
     */
    var onShownCallback: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Firebase.analytics.logEvent("screen_view", bundleOf("screen_name" to "ExitAdsBottomSheet"))
        if (AppUtils.isFragmentAlive(this) && context != null) {
            val adManager = AdManager

            // Fan ads are taken from the loader's cache, which is refilled once it runs empty.
            val adItem: NativeAdDataItem = if (adManager.isFanAds) {
                // The Fan loader is a lazily created shared instance, so its ad cache outlives a
                // single sheet.
                if (NativeAdLoader.instance == null) NativeAdLoader.instance = NativeAdLoader()
                val loader = NativeAdLoader.instance!!
                // With an empty cache, this starts a load unless one is already running and shows
                // no ad this time.
                val ad = if (loader.loadedAds.isEmpty()) {
                    if (!loader.isLoading) loader.loadAds()
                    null
                } else {
                    // Otherwise this takes the newest cached ad, the last element, and starts a
                    // refill if that emptied the cache. With two cached ads, one remains and no
                    // load starts.
                    val cachedAd = if (loader.loadedAds.isNotEmpty())
                        loader.loadedAds.removeAt(loader.loadedAds.size - 1) else null
                    if (loader.loadedAds.isEmpty() && !loader.isLoading) loader.loadAds()
                    cachedAd
                }
                // The item may wrap null, in which case no ad view is inflated below.
                NativeAdDataItem.FanNativeAd(ad)
            } else {
                if (AdmobNativeAdLoader.instance == null) AdmobNativeAdLoader.instance = AdmobNativeAdLoader()
                AdmobNativeAdLoader.instance!!
                NativeAdDataItem.AdmobNativeAd(null)
            }
            currentAdItem = adItem

            val frameLayoutFrame: FrameLayout = view.findViewById(R.id.native_ad_container)

            val context = requireContext()
            val layoutRes = customLayoutRes
            val currentAdItem = this.currentAdItem!!
            if (AdManager.adEnabledCheck(context) == true) {
                // The cast assumes getAdType agrees with the isFanAds check above; if they differ,
                // it throws ClassCastException.
                if (adManager.getAdType() == "fan") {
                    (currentAdItem as NativeAdDataItem.FanNativeAd).nativeAd?.let { ad ->
                        val marginStart = AppUtils.dpToPx(0)
                        // This is an 8 dp corner radius in pixels; at density 2.0 it is 16 px.
                        val cornerRadius = 8.0f * Resources.getSystem().displayMetrics.density
                        // Inflation runs off the main thread, and NativeAdCardBinder receives the
                        // inflated view as the callback.
                        AsyncLayoutInflater(context)
                            .inflate(R.layout.layout_fan_native_ad, frameLayoutFrame, NativeAdCardBinder(0f, true, 0, marginStart, cornerRadius, context, ad, false, -1, -1, frameLayoutFrame, NoOpCallback))
                        // Stores the current time under last_time_refresh_native_ad in the ad
                        // manager's MMKV store.
                        val mmkv = MMKV.mmkvWithID("ad-manager-shared-pref", 2)
                        mmkv?.edit {
                            putLong("last_time_refresh_native_ad", System.currentTimeMillis())
                        }
                    }
                } else {
                    (currentAdItem as NativeAdDataItem.AdmobNativeAd).nativeAd?.let { nativeAd ->
                        var modeValue = layoutRes
                        if (layoutRes == -1) {
                            modeValue = R.layout.unified_native_advanced_ad
                        }
                        // The layout is inflated with no parent and cast to CardView, so its root
                        // must be a CardView containing a NativeAdView with id unified_adview.
                        val adCardView = LayoutInflater.from(context).inflate(modeValue, null) as CardView
                        adCardView.cardElevation = 0f
                        val adView = adCardView.findViewById<NativeAdView>(R.id.unified_adview)
                        NativeAdBinder.bindAd(nativeAd, adView, false)
                        frameLayoutFrame.removeAllViews()
                        frameLayoutFrame.addView(adCardView)
                    }
                }
            }

            scope.launch {
                // After 500 ms the sheet is expanded again; if the dialog or sheet is gone by
                // then, the null checks skip it.
                delay(500)
                dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    ?.let { bottomSheet ->
                        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
                    }
            }
        }

        // The exit button is wired even when the fragment check above fails.
        view.findViewById<MaterialButton>(R.id.btnExit).setOnClickListener {
            onShownCallback.invoke()
            requireActivity().finishAffinity()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment system adds the returned view itself.
        return inflater.inflate(R.layout.bottom_sheet_exit_app_with_ads, container, false)
    }

    override fun onDestroyView() {
        // Clear the ad container, then release the ad.
        view?.findViewById<FrameLayout>(R.id.native_ad_container)?.removeAllViews()
        // currentAdItem stays null if onViewCreated skipped ad selection, and then nothing is
        // released.
        currentAdItem?.release()
        super.onDestroyView()
    }
}
