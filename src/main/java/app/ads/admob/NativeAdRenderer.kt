/*
 * Renders an AdMob native ad when invoked. onBind always receives the ad data first. Only when a
 * container is given is the layout inflated, its card elevation set, its unified_adview filled by
 * NativeAdBinder, and the result put in place of the container's children.
 */
package app.ads.admob

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.velnetra.library.ad_manager.model.NativeAdDataItem
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdRenderer(
    private val onBind: (NativeAdDataItem) -> Unit,
    private val adData: NativeAdDataItem.AdmobNativeAd,
    private val container: FrameLayout?,
    private val context: Context,
    private val layout: Int,
    private val elevation: Float,
    private val preloadMedia: Boolean
) : ()-> Unit {
    override fun invoke() {
        this.onBind(adData)

        if (container != null) {
            val adView =
                LayoutInflater.from(context).inflate(layout, null) as CardView
            adView.cardElevation = elevation

            val nativeAdView = adView.findViewById<NativeAdView>(R.id.unified_adview)
            NativeAdBinder.bindAd(adData.nativeAd, nativeAdView, preloadMedia)

            container.removeAllViews()
            container.addView(adView)
        }
    }
}
