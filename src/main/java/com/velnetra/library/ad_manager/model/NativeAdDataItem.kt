/*
 * Wraps one native ad from either AdMob or Facebook Audience Network behind a shared
 * load-and-release contract. loadAd clears readiness, stamps the request time and starts an
 * asynchronous request. The provider's load callback then stores the ad, sets isReadyToShow and
 * calls onAdReadyToShow. Callers read the base fields to judge readiness and age, and call release
 * to free the held ad.
 */
package com.velnetra.library.ad_manager.model

import timber.log.Timber
import android.content.Context
import app.ads.admob.ListenerPair
import app.ads.admob.AdmobNativeAdListener
import app.ads.fan.NativeAdListenerAdapter
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlin.jvm.internal.Ref

sealed class NativeAdDataItem {

    /**
     * Wall-clock milliseconds of the latest loadAd call, recorded when the request starts rather
     * than when it completes.
     */
    var lastTimeRequest = 0L
    var isReadyToShow = false

    /**
     * As a data class, only nativeAd takes part in equals, hashCode and copy, so the inherited
     * lastTimeRequest and isReadyToShow are ignored there.
     */
    data class AdmobNativeAd(var nativeAd: com.google.android.gms.ads.nativead.NativeAd? = null) :
        NativeAdDataItem() {
        private val id: Long = -9223372036854775806L
        override fun loadAd(
            context: Context,
            adUnitId: String?,
            onAdReadyToShow: () -> Unit,
            onAdImpression: () -> Unit
        ) {
            // Cleared first so the item does not report ready while a new request is still in
            // flight.
            isReadyToShow = false
            lastTimeRequest = System.currentTimeMillis()
            val onAdLoaded = { ad: com.google.android.gms.ads.nativead.NativeAd ->
                nativeAd = ad
                isReadyToShow = true
                onAdReadyToShow()
            }

            Timber.d("Loading native ad...")
            // The ad listener receives the resolved ad unit id by reference
            val adUnitIdRef = Ref.ObjectRef<String>()
            // An explicit adUnitId is used as given, and only a null one falls back to the
            // remote-config value.
            adUnitIdRef.element = adUnitId ?: Firebase.remoteConfig.getString("admob_native_ad_id_in_app")

            AdLoader.Builder(
                context,
                adUnitIdRef.element
            ).forNativeAd(

                ListenerPair(onAdLoaded, {})
            ).withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                    .build()
            ).withAdListener(
                AdmobNativeAdListener(adUnitIdRef, context, onAdImpression)
            ).build().loadAd(AdRequest.Builder().build())
        }

        override fun release() {
            // The safe call makes a repeated release a no-op once nativeAd has been nulled.
            nativeAd?.destroy()
            nativeAd = null
        }

    }

    data class FanNativeAd(var nativeAd: NativeAd? = null) : NativeAdDataItem() {
        private val id: Long = -9223372036854775807L
        override fun loadAd(
            context: Context,
            adUnitId: String?,
            onAdReadyToShow: () -> Unit,
            onAdImpression: () -> Unit
        ) {
            isReadyToShow = false
            // The unit id always comes from remote config, and the adUnitId argument is not read.
            nativeAd = NativeAd(context, Firebase.remoteConfig.getString("fan_native_ad_id"))
            lastTimeRequest = System.currentTimeMillis()
            val onAdLoaded: (NativeAd) -> Unit = { ad ->
                nativeAd = ad
                isReadyToShow = true
                onAdReadyToShow()
            }
            // The request runs on the instance created above, and the load callback swaps in the
            // ad it receives before marking the item ready.
            nativeAd!!.loadAd(
                nativeAd!!.buildLoadAdConfig()
                    .withAdListener(
                        NativeAdListenerAdapter(onAdImpression, onAdLoaded)
                    ).build()
            )
        }

        override fun release() {
            // Detaches any views registered for clicks and impressions before the ad itself is
            // destroyed.
            nativeAd?.unregisterView()
            nativeAd?.destroy()
            nativeAd = null
        }
    }

    /**
     * Overrides inherit this default, so callers may omit onAdImpression when they need no
     * impression hook.
     */
    abstract fun loadAd(
        context: Context,
        adUnitId: String?,
        onAdReadyToShow: () -> Unit,
        onAdImpression: () -> Unit = {}
    )

    /**
     * Frees the provider ad and drops the reference, but leaves isReadyToShow and lastTimeRequest
     * as they were.
     */
    abstract fun release()
}
