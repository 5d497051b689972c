/*
 * Lets the user supply a video link by typing, pasting from the clipboard or receiving shared
 * text, and checks that link. It sends the link to the view model for extraction and shows the
 * returned sd, hd and audio entries, then starts or resumes a download of the one the user picks.
 * The view model's three LiveData fields carry the extraction result: `onExtractionSuccess` fills
 * them, observers react to them, and the download click handlers read them. The chosen entry is
 * kept in `mediaInfo`, which `startDownload` reads after the storage permission check.
 * `onViewInflated` must run before `onResumeEvent` or any click, because it sets the `lateinit`
 * fields they use.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.Manifest
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionSet


import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.exception.LiveStreamingVideoException
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.exception.LoginRequiredException
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.exception.NoVideoFoundException
import app.dialog.AppUtils
import app.dialog.MediaDownloadListener
import app.database.model.DownloadStatus
import app.database.model.Media
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import app.download.sheet.AskLoginBottomSheet
import app.ui.download.DownloadStatusUpdater
import app.notification.animation.Interpolators.FAST_OUT_SLOW_IN
import app.notification.animation.SequentialTransitionSet
import app.dialog.AppUtils.getCookie
import app.dialog.AppUtils.isValidUrl
import app.dialog.AppUtils.logEvent
import app.dialog.AppUtils.logScreenView
import app.dialog.AppUtils.launchSafely
import app.dialog.AppUtils.showSnackbar
import app.dialog.AppUtils.showMessage
import app.ui.listener.*
import app.viewmodel.ErrorCallback
import app.viewmodel.ExtractFacebookVideoInfo
import app.viewmodel.PasteLinkViewModel
import app.ads.AdManager
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

import java.net.MalformedURLException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlinx.coroutines.delay

/**
 * Overrides `getLayoutResId`, `onViewInflated` and `onResumeEvent` from `BaseViewStubFragment`.
 * The `lateinit` fields are first set in `onViewInflated`, so any code that reads them must run
 * after it.
 */
