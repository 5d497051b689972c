/*
 * Binds a loaded native ad into a card that AsyncLayoutInflater inflates off the main thread. When
 * inflation finishes, the card is styled from the constructor values and the ad's views are filled
 * and registered. The card then replaces whatever adContainer held, and onAdShown runs after that.
 */
package app.ads.fan

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.material.card.MaterialCardView

class NativeAdCardBinder(
    private val cardElevation: Float,
    private val useCompatPadding: Boolean,
    private val strokeColor: Int,
    private val strokeWidth: Int,
    private val cornerRadius: Float,
    private val context: Context,
    private val nativeAd: NativeAd,
    private val useCompactMedia: Boolean,
    private val choicesIconSize: Int,
    private val choicesIconColor: Int,
    private val adContainer: FrameLayout,
    private val onAdShown:() -> Unit,
) : AsyncLayoutInflater.OnInflateFinishedListener {
    /**
     * The inflated root must be a MaterialCardView holding a NativeAdLayout with the ids used
     * below, or the cast and lookups fail.
     */
    override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
        (view as MaterialCardView).run {
            cardElevation = this@NativeAdCardBinder.cardElevation
            useCompatPadding = this@NativeAdCardBinder.useCompatPadding
            strokeColor = this@NativeAdCardBinder.strokeColor
            strokeWidth = this@NativeAdCardBinder.strokeWidth
            radius = cornerRadius
            findViewById<NativeAdLayout>(R.id.unified_adview).apply {
                // Detaches the ad from any view it was registered with before, so it can be
                // registered with this new layout below.
                nativeAd.unregisterView()
                val adMediaView = findViewById<MediaView>(R.id.ad_media)
                // Compact mode fixes the media height at 90 dp, which requires the media view's
                // layout params to be ConstraintLayout params.
                if (useCompactMedia) {
                    (adMediaView.layoutParams as ConstraintLayout.LayoutParams).height = AppUtils.dpToPx(90)
                }
                val adTitle = findViewById<TextView>(R.id.ad_headline)
                val ctaBtn = findViewById<Button>(R.id.ad_call_to_action)
                val adSponsored = findViewById<TextView>(R.id.ad_advertiser)
                val adDesc = findViewById<TextView>(R.id.ad_body)
                val adIconView = findViewById<MediaView>(R.id.ad_app_icon)
                val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
                val adOptionsView = AdOptionsView(
                    this@NativeAdCardBinder.context,
                    nativeAd,
                    this,
                    AdOptionsView.Orientation.HORIZONTAL,
                    choicesIconSize
                )
                adOptionsView.setIconColor(choicesIconColor)
                adChoicesContainer.apply {
                    // Clearing first keeps a rebind from stacking a second AdChoices icon in the
                    // container.
                    removeAllViews()
                    addView(adOptionsView, 0)
                }
                /**
                 * Fill in the ad views with the native ad data.
                 */
                adTitle.text = nativeAd.advertiserName
                adDesc.text  = nativeAd.adBodyText
                ctaBtn.apply {
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift when an ad has no call to action.
                    visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                    text = nativeAd.adCallToAction
                }
                adSponsored.text = nativeAd.sponsoredTranslation
                /**
                 * Registers views for interaction
                 */
                nativeAd.registerViewForInteraction(this, adMediaView, adIconView, arrayListOf(adTitle, ctaBtn))

                // Only the title and the call-to-action button were registered as clickable.
                // AsyncLayoutInflater does not attach the view to its parent, so it is added here
                // by hand after the previous ad is cleared.
                adContainer.apply {
                    removeAllViews()
                    addView(view)
                }
                // Runs only after the card is already in the container.
                onAdShown.invoke()
            }
        }
    }
}
