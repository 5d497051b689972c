/*
 * Describes the ad settings parsed from JSON with Gson. Each property is bound to a snake_case key
 * by @SerializedName, so a property can be renamed freely while its key must still match the JSON,
 * as with isEnabledPreloadingInterstitial reading is_enable_preload_interstitial.
 */
package com.velnetra.library.ad_manager.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use.
 * Keys missing from the JSON keep the defaults shown, so a missing
 * full_screen_ad_interval_in_seconds yields 30.
 */
data class AdConfiguration(
    @SerializedName("ad_provider")
    val adProvider: String = "admob",
    @SerializedName("is_enable_preload_interstitial")
    val isEnabledPreloadingInterstitial: Boolean = true,
    @SerializedName("show_fullscreen_native_ad")
    val showFullscreenNativeAd: Boolean = false,
    @SerializedName("refresh_native_ad_interval")
    val refreshNativeAdInterval: Long = 30,
    @SerializedName("reward_ad_provider")
    val rewardAdProvider: String = "admob",
    @SerializedName("reload_failed_ad_fan")
    val reloadFailedAdFan: Boolean = true,
    @SerializedName("reload_failed_ad_admob")
    val reloadFailedAdAdmob: Boolean = false,
    @SerializedName("show_fullscreen_ad_on_resume")
    val showFullscreenAdOnResume: Boolean = false,
    @SerializedName("show_native_ads")
    val showNativeAds: Boolean = true,
    @SerializedName("full_screen_ad_interval_in_seconds")
    val fullscreenAdIntervalInSeconds: Long = 30L,
    @SerializedName("enable_app_open_ad")
    val enableAppOpenAd: Boolean = false
)
