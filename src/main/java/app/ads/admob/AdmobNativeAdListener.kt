/*
 * An AdMob listener for native ads. It logs load failures and impressions, and runs a caller-given
 * callback on each impression. It shows on-screen messages only while AdManager.adEnabled is true.
 */
package app.ads.admob

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import app.ads.AdManager
import app.dialog.AppUtils
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * A Ref is used so the logged ad unit is the value at failure time, not at construction.
 */
class AdmobNativeAdListener(private val adUnitRef: Ref.ObjectRef<String>, private val context: Context, private val onImpressionCallback: () -> Unit) : AdListener() {
    /**
     * A failure is always logged with the ad unit, and the impression callback is not run on
     * failure.
     */
    override fun onAdFailedToLoad(err: LoadAdError) {
        Timber.d("onAdFailedToLoad Native Util: $err - ${adUnitRef.element}")
        if (AdManager.adEnabled) {
            AppUtils.showMessage(context, "onAdFailedToLoad Native Util: $err")
        }
    }

    override fun onAdImpression() {
        Timber.d("onAdImpression")

        // Runs on every impression; the on-screen message below is shown only when adEnabled.
        onImpressionCallback()

        if (AdManager.adEnabled) {
            AppUtils.showMessage(context, "Native Ad Util onAdImpression!")
        }
    }
}
