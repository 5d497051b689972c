/*
 * Requests a fresh native ad on the IO dispatcher. Once loadNativeAd reports the ad loaded, it
 * tells the caller, inflates the given layout into the container through NativeAdCardBinder and
 * records the refresh time in the shared MMKV store. With no container, only the callback runs and
 * no time is recorded.
 */
package app.ads.fan

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.velnetra.library.ad_manager.model.NativeAdDataItem
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshNativeAd(
    context: Context,
    nativeAdDataItem: NativeAdDataItem.FanNativeAd,
    onNativeAdCallback: (NativeAdDataItem) -> Unit = NoOpNativeAdCallback,
    fanNativeAdContainer: FrameLayout?,
    useCompactMedia: Boolean,
    cardElevation: Float,
    useCompatPadding: Boolean,
    strokeColor: Int,
    strokeWidth: Int,
    cornerRadius: Float,
    onAdShown:() -> Unit,
    @LayoutRes
    layoutId: Int,
    choicesIconSize: Int,
    choicesIconColor: Int
) {
    suspend fun refreshAction() {
        // The loaded NativeAd arrives as it, and NoOpUnitAction fills loadNativeAd's second
        // callback with nothing to do.
        withContext(Dispatchers.IO) { loadNativeAd(nativeAdDataItem , context, onAdLoaded = {

            onNativeAdCallback(nativeAdDataItem)
            fanNativeAdContainer?.let { container ->
                AsyncLayoutInflater(context).inflate(
                    layoutId,
                    container,
                    NativeAdCardBinder(
                        cardElevation,
                        useCompatPadding,
                        strokeColor,
                        strokeWidth,
                        cornerRadius,
                        context,
                        it,
                        useCompactMedia,
                        choicesIconSize,
                        choicesIconColor,
                        container,
                        onAdShown
                    )
                )

                // Uses the same MMKV id as InterstitialAdManager. The time is stored when
                // inflation is requested, before the card has been bound or shown.
                with(MMKV.mmkvWithID("ad-manager-shared-pref", MMKV.MULTI_PROCESS_MODE)?.edit()) {
                    this?.putLong("last_time_refresh_native_ad", System.currentTimeMillis())
                    this?.apply()
                }

            }
        }, NoOpUnitAction) }
    }
    refreshAction()
}
