/*
 * Copies the fields of a loaded AdMob NativeAd into the child views of a NativeAdView, then
 * registers the ad with that view. The single method looks up each asset view by id and assigns it
 * to the matching NativeAdView slot. It then fills that view, or hides it when the ad lacks that
 * asset, and calls setNativeAd last.
 */
package app.ads.admob

import timber.log.Timber
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Binds a loaded AdMob NativeAd to a NativeAdView.
 */
object NativeAdBinder {

    /**
     * hideMediaView only hides the media slot; the MediaView is still assigned to the
     * NativeAdView.
     */
    fun bindAd(nativeAd: NativeAd?, adView: NativeAdView, hideMediaView: Boolean) {
        if (nativeAd == null) {
            return
        }

        val mediaView: MediaView? = adView.findViewById(R.id.ad_media)
        if (mediaView != null) {
            adView.mediaView = mediaView
            if (hideMediaView) {
                mediaView.visibility = View.GONE
            }
        }

        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)

        val store = nativeAd.store
        val advertiser = nativeAd.advertiser

        // One shared ad_advertiser TextView shows either the store or the advertiser. The store is
        // shown only when the ad has a store and no advertiser. For example, store set and
        // advertiser empty shows the store, while both set shows the advertiser.
        if (!TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)) {
            adView.storeView = adView.findViewById(R.id.ad_advertiser)
            if (nativeAd.store.isNullOrEmpty()) {
                adView.storeView.visibility = View.INVISIBLE
            } else {
                (adView.storeView as TextView).text = nativeAd.store
                adView.storeView.visibility = View.VISIBLE
            }
        } else {
            adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
            if (nativeAd.advertiser.isNullOrEmpty()) {
                // INVISIBLE, unlike GONE, keeps the row's space in the layout.
                adView.advertiserView.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            }
        }

        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        // A missing icon uses GONE, so the slot takes no space.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon?.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView?.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar?)?.rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }
        Timber.d("nativeAdChoices: ${nativeAd.adChoicesInfo}")


        adView.visibility = View.VISIBLE
        // setNativeAd runs only after every asset view is assigned and filled, so the ad is
        // registered with the complete view.
        adView.setNativeAd(nativeAd)
    }
}
