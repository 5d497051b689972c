/*
 * Reacts to the full-screen lifecycle of an AdMob interstitial. When the ad is dismissed or fails
 * to show, it clears the manager's ad, tells the optional AdCallback and schedules a reload. When
 * the ad is shown, it stores the current time in milliseconds under last_time_interstitial_opened.
 */
package app.ads.admob

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.ads.AdManager.AdCallback
import timber.log.Timber

class InterstitialContentCallback(
    private val manager: AdmobInterstitialManager,
    private val callback: AdCallback?,
    private val activity: Activity
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Timber.d("onAdDismissedFullScreenContent")

        // Clearing the ad keeps the instance already shown from being offered again.
        manager.interstitialAd = null

        callback?.onAdClosed()

        manager.scheduleReloadAd(activity)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
        Timber.d("onAdFailedToShowFullScreenContent: $adError")
        manager.interstitialAd = null

        callback?.onAdFailed()

        manager.scheduleReloadAd(activity)
    }

    override fun onAdShowedFullScreenContent() {
        Timber.d("onAdShowedFullScreenContent")

        manager.prefs.putLong("last_time_interstitial_opened", System.currentTimeMillis())
    }
}
