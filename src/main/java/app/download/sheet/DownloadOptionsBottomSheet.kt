/*
 * Offers SD, HD and audio choices for one video in a bottom sheet. onViewCreated reads four string
 * arguments, shows the thumbnail, and passes them to the view model's processVideoAndAudio, whose
 * callback returns a map keyed "sd", "hd" and "audio". That callback stores the three Media, wires
 * the buttons, disables absent choices and asks the view model for content lengths so sizes can be
 * shown. The HD entry also needs getVideoHdUrl, whose results reach HdUrlCallback and
 * HdSizeUpdater, which change this fragment's public fields and views. When ads are allowed and a
 * remote config flag is on, a native ad is loaded into a container and then released in
 * onDestroyView.
 */
package app.download.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.database.model.Media
import app.dialog.AppUtils
import app.dialog.AppUtils.bytesToSizeAsString

import app.viewmodel.DownloadOptionsViewModel
import app.viewmodel.processVideoAndAudio
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.velnetra.library.ad_manager.model.NativeAdDataItem
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.launch

class DownloadOptionsBottomSheet() : ConfigurableBottomSheetFragment() {

    /**
     * These three are filled from the map given to the processVideoAndAudio callback; a key
     * missing from the map leaves its field null and its button disabled.
     */
    @JvmField
    var sdMedia: Media? = null
    @JvmField
    var hdMedia: Media? = null
    @JvmField
    var audioMedia: Media? = null

    /**
     * Kept so onDestroyView can release the ad that loadNativeAd returned.
     */
    private var nativeAd: NativeAdDataItem? = null

