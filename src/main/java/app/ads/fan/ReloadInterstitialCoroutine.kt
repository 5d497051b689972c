/*
 * Waits the given seconds, marks the manager's reload as pending, then loads a new interstitial;
 * cancelling the coroutine during the delay skips both.
 */
package app.ads.fan

import timber.log.Timber
import android.content.Context
import kotlinx.coroutines.delay

suspend fun reloadInterstitialAd(
    delayInSeconds: Long,
    interstitialAdManager: InterstitialAdManager,
    context: Context
) {
    Timber.d("Waiting to reload fullscreen ad...$delayInSeconds")
    delay((delayInSeconds * 1000))
    interstitialAdManager.reloadPending = true
    interstitialAdManager.loadAd(context)
}
