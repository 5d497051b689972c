/*
 * Runs an in-app web browser for the site's mobile pages and turns the inline videos on each page
 * into download targets. onViewInflated builds the WebView, exposes this fragment to page scripts
 * as "VideoDownloader", and either shows a one-time guide or loads the home page. loadUrl injects
 * a script that rewrites each inline video's click handler to call processFacebookVideo. Before
 * that, the script calls processFacebookThumbnailUrl and processFacebookAudioUrl for the extra
 * fields. processFacebookVideo opens a bottom sheet whose callbacks either process the media or
 * play it, and performDownload starts a download of currentVideo once permission request 1001 is
 * granted. The browser, network-error and guide containers are toggled together so that only one
 * of them is visible.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import timber.log.Timber
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.PowerVideoPlayerActivity
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import app.ads.AdManager
import app.database.model.Media
import app.download.sheet.DownloadOptionsBottomSheet
import app.dialog.AppUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import pub.devrel.easypermissions.EasyPermissions
import app.viewmodel.MainDownloadViewModel
import app.ui.download.NestedScrollWebView
import app.ui.listener.BrowserProgressClient
import app.ui.listener.BrowserWebViewClient
import app.ui.listener.BrowserRefreshClickListener
import app.ui.listener.BrowserHomeClickListener
import app.ui.listener.BrowserScriptRefreshClickListener
import app.ui.listener.WirelessSettingsClickListener
import app.ui.listener.FacebookWatchClickListener
import app.ui.listener.FacebookGuideDismissClickListener
import app.ui.listener.ProcessFacebookVideoCoroutine
import kotlinx.coroutines.delay
import pub.devrel.easypermissions.AfterPermissionGranted
import java.io.ByteArrayInputStream
import java.util.Locale
import java.util.regex.Pattern
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.Node

class BrowserFragment : BaseViewStubFragment() {
    companion object {
        const val NO_FLAGS = 0
    }


    /**
     * Scoped to this fragment. The JvmName renames the generated getter so it does not clash on
     * the JVM with the explicit getViewModel() method below.
     */
    @get:JvmName("viewModelDelegate")
    private val viewModel: MainDownloadViewModel by viewModels()

    /**
     * Null until onViewInflated creates it, so every use goes through a safe call and silently
     * does nothing before then.
     */
    @JvmField
    var webView: NestedScrollWebView? = null

    /**
     * Assigned only in onActivityCreated, and only when the activity is non-null. Reading it
     * through getSharedPreferences() before that throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Read by performDownload. Nothing in this class assigns it, so a null value makes
     * performDownload skip the download but still show the badge and the rating dialog or ad.
     */
    var currentVideo: Media? = null

    /**
     * Implements the (Media) -> Unit callback as a class, so the bottom sheet holds a reference to
     * this fragment. Mode 0 processes the media in a coroutine, and any other mode opens the
     * player. processFacebookVideo wires 0 to onSdChanged and 1 to onHdChanged.
     */
    private class DownloadOptionCallback(private val mode: Int, private val fragment: BrowserFragment) :
        (Media) -> Unit {
        override fun invoke(media: Media) {
            if (mode == 0) {
                // launchWhenStarted holds the block until the fragment is at least STARTED and
                // suspends it again whenever the lifecycle drops below that.
                fragment.lifecycleScope.launchWhenStarted { ProcessFacebookVideoCoroutine(fragment, media).process() }
            } else {
                PowerVideoPlayerActivity.startWithUri(fragment.requireContext(), media.url)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            // Private preferences file that holds the "guide_browse_fb" flag read and written in
            // onViewInflated and in the help menu action.
            sharedPreferences = it.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_browser
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so back presses are only intercepted
        // while the fragment is started. onDestroyView also removes the callback explicitly.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onViewInflated(inflatedView: View, savedInstanceState: Bundle?) {
        // configure webview
        webView = NestedScrollWebView(requireContext())
        // The WebView is created in code and added to the container, so webView stays null if
        // inflation never reaches this method.
        requireView().findViewById<FrameLayout>(R.id.webviewContainer).addView(webView)
        webView?.settings?.javaScriptEnabled = true
        // Makes the @JavascriptInterface methods of this fragment callable from page script as
        // window.VideoDownloader. That is the exact name the script injected in loadUrl relies on.
        webView?.addJavascriptInterface(this, "VideoDownloader")
        webView?.settings?.run {
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            mediaPlaybackRequiresUserGesture = false
            // Compatibility mode lets a secure page load some insecure subresources instead of
            // blocking all of them.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            domStorageEnabled = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            databaseEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }

        // Third-party cookie acceptance is a per-WebView setting, separate from the global
        // setAcceptCookie call that follows.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            flush()
        }

        webView?.webChromeClient = BrowserProgressClient(this)
        webView?.webViewClient = BrowserWebViewClient(this)

        // On the first run the guide is shown, the browser and error views are hidden, and no page
        // is loaded. The flag is written at once, so every later inflation goes straight to
        // loading the home page.
        val hasShownGuide = getSharedPreferences().getBoolean("guide_browse_fb", false)

        if (!hasShownGuide) {
            requireView().findViewById<CoordinatorLayout>(R.id.browserContainer)?.isVisible = false
            requireView().findViewById<ConstraintLayout>(R.id.networkErrorContainer)?.isVisible = false
            requireView().findViewById<ConstraintLayout>(R.id.browserFacebookGuide)?.isVisible = true
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.isVisible = false

            getSharedPreferences().edit {
                putBoolean("guide_browse_fb", true)
            }
        } else {
            loadUrl("https://www.facebook.com/")
        }

        requireView().findViewById<ImageView>(R.id.btnRefresh)
                ?.setOnClickListener(BrowserRefreshClickListener(this))
        requireView().findViewById<ImageView>(R.id.btnFacebookHome)
                ?.setOnClickListener(BrowserHomeClickListener(this))
        requireView().findViewById<ImageView>(R.id.ivConnectionSecure)
                ?.setImageResource(R.drawable.ic_connection_secure_24px)
        requireView().findViewById<ImageView>(R.id.btnRefresh)
                ?.setImageResource(R.drawable.ic_refresh_24px)
        requireView().findViewById<ImageView>(R.id.btnFacebookWatch)
                ?.setImageResource(R.drawable.ic_facebook_watch)
        requireView().findViewById<ImageView>(R.id.btnFacebookWatch)
                ?.imageTintList = ColorStateList.valueOf(Color.WHITE)
        requireView().findViewById<ImageView>(R.id.btnFacebookHome)
                ?.setImageResource(R.drawable.ic_facebook)
        requireView().findViewById<ImageView>(R.id.btnFacebookWatch)
                ?.setOnClickListener(FacebookWatchClickListener(this))
        requireView()
                .findViewById<MaterialButton>(R.id.btnSettings)
                ?.setOnClickListener(WirelessSettingsClickListener(this))
        requireView()
                .findViewById<MaterialButton>(R.id.btnRefreshNetwork)
                ?.setOnClickListener(BrowserScriptRefreshClickListener(this))

        // Formats the uppercased label into the help sentence, then searches for it again to
        // colour and bold it. For example, the label "DOWNLOAD" in "Tap DOWNLOAD to save" gets
        // spans over 4..12.
        requireView().findViewById<AppCompatTextView>(R.id.tvHelp1)?.let {
            val requireContext = requireContext()
            val boldText = requireContext.getString(R.string.browser_facebook).uppercase(Locale.getDefault())
            val helpText = requireContext.getString(R.string.facebook_help_1, boldText)
            val spanText = SpannableString(helpText)

            try {
                // boldText is compiled as a regular expression, not matched literally. If it
                // contains pattern metacharacters, the compile can throw or miss, and the empty
                // catch then leaves the text unstyled. Only the first match is styled.
                val matcher = Pattern.compile(boldText).matcher(helpText)
                if (matcher.find()) {
                    spanText.setSpan(
                            ForegroundColorSpan((ContextCompat.getColor(requireContext, R.color.colorPrimary))),
                            matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                            StyleSpan(Typeface.BOLD),
                            matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (e: Exception) {
            }

            it.text = spanText
        }
        // Glide ties these image loads to this fragment's lifecycle, so they are cancelled when
        // the fragment goes away.
        Glide
                .with(this)
                .load(R.drawable.img_fbtab_howto1)
                .into(requireView().findViewById<ImageView>(R.id.ivHelp1))

        // Same highlight-first-occurrence routine as the first help text, using the second help
        // string and its sub-label.
        requireView().findViewById<AppCompatTextView>(R.id.tvHelp2)?.let {
            val requireContext = requireContext()
            val boldText =
                    requireContext.getString(R.string.facebook_help_2_sub).uppercase(Locale.getDefault())
            val helpText = requireContext.getString(R.string.facebook_help_2_new, boldText)
            val spanText = SpannableString(helpText)

            try {
                val matcher = Pattern.compile(boldText).matcher(helpText)
                if (matcher.find()) {
                    spanText.setSpan(
                            ForegroundColorSpan((ContextCompat.getColor(requireContext, R.color.colorPrimary))),
                            matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                            StyleSpan(Typeface.BOLD),
                            matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (e: Exception) {
            }

            it.text = spanText
        }
        Glide
                .with(this)
                .load(R.drawable.img_fbtab_howto2)
                .into(requireView().findViewById<ImageView>(R.id.ivHelp2))

        Glide
                .with(this)
                .load(R.drawable.img_fbtab_howto3)
                .into(requireView().findViewById<ImageView>(R.id.ivHelp3))

        // Same routine again, highlighting the uppercased download label inside the fourth help
        // sentence.
        requireView().findViewById<AppCompatTextView>(R.id.tvHelp4)?.let {
            val requireContext = requireContext()
            val boldText = requireContext.getString(R.string.download).uppercase(Locale.getDefault())
            val helpText = requireContext.getString(R.string.facebook_help_4, boldText)
            val spanText = SpannableString(helpText)

            try {
                val matcher = Pattern.compile(boldText).matcher(helpText)
                if (matcher.find()) {
                    spanText.setSpan(
                            ForegroundColorSpan((ContextCompat.getColor(requireContext, R.color.colorPrimary))),
                            matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                            StyleSpan(Typeface.BOLD),
                            matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (e: Exception) {
            }

            it.text = spanText
        }
        Glide
                .with(this)
                .load(R.drawable.img_fbtab_howto4)
                .into(requireView().findViewById<ImageView>(R.id.ivHelp4))

        // The guide's dismiss button is handled by FacebookGuideDismissClickListener, which
        // receives this fragment.
        requireView()
                .findViewById<MaterialButton>(R.id.btnBrowserFacebook)
                ?.setOnClickListener(FacebookGuideDismissClickListener(this))
    }

    override fun onResumeEvent() {
        setHasOptionsMenu(true)

        // The job is kept in resumeEventJob. The state check after the 5-second delay ensures the
        // screen view is only logged if the fragment is still resumed when the wait ends.
        resumeEventJob = lifecycleScope.launchWhenResumed {
            delay(5 * 1000)
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                Timber.d("Log event open: ${BrowserFragment::class.java.simpleName}")
                AppUtils.logScreenView("BrowserFragment", BrowserFragment::class.java.toString())
            }
        }
    }

    /**
     * Shows either the browser or the error container depending on connectivity, and hides the
     * guide in both cases. It does nothing without a context and always returns false.
     */
    fun updateNetworkState(): Boolean {
        context?.let {
            val isNetworkAvailable = AppUtils.isNetworkAvailable(it)

            if (isNetworkAvailable) {
                view?.findViewById<CoordinatorLayout>(R.id.browserContainer)?.isVisible = true
                view?.findViewById<ConstraintLayout>(R.id.networkErrorContainer)?.isVisible = false
                view?.findViewById<ConstraintLayout>(R.id.browserFacebookGuide)?.isVisible = false
            } else {
                view?.findViewById<CoordinatorLayout>(R.id.browserContainer)?.isVisible = false
                view?.findViewById<ConstraintLayout>(R.id.networkErrorContainer)?.isVisible = true
                view?.findViewById<ConstraintLayout>(R.id.browserFacebookGuide)?.isVisible = false
            }
        }

        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_facebook_fragment, menu)
    }

    /**
     * Accessor used by the listener classes that receive this fragment. It throws if called before
     * sharedPreferences is assigned.
     */
    fun getSharedPreferences(): SharedPreferences {
        return sharedPreferences
    }

    fun getViewModel(): MainDownloadViewModel {
        return viewModel
    }

    /**
     * goBack returns Unit, which is never null. The elvis branch therefore runs only when webView
     * is null or has no history, and then MainActivity is asked to confirm exit.
     */
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.d("handleOnBackPressed")
            webView?.takeIf { it.canGoBack() }?.goBack()
                    ?: run { (activity as MainActivity?)?.confirmExit() }
        }
    }

    /**
     * Runs in a fixed order: connectivity check, URL bar text, page load, then two javascript:
     * URLs evaluated against the WebView.
     */
    fun loadUrl(url: String) {
        updateNetworkState()
        view?.findViewById<AppCompatTextView>(R.id.tvUrl)?.text = url
        webView?.loadUrl(url)
        // For each div whose data-sigil contains inlineVideo, the script deletes that sigil so a
        // rerun skips it and shows its first sigil child. It then parses data-store as JSON and
        // gets the thumbnail and audio URLs through the bridge. Finally it sets an onClick that
        // passes src, videoID, imageUrl and audioUrl as double-quoted strings to
        // processFacebookVideo. All video elements are then paused, stripped of controls and
        // hidden.
        webView?.loadUrl("javascript:(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1) {delete el[i].dataset.sigil;var childNodes = el[i].querySelectorAll('div[data-sigil]');childNodes[0].style.display='block';var jsonData = JSON.parse(el[i].dataset.store);console.log(JSON.stringify(jsonData));var innerHtml = el[i].innerHTML;var imageUrl = VideoDownloader.processFacebookThumbnailUrl(innerHtml);console.log('imageUrl', imageUrl);var dashManifest = jsonData['dashManifest'];var audioUrl = VideoDownloader.processFacebookAudioUrl(dashManifest);console.log(dashManifest);el[i].setAttribute('onClick', 'VideoDownloader.processFacebookVideo(\"'+ jsonData['src'] +'\",\"'+ jsonData['videoID']+'\",\"' + imageUrl + '\", \"' + audioUrl + '\");');}}var videos = document.getElementsByTagName('video'); console.log(videos.length);for(var i=0;i<videos.length; i++){var video = videos[i];video.pause();video.controls = false;video.style.display = 'none';}})()")
        // Assigns prepareVideo as the window's load handler.
        webView?.loadUrl("javascript:( window.onload = prepareVideo; )()")
    }

    override fun onDestroyView() {
        onBackPressedCallback.remove()
        super.onDestroyView()
    }

    /**
     * Logout clears cookies, then the WebView cache and history, and reloads the home page. API 22
     * and above uses the asynchronous removeAllCookies plus flush; older versions clear through
     * CookieSyncManager. Help shows the guide in place of the browser and sets the guide flag.
     * Both cases return the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_logout -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    CookieManager.getInstance().removeAllCookies(null)
                    CookieManager.getInstance().flush()
                } else {
                    val cookieSyncMngr =
                            CookieSyncManager.createInstance(context)
                    cookieSyncMngr.startSync()
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.removeAllCookie()
                    cookieManager.removeSessionCookie()
                    cookieSyncMngr.stopSync()
                    cookieSyncMngr.sync()
                }

                webView?.clearCache(true)
                webView?.clearHistory()
                webView?.loadUrl("https://www.facebook.com/")
            }

            R.id.action_help -> {
                view?.findViewById<CoordinatorLayout>(R.id.browserContainer)?.isVisible = false
                view?.findViewById<ConstraintLayout>(R.id.networkErrorContainer)?.isVisible = false
                view?.findViewById<ConstraintLayout>(R.id.browserFacebookGuide)?.isVisible = true
                view?.findViewById<ProgressBar>(R.id.progressBar)?.isVisible = false

                getSharedPreferences().edit {
                    putBoolean("guide_browse_fb", true)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        (EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this))
    }

    /**
     * The badge is shown before the null check on currentVideo, so it appears even when nothing is
     * downloaded.
     */
    @AfterPermissionGranted(1001)
    fun performDownload() {
        (activity as MainActivity?)?.setBadgeVisible(true)

        currentVideo?.let {
            AppUtils.logEvent("download_from_browser_fragment")

            viewModel.startDownload(
                    it,
                    connectionCount = Firebase.remoteConfig.getLong("download_connection_count").toInt()
            )
        }

        // Exactly one of the two is shown: the interstitial ad appears only when
        // maybeShowRatingDialog reports that it showed no dialog.
        if (!AppUtils.maybeShowRatingDialog(requireActivity(), childFragmentManager)) {
            AdManager.showInterstitialAd(requireActivity())

        }
    }

    /**
     * Called from page script on the WebView's bridge thread, not the main thread. The four
     * strings go into the sheet's arguments under the same key names, and every click creates a
     * new sheet.
     */
    @JavascriptInterface
    fun processFacebookVideo(vidData: String, vidId: String, imageUrl: String, audioUrl: String) {
        val bundle = bundleOf("vidData" to vidData, "vidId" to vidId, "imageUrl" to imageUrl, "audioUrl" to audioUrl)
        DownloadOptionsBottomSheet().apply {
            onSdChanged = DownloadOptionCallback(0, this@BrowserFragment)
            onHdChanged = DownloadOptionCallback(1, this@BrowserFragment)
            arguments = bundle
            show(this@BrowserFragment.childFragmentManager, "DownloadOptionsBottomSheet")
        }
    }

    @JavascriptInterface
    fun processFacebookThumbnailUrl(innerHtml: String): String {
        getViewModel()

        val styleAttribute = AppUtils.extractRegexGroup(innerHtml, "\"([^\"]+)\" data-sigil=\"playInlineVideo\"", 1)
        val decodedStyle = AppUtils.unescapeHtml(styleAttribute)
        val imagePath = AppUtils.extractRegexGroup(decodedStyle, "url([\\(\\'\\w\\d\\\\\\/ .\\-\\?]+)", 1)
        // Strips spaces, "('" and quotes, turns backslash escapes into percent codes, and decodes
        // only %3a, %3d and %26. For example, "('p?x\3d 1\26 y\3d 2'" becomes "p?x=1&y=2". Any
        // other escape stays percent-encoded.
        val imageUrl = AppUtils.unescapeHtml(imagePath).replace(" ", "").replace("('", "").replace("'", "").replace("\\", "%").replace("%3a", ":").replace("%3d", "=").replace("%26", "&")

        return imageUrl
    }

    @JavascriptInterface
    fun processFacebookAudioUrl(dashManifestData: String?): String {
        getViewModel()

        try {
            val byte = dashManifestData?.toByteArray(Charsets.UTF_8)
            if (byte != null) {
                val result = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ByteArrayInputStream(byte))

                val representationNodes = result.getElementsByTagName("Representation")
                val n = representationNodes.length

                if (n > 0) {
                    var index = 0

                    // do-while is safe here because n > 0 guarantees at least one item exists.
                    do {
                        val node = representationNodes.item(index++)

                        if (node.nodeType == Node.ELEMENT_NODE) {
                            val element = node as Element
                            if (element.hasAttribute("mimeType")) {
                                val mimeType = element.getAttribute("mimeType")
                                if (mimeType.contentEquals("audio/mp4")) {
                                    // getElementsByTagName searches all descendants, so the first
                                    // BaseURL nested anywhere under the matching Representation is
                                    // used.
                                    val baseUrlNode = element.getElementsByTagName("BaseURL")?.item(0)
                                    val audioBaseUrl = baseUrlNode?.textContent
                                    Timber.d("audioBaseUrl: $audioBaseUrl")
                                    return audioBaseUrl ?: ""
                                }
                            }
                        }
                    } while (index < n)
                }
            }
        } catch (e: Exception) {
            // Parse failures are only printed. Execution then falls through to the empty-string
            // return, so a bad manifest never propagates an exception into page script.
            e.printStackTrace()
        }

        return ""
    }
}