class PasteLinkFragment : BaseViewStubFragment() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Scoped to this fragment by `viewModels()`, so it survives configuration changes. Its results
     * outlive a recreated view, which is why the observers are attached again in each
     * `onViewInflated`.
     */
    val viewModel: PasteLinkViewModel by viewModels()
    /**
     * Stays null if there is no context at `onCreate`. Every use goes through `?.`, so a null
     * manager silently skips both clipboard reads and writes.
     */
    private var clipboardManager: ClipboardManager? = null
    /**
     * Built in `onViewInflated` from the inflated view. Reading it before then throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var videoInfoCardView: DownloadStatusUpdater
    /**
     * Opens the same preferences file that the extraction counters reopen by name later in this
     * class.
     */
    private lateinit var sharedPref: SharedPreferences
    @JvmField
    var mediaInfo: Media? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_paste_link
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched once per fragment instance, not once per view, so it stays valid across view
        // recreation.
        clipboardManager =
            context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    }

    /**
     * Wires link validation, the buttons, the three result observers and the how-to guide each
     * time the stub view is inflated.
     */
    override fun onViewInflated(inflatedView: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        videoInfoCardView = DownloadStatusUpdater(context, inflatedView)
        sharedPref = requireContext().getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)

        // Recolours the link on every edit. A link that passes `isValidUrl` clears any field error
        // and turns the text black. A link that fails only turns red and leaves any existing error
        // as it is.
        view?.findViewById<TextInputEditText>(R.id.tfLink)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val isValid = isValidUrl(s.toString())
                if (isValid) {
                    view?.findViewById<TextInputLayout>(R.id.tfInputLayout)?.error = null
                    requireView().findViewById<TextInputEditText>(R.id.tfLink).setTextColor(Color.BLACK)
                } else {
                    requireView().findViewById<TextInputEditText>(R.id.tfLink).setTextColor(Color.RED)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        view?.findViewById<MaterialButton>(R.id.btnPasteLink)?.setOnClickListener(StartClickListener(this))
        view?.findViewById<MaterialButton>(R.id.btnDownload)?.setOnClickListener(PasteClickListener(this))
        // The observers are bound to `viewLifecycleOwner`, so they stop at view destruction.
        // `onDestroyView` also removes them explicitly.
        viewModel.downloadLinkData.observe(viewLifecycleOwner, SdButtonObserver(this))
        viewModel.htmlResponseData.observe(viewLifecycleOwner, HdButtonObserver(this))
        viewModel.contentLengthData.observe(viewLifecycleOwner, AudioButtonObserver(this))
        view?.findViewById<MaterialButton>(R.id.btnHDDownload)
            ?.setOnClickListener { onHdDownloadClick(it) }
        view?.findViewById<MaterialButton>(R.id.btnSDDownload)
            ?.setOnClickListener { onSdDownloadClick(it) }
        view?.findViewById<MaterialButton>(R.id.btnAudioDownload)
            ?.setOnClickListener { onAudioDownloadClick(it) }
        view?.findViewById<MaterialButton>(R.id.btnOpen)?.setOnClickListener(PlayClickListener(this))
        view?.findViewById<MaterialButton>(R.id.btnWatch)?.setOnClickListener(PlayVideoClickListener(this))
        view?.findViewById<MaterialButton>(R.id.btnRepost)?.setOnClickListener(RepostClickListener(this))
        view?.findViewById<Button>(R.id.btnPause)?.setOnClickListener(DownloadClickListener(this))
        view?.findViewById<Button>(R.id.btnResume)
            ?.setOnClickListener(ConfirmDownloadClickListener(this))
        // The default of false means the guide is shown until the `guide_paste_link` flag is
        // stored as true.
        val showHelp = !sharedPref.getBoolean("guide_paste_link", false)
        view?.findViewById<LinearLayout>(R.id.pasteLinkFacebookGuide)?.visibility =
            if (showHelp) View.VISIBLE else View.GONE
        // The four guide steps alternate between HTML-coloured strings and strings styled by
        // `buildHighlighted`.
        view?.findViewById<TextView>(R.id.tvHelp1)?.text =
            Html.fromHtml(getString(R.string.facebook_how_to_1_color))
        view?.findViewById<TextView>(R.id.tvHelp2)?.text =
            buildHighlighted(requireContext(), R.string.open_something)
        view?.findViewById<TextView>(R.id.tvHelp3)?.text =
            Html.fromHtml(getString(R.string.facebook_how_to_2_color))
        view?.findViewById<TextView>(R.id.tvHelp4)?.text =
            buildHighlighted(requireContext(), R.string.share_with_app)
        // `Glide.with(this)` ties each image load to this fragment's lifecycle, so the loads are
        // cancelled when the fragment stops.
        Glide.with(this)
            .load(R.drawable.img_link_howto_fb1)
            .into(requireView().findViewById<ImageView>(R.id.ivHelp1))
        Glide.with(this)
            .load(R.drawable.img_link_howto_fb2)
            .into(requireView().findViewById<ImageView>(R.id.ivHelp2))
        Glide.with(this)
            .load(R.drawable.img_link_howto_fb3)
            .into(requireView().findViewById<ImageView>(R.id.ivHelp3))
        Glide.with(this)
            .load(R.drawable.img_link_howto_fb4)
            .into(requireView().findViewById<ImageView>(R.id.ivHelp4))
        view?.findViewById<MaterialButton>(R.id.btnOpenFacebook)
            ?.setOnClickListener(RetryClickListener(this))
    }

    // Formats the string with the upper-cased app name and highlights that name.
    private fun buildHighlighted(context: Context, @StringRes stringRes: Int): SpannableString {
        // Upper-casing uses the default locale, so the highlighted name can differ by device
        // language.
        val appName = context.getString(R.string.app_name).uppercase(Locale.getDefault())

        // The upper-cased name is passed as the format argument, so the resource string must
        // contain a placeholder for it.
        val rawString = context.getString(stringRes, appName)
        val spannableString = SpannableString(rawString)
        try {
            // The name is compiled as a regular expression. A name with regex metacharacters may
            // fail to match or throw; the throw is caught below, and the text is then returned
            // unstyled.
            val pattern = Pattern.compile(appName)
            val matcher = pattern.matcher(rawString)
            // `find()` runs once, so only the first occurrence is styled. For example, in "Open
            // APP, then share to APP", only the first "APP" gets colour and bold.
            if (matcher.find()) {
                val color = ContextCompat.getColor(context, R.color.colorPrimary)
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (ignored: Exception) {
        }
        return spannableString
    }

    /**
     * Enables the options menu and starts one coroutine, kept in `resumeEventJob`, that runs three
     * steps in order. It may reload the native ad, then fills the link from the last shared text
     * or the clipboard, then logs a screen view.
     */
    override fun onResumeEvent() {
        setHasOptionsMenu(true)
        Timber.d("onResumeEvent")
        // `launchWhenStarted` suspends the block whenever the lifecycle drops below STARTED and
        // continues it on return.
        resumeEventJob = lifecycleScope.launchWhenStarted {
            delay(300)
            logEvent("refresh_native_ad_in_paste_link_fragment")
            val loadedAd = nativeAd
            // The ad is reloaded unless the last request is younger than the refresh interval. For
            // example, a request made 45,000 ms ago gives 45 s; with an interval of 60, 45 < 60
            // sets `ignore` to true and no reload happens. With no ad loaded yet, `ignore` is
            // false.
            val ignore = if (loadedAd != null) {
                val diffTime = System.currentTimeMillis() - loadedAd.lastTimeRequest
                Timber.d("NativeAd load diff time: " + TimeUnit.MILLISECONDS.toSeconds(diffTime) + " - ignore: " + (TimeUnit.MILLISECONDS.toSeconds(diffTime) < AdManager.adConfiguration.refreshNativeAdInterval))
                TimeUnit.MILLISECONDS.toSeconds(diffTime) < AdManager.adConfiguration.refreshNativeAdInterval
            } else {
                false
            }
            if (!ignore) {
                // Non-admob ad types get a layout id of -1 instead of the admob native layout.
                AdManager.loadNativeAd(
                    requireContext(),
                    requireView().findViewById<FrameLayout>(R.id.nativeAdContainer),
                    this,
                    if (AdManager.adType == "admob") R.layout.layout_admob_native_ad else -1,
                    onAdReadyToShow = PasteLinkAdCallback(this@PasteLinkFragment),
                    onAdImpression = PasteLinkImpressionLogger
                )
            }
            // Shared text takes priority over the clipboard. Only a non-empty value that passes
            // `isValidUrl` is used; otherwise the clipboard is read.
            val sharedContent = viewModel.sharedPreferences.getString("last_shared_text", "") ?: ""
            if (sharedContent.isNotEmpty() && isValidUrl(sharedContent)) {
                view?.findViewById<EditText>(R.id.tfLink)?.setText(sharedContent)
                // Copying the link to the clipboard means a later `pasteFromClipboard` finds the
                // same text already in the field and skips a second extraction.
                val clip = ClipData.newPlainText("facebook_url", sharedContent)
                clipboardManager?.setPrimaryClip(clip)
                // Clearing the key consumes the shared link, so the next resume does not extract
                // it again.
                viewModel.sharedPreferences.edit {
                    putString("last_shared_text", "")
                }
                validateAndExtract()
            } else {
                pasteFromClipboard()
            }
            // Waits 5,000 ms and logs the screen view only if the fragment is still RESUMED by
            // then.
            delay(5000)
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                Timber.d("Log event open: PasteLinkFragment")
                logScreenView("PasteLinkFragment", PasteLinkFragment::class.java.toString())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_pastelink_fragment, menu)
    }

    /**
     * Hides the keyboard, then checks the link in stages: empty, `isValidUrl`, network, then
     * `URLUtil.isValidUrl`. Only after all of these does it launch extraction in the view model
     * scope with success and failure callbacks.
     */
    fun validateAndExtract() {
        activity?.let {
            // `view!!` throws if the activity is present but the view is already gone.
            val rootView = view!!
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(rootView.windowToken, 0)
        }

        val text = view?.findViewById<TextInputEditText>(R.id.tfLink)?.text?.toString()
        // An empty field gets the "blank" error; text that fails `isValidUrl` gets the "unvalid"
        // error in the `else` branch at the end.
        if (text.isNullOrEmpty()) {
            view?.findViewById<TextInputLayout>(R.id.tfInputLayout)
                ?.error = getString(R.string.video_link_is_blank)
            return
        }

        if (isValidUrl(view?.findViewById<TextInputEditText>(R.id.tfLink)?.text!!.toString())) {
            view?.findViewById<TextInputLayout>(R.id.tfInputLayout)?.error = null

            val isNetworkAvailable = AppUtils.isNetworkAvailable(requireContext())
            // The network check runs before any UI change, so when offline the buttons stay
            // enabled. Only a snackbar with a settings action appears.
            if (!isNetworkAvailable) {
                view?.findViewById<ScrollView>(R.id.scrollView)?.let { scrollView ->
                    showSnackbar(
                        scrollView,
                        R.string.network_error,
                        R.string.settings
                    ) { startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
                }
                return
            }
            // Disabling both link buttons blocks a second extraction while one is running.
            // `resetButtons` and the failure callback enable them again.
            view?.findViewById<MaterialButton>(R.id.btnPasteLink)?.isEnabled = false
            view?.findViewById<MaterialButton>(R.id.btnDownload)?.isEnabled = false

            resetVideoInfoCard()
            videoInfoCardView.showLoadingScreen(true)
            // Cleared before the new run so that nothing from a previous link survives into this
            // extraction.
            viewModel.extractedMedia = null
            val videoUrl = requireView().findViewById<TextInputEditText>(R.id.tfLink).text.toString()
            val cookie = getCookie(requireContext())
            // Posts the map's "sd", "hd" and "audio" entries into the three LiveData fields; a
            // missing key posts null. The casts assume the fields are `MutableLiveData`, and
            // `setValue` must run on the main thread.
            val onExtractionSuccess: (Map<String, Media?>) -> Unit = { mediaMaps ->
                (viewModel.downloadLinkData as MutableLiveData<Media?>).value = mediaMaps["sd"]
                (viewModel.htmlResponseData as MutableLiveData<Media?>).value = mediaMaps["hd"]
                (viewModel.contentLengthData as MutableLiveData<Media?>).value = mediaMaps["audio"]
                viewModel.downloadLinkData.value?.takeIf { it.fileSize <= 0L }?.let {
                    viewModel.getContentLengthFromVideoUrl(
                        it.url, ContentLengthCallback(
                            0,
                            it,
                            viewModel
                        )
                    )
                }
                viewModel.htmlResponseData.value?.takeIf { it.fileSize <= 0L }?.let {
                    viewModel.getContentLengthFromVideoUrl(
                        it.url, ContentLengthCallback(
                            1,
                            it,
                            viewModel
                        )
                    )
                }
                viewModel.contentLengthData.value?.takeIf { it.fileSize <= 0L }?.let { media ->
                    viewModel.getContentLengthFromVideoUrl(
                        media.url,
                        ContentLengthCallback(2, media, viewModel)
                    )
                }
                resetButtons(this@PasteLinkFragment)
                view?.findViewById<ConstraintLayout>(R.id.rootLayout)?.let {
                    // Animates the switch from the loading screen to the video info layout with
                    // the shared `transitionSet`.
                    TransitionManager.beginDelayedTransition(it, transitionSet)
                }
                videoInfoCardView.showLayoutVideoInfo()
                videoInfoCardView.updateUIButton()
            }
            // Resets the card and buttons, then branches on the exception type. It is also called
            // directly with a `MalformedURLException`, which falls into the general branch.
            val onExtractionFailed: (Throwable, String) -> Unit = { throwable, failedUrl ->
                Timber.d("onExtractFailed: $throwable - $failedUrl")
                resetVideoInfoCard()
                resetButtons(this@PasteLinkFragment)
                view?.findViewById<MaterialButton>(R.id.btnPasteLink)?.isEnabled = true
                view?.findViewById<MaterialButton>(R.id.btnDownload)?.isEnabled = true
                if (throwable is LoginRequiredException) {
                    // The login sheet is added to `childFragmentManager` only while a context is
                    // attached, so it is removed together with this fragment.
                    logEvent("login_require_for_private_post")
                    context?.also {
                        val bottomSheet =
                            AskLoginBottomSheet(LoginSheetAction(this))
                        childFragmentManager.beginTransaction()
                            .add(bottomSheet, "AskLoginBottomSheet")
                            .commit()
                    }
                } else if (throwable is NoVideoFoundException) {
                    logEvent(
                        "no_video_found",
                        bundleOf("videoUrl" to failedUrl)
                    )
                    view?.findViewById<ScrollView>(R.id.scrollView)?.let { scrollView ->
                        showSnackbar(
                            scrollView,
                            R.string.no_video_found,
                            -1
                        ) {}
                    }
                } else {
                    // A live-stream failure shows its warning and then still goes through the
                    // general logging, counting and messaging below it.
                    if (throwable is LiveStreamingVideoException) {
                        view?.findViewById<ScrollView>(R.id.scrollView)?.let { scrollView ->
                            showSnackbar(
                                scrollView,
                                R.string.live_streaming_video_warning,
                                -1
                            ) {}
                        }
                    }
                    logEvent(
                        "extract_failed", bundleOf(
                            "cause" to throwable.message,
                            "videoUrl" to failedUrl
                        )
                    )
                    context?.also {
                        val prefs = it.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
                        // Counts failures in the shared preferences file; for example, a stored 2
                        // becomes 3.
                        val failedCount = prefs.getLong("extracted_failed", 0L)
                        prefs.edit {
                            putLong("extracted_failed", failedCount + 1L)
                        }
                        // Checks the network again at failure time, so a connection lost during
                        // extraction shows the settings snackbar instead of the general message.
                        if (!AppUtils.isNetworkAvailable(it)) {
                            view?.findViewById<ScrollView>(R.id.scrollView)?.let { scrollView ->
                                showSnackbar(
                                    scrollView,
                                    R.string.network_error,
                                    R.string.settings,
                                    OpenWirelessSettingsAction(this)
                                )
                            }
                        } else {
                            showMessage(it, "Something went wrong. Please try again!")
                        }
                    }
                }
            }
            // Text that passed `AppUtils.isValidUrl` but fails `URLUtil.isValidUrl` is reported
            // through the failure path rather than the field error.
            if (!URLUtil.isValidUrl(videoUrl)) {
                onExtractionFailed(MalformedURLException(), videoUrl)
            } else {
                Timber.d("Video mobile url: $videoUrl")
                // Uses the application context from the view model, so this counter write does not
                // depend on the fragment still being attached.
                val appContext: Context = viewModel.getApplication<Application>()
                logEvent("extracted_count")
                val prefs = appContext.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
                // Increments the count before launching, so every attempt is counted whether it
                // succeeds or fails; for example, 4 becomes 5.
                val extractedCount = prefs.getLong("extracted_count", 0L)
                prefs.edit {
                    putLong("extracted_count", extractedCount + 1L)
                }
                // Runs in `viewModelScope`, so extraction continues across view recreation.
                // `ErrorCallback` routes thrown errors, together with the URL, to the same failure
                // lambda.
                launchSafely(
                    viewModel.viewModelScope,
                    ErrorCallback(onExtractionFailed, videoUrl),
                    ExtractFacebookVideoInfo(
                        viewModel, videoUrl,
                        cookie, onExtractionFailed,
                        onExtractionSuccess
                    )
                )
            }
        } else {
            view?.findViewById<TextInputLayout>(R.id.tfInputLayout)
                ?.error = getString(R.string.video_link_is_unvalid)
        }
    }

    /**
     * Animates back to the default card layout, and is used both before a new extraction and after
     * a failure.
     */
    private fun resetVideoInfoCard() {
        view?.findViewById<ConstraintLayout>(R.id.rootLayout)?.let {
            TransitionManager.beginDelayedTransition(it, transitionSet)
        }
        videoInfoCardView.showLayoutDefault()
    }

    override fun onDestroyView() {
        viewModel.downloadLinkData.removeObservers(viewLifecycleOwner)
        viewModel.htmlResponseData.removeObservers(viewLifecycleOwner)
        viewModel.contentLengthData.removeObservers(viewLifecycleOwner)
        // `instance!!` throws if the listener singleton is null when the view is destroyed.
        MediaDownloadListener.instance!!.destroy()
        super.onDestroyView()
    }

    fun openFacebookApp() {
        activity?.also {
            // `getLaunchIntentForPackage` returns null when the package has no launchable activity
            // for this app, and that case shows the toast.
            val intent = it.packageManager.getLaunchIntentForPackage("com.facebook.katana")
            if (intent == null) {
                activity?.run {
                    val toast = Toast.makeText(
                        this,
                        R.string.facebook_app_not_installing_on_your_phone,
                        Toast.LENGTH_SHORT
                    )
                    // Places the toast at the bottom with a 185-pixel vertical offset.
                    toast.setGravity(Gravity.BOTTOM, 0, 185)
                    toast.show()
                }
            } else {
                // `FLAG_ACTIVITY_NEW_TASK` starts the other app in its own task rather than on top
                // of this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    /**
     * Always hides the guide first. It reads only the first clip item and extracts only when that
     * text is non-empty, passes `URLUtil.isValidUrl` and differs from the field. For example, a
     * clip equal to the current link does nothing.
     */
    fun pasteFromClipboard() {
        view?.findViewById<LinearLayout>(R.id.pasteLinkFacebookGuide)?.visibility = View.GONE
        val data = clipboardManager?.primaryClip
        if (data != null && data.itemCount > 0) {
            val item = data.getItemAt(0)
            Timber.d("Paste link: " + item.text)
            if (!item.text.isNullOrEmpty()) {
                if (URLUtil.isValidUrl(item.text.toString())) {
                    if (item.text.toString() != requireView().findViewById<TextInputEditText>(R.id.tfLink).text.toString()) {
                        view?.findViewById<EditText>(R.id.tfLink)?.setText(item.text)
                        validateAndExtract()
                    }
                }
            }
        }
    }

    /**
     * Returns false for every item, including the two it handles.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.action_open_facebook -> openFacebookApp()
            item.itemId == R.id.action_help -> {
                view?.findViewById<LinearLayout>(R.id.pasteLinkFacebookGuide)?.visibility = View.VISIBLE
                // Scrolls to the guide's bottom edge after making it visible; `!!` assumes the
                // guide view exists.
                view?.findViewById<ScrollView>(R.id.scrollView)
                    ?.scrollTo(0, view?.findViewById<LinearLayout>(R.id.pasteLinkFacebookGuide)!!.bottom)
            }
        }
        return false
    }

    /**
     * EasyPermissions calls this method again when request 1001 grants every requested permission.
     * `onRequestPermissionsResult` forwards results so that this happens.
     */
    @AfterPermissionGranted(1001)
    private fun startDownload() {
        if (EasyPermissions.hasPermissions(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            val isNetworkAvailable = AppUtils.isNetworkAvailable(requireContext())
            if (!isNetworkAvailable) {
                // Offline downloads stop here, and the snackbar offers the wireless settings
                // screen.
                val snackbar = Snackbar.make(
                    requireView().findViewById<View>(R.id.scrollView),
                    R.string.network_error,
                    Snackbar.LENGTH_LONG
                )
                snackbar.setAction(R.string.settings, PasteLinkWirelessSettingsClickListener(this))
                snackbar.show()
                return
            }
            // Nothing happens if no entry has been chosen.
            mediaInfo?.also { newMedia ->
                lifecycleScope.launchWhenResumed {
                    // An existing record with the same videoId and contentType replaces mediaInfo,
                    // and the status checks below read that record.
                    val oldMedia = MediaDatabase.getInstance(requireContext())
                        .mediaDao().findMedia(newMedia.videoId, newMedia.contentType)
                    TransitionManager.beginDelayedTransition(
                        requireView().findViewById<ViewGroup>(R.id.rootLayout),
                        transitionSet
                    )
                    view?.findViewById<ConstraintLayout>(R.id.buttonGroups)?.visibility = View.GONE
                    view?.findViewById<ConstraintLayout>(R.id.downloadingGroup)?.visibility = View.VISIBLE
                    // A stored record that is already COMPLETED shows the completed state and
                    // returns. The badge, progress bar, download and ad steps are skipped.
                    oldMedia?.also { media ->
                        mediaInfo = media
                        if (media.status === DownloadStatus.COMPLETED) {
                            videoInfoCardView.updateDownloadCompleted()
                            return@launchWhenResumed
                        }
                    }
                    (activity as MainActivity?)?.setBadgeVisible(true)
                    view?.findViewById<LinearProgressIndicator>(R.id.downloadProgress)?.visibility = View.VISIBLE
                    logEvent("download_from_paste_link")
                    // The status of the stored record, or of the new entry if there is none, picks
                    // the path. UNKNOWN starts a new download with callback index 0. Any other
                    // non-COMPLETED status resumes with index 1 and switches the buttons to show
                    // pause.
                    if ((oldMedia ?: newMedia).status === DownloadStatus.UNKNOWN) {
                        viewModel.startDownload(
                            newMedia,
                            null,
                            getRemoteConfigLong(),
                            StatusCallback(0, this@PasteLinkFragment)
                        )
                    } else if ((oldMedia ?: newMedia).status !== DownloadStatus.COMPLETED) {
                        viewModel.resumeDownloadTask(
                            oldMedia ?: newMedia,
                            null,
                            getRemoteConfigLong(),
                            StatusCallback(1, this@PasteLinkFragment)
                        )
                        view?.findViewById<Button>(R.id.btnPause)?.visibility = View.VISIBLE
                        view?.findViewById<Button>(R.id.btnResume)?.visibility = View.GONE
                    }
                    // The interstitial ad is shown only when no rating dialog is shown.
                    if (!AppUtils.maybeShowRatingDialog(
                            requireActivity(),
                            childFragmentManager
                        )
                    ) {
                        AdManager.showInterstitialAd(requireActivity())
                    }
                }
            }
        } else {
            // Uses the same request code 1001 as the annotation, so a grant re-enters
            // `startDownload`.
            EasyPermissions.requestPermissions(
                this,
                "",
                1001,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    private fun getRemoteConfigLong(): Int {
        // Reads the remote value as a Long and narrows it to Int; for example, 3L becomes 3. An
        // unset key yields the library's default of 0.
        return Firebase.remoteConfig.getLong("download_connection_count").toInt()
    }

    /**
     * Shared by every delayed transition in this class. It runs a bounds change together with a
     * fade that plays out and then in, in sequence.
     */
    private val transitionSet: TransitionSet = TransitionSet().apply {
        ordering = TransitionSet.ORDERING_TOGETHER
        interpolator = FAST_OUT_SLOW_IN
        addTransition(ChangeBounds())
        addTransition(SequentialTransitionSet().apply {
            addTransition(Fade(Fade.OUT))
            addTransition(Fade(Fade.IN))
        })
    }

    /**
     * Hides the loading screen and enables the card buttons and both link buttons. It is called
     * after both successful and failed extractions.
     */
    private fun resetButtons(fragment: PasteLinkFragment) {
        fragment.view?.findViewById<ConstraintLayout>(R.id.rootLayout)?.let {
            TransitionManager.beginDelayedTransition(it, fragment.transitionSet)
        }
        fragment.videoInfoCardView.showLoadingScreen(false)
        fragment.videoInfoCardView.setEnabledButtons(true)
        fragment.view?.findViewById<MaterialButton>(R.id.btnPasteLink)?.isEnabled = true
        fragment.view?.findViewById<MaterialButton>(R.id.btnDownload)?.isEnabled = true
    }

    /**
     * The sd, hd and audio handlers differ only in their source LiveData. Each acts only when that
     * entry's URL is non-empty, and sets `mediaInfo` before `startDownload` reads it.
     */
    private fun onSdDownloadClick(view: View) {
        if (!viewModel.downloadLinkData.value?.url.isNullOrEmpty()) {
            mediaInfo = viewModel.downloadLinkData.value
            startDownload()
        }
    }

    private fun onAudioDownloadClick(view: View) {
        if (!viewModel.contentLengthData.value?.url.isNullOrEmpty()) {
            mediaInfo = viewModel.contentLengthData.value
            startDownload()
        }
    }

    private fun onHdDownloadClick(view: View) {
        if (!viewModel.htmlResponseData.value?.url.isNullOrEmpty()) {
            mediaInfo = viewModel.htmlResponseData.value
            startDownload()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwarding here lets EasyPermissions call the `@AfterPermissionGranted(1001)` method
        // once the permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