    val vm: DownloadOptionsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_download_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Firebase.analytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to "DownloadOptionsBottomSheet")
        )

        // Every argument is required: a missing key makes the !! throw as the view is created.
        val vidData = requireArguments().getString("vidData")!!
        val vidId = requireArguments().getString("vidId")!!
        val audioUrl = requireArguments().getString("audioUrl")!!
        val autoThumbnailUrl = requireArguments().getString("imageUrl")!!

        Glide.with(this).load(autoThumbnailUrl).into(requireView().findViewById<ImageView>(R.id.ivThumbnail))

        // The callback may run after the view is gone, so every view lookup inside it uses
        // this.view?.
        vm.processVideoAndAudio(vidId, vidData, autoThumbnailUrl, audioUrl) {
            sdMedia = it["sd"]
            hdMedia = it["hd"]
            audioMedia = it["audio"]

            // Buttons get listeners only here, so taps made before the media are known do nothing.
            this.view?.findViewById<MaterialButton?>(R.id.btnSDDownload)?.setOnClickListener {
                sdMedia?.let {
                    onSdChanged.invoke(it)
                }
            }
            // An HD entry whose url is still empty is ignored; HdUrlCallback fills the url once
            // getVideoHdUrl resolves it.
            this.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.setOnClickListener {
                hdMedia?.takeIf { it.url.isNotEmpty() }?.let {
                    onSdChanged.invoke(it)
                }
            }
            this.view?.findViewById<MaterialButton?>(R.id.btnAudioDownload)?.setOnClickListener {
                audioMedia?.let {
                    onSdChanged.invoke(it)
                }
            }

            // Watch prefers HD with a non-empty url and falls back to SD; for example, with an HD
            // url of "" takeIf yields null and the SD media is passed to onHdChanged.
            this.view?.findViewById<MaterialButton?>(R.id.btnWatch)?.setOnClickListener {
                hdMedia?.takeIf { it.url.isNotEmpty() }?.let {
                    onHdChanged.invoke(it)
                } ?: kotlin.run {
                    sdMedia?.let {
                        onHdChanged.invoke(it)
                    }
                }
            }

            if (sdMedia == null) {
                this.view?.findViewById<MaterialButton?>(R.id.btnSDDownload)?.isEnabled =
                    false
            }

            if (hdMedia == null) {
                this.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.isEnabled =
                    false
                this.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.text =
                    "HD ${getString(R.string.download)}"
                this.view?.findViewById<ProgressBar?>(R.id.progressHDLoading)?.visibility =
                    View.GONE
            }

            if (audioMedia == null) {
                this.view?.findViewById<MaterialButton?>(R.id.btnAudioDownload)?.isEnabled =
                    false
            }

            sdMedia?.let {
                this.view?.findViewById<MaterialButton?>(R.id.btnSDDownload)?.text =
                    "SD ${getString(R.string.download)}"

                // The label gains a size only when the lookup returns more than zero, so a zero
                // result keeps the plain "SD" text.
                if (it.url.isNotEmpty()) vm.getContentLength(it.url) { size ->
                    sdMedia?.fileSize = size
                    if (sdMedia?.fileSize!! > 0) {
                        this.view?.findViewById<MaterialButton?>(R.id.btnSDDownload)?.text =
                            "SD ${getString(R.string.download)}\n(${sdMedia?.fileSize!!.bytesToSizeAsString()})"
                    }
                }
            }

            audioMedia?.let {
                this.view?.findViewById<MaterialButton?>(R.id.btnAudioDownload)?.text =
                    "Audio ${getString(R.string.download)}"

                if (it.url.isNullOrEmpty()) {
                    this.view?.findViewById<MaterialButton?>(R.id.btnAudioDownload)?.isEnabled =
                        false
                } else vm.getContentLength(it.url) { size ->
                    audioMedia?.fileSize = size
                }
            }

            // While the HD link resolves, the button shows a loading line and the spinner, and its
            // icon is removed; HdUrlCallback restores the icon.
            hdMedia?.let {
                this.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.text =
                    "HD ${getString(R.string.download)}\n${getString(R.string.loading)}"
                this.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.icon = null

                this.view?.findViewById<ProgressBar?>(R.id.progressHDLoading)?.visibility =
                    View.VISIBLE

                // Success goes to HdUrlCallback; this failure lambda resets the label, hides the
                // spinner and disables the button.
                vm.getVideoHdUrl(it, HdUrlCallback(this)) {
                    // HD link could not be resolved
                    this.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.text =
                        "HD ${getString(R.string.download)}"
                    this.view?.findViewById<ProgressBar?>(R.id.progressHDLoading)?.visibility =
                        View.GONE
                    this.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.isEnabled =
                        false
                }
            }
        }

        if (AppUtils.shouldShowAds(requireContext()) && Firebase.remoteConfig.getBoolean("show_native_ad_in_download_option")) {
            // redrawNativeAd only records an analytics event.
            redrawNativeAd()
            // The ad loads in the fragment's lifecycleScope, so the coroutine is cancelled when
            // the fragment is destroyed.
            lifecycleScope.launch {
                nativeAd = AdManager.loadNativeAd(
                    requireContext(), requireView().findViewById<FrameLayout>(R.id.nativeAdContainer),
                    this,
                    if (AdManager.isFanAds) {
                        R.layout.layout_fan_native_ad_download_items
                    } else {
                        R.layout.layout_admob_native_ad_download_items
                    },
                    showMedia = 6,
                    elevation = -1,
                    cardElevation = 0f
                ) {
                    AppUtils.logEvent(
                        "native_ad_impressions", bundleOf("screen" to "DownloadItemsFragment")
                    )
                }
            }
        }
    }

    private fun redrawNativeAd() {
        AppUtils.trackEvent("refresh_native_ad_in_download_bts")
    }

    override fun onDestroyView() {
        // The container is cleared and the ad released before super, while the view still exists.
        view?.findViewById<FrameLayout>(R.id.nativeAdContainer)?.removeAllViews()
        nativeAd?.release()
        nativeAd = null
        super.onDestroyView()
    }

    /**
     * Defaults to a no-op; the caller must set it before the user taps. All three download buttons
     * invoke it.
     */
    @JvmField
    @JvmSuppressWildcards
    var onSdChanged: (Media) -> Unit = {}

    /**
     * Called only by the Watch button.
     */
    @JvmField
    @JvmSuppressWildcards
    var onHdChanged: (Media) -> Unit = {}
}
