/*
 * Gathers static helpers used across the app: pixel conversion, toasts and snackbars, analytics
 * events, size and duration formatting, cookie lookup, coroutine launching with an error callback,
 * MediaStore queries, connectivity checks and the rating prompt gate. The ad gates reduce to
 * isNetworkAvailable, which reads getNetworkType, so ads follow connectivity alone.
 * getVideoDuration reads the MediaStore duration column from Android 10 on, and below that goes
 * through getFilePath and MediaMetadataRetriever. maybeShowRatingDialog combines counters from the
 * shared preferences file with Remote Config thresholds before it opens either an in-app review or
 * its own dialog. The showMessage, showToast and logEvent overloads all end in one Toast call and
 * one Analytics call.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.webkit.CookieManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.review.InAppReviewHelper
import com.android.volley.Cache
import com.android.volley.NetworkResponse
import com.android.volley.toolbox.HttpHeaderParser
import com.liulishuo.okdownload.core.Util
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.commons.lang3.math.NumberUtils
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object AppUtils {
    /**
     * Name of the private SharedPreferences file that getCookie reads; maybeShowRatingDialog opens
     * the same file by its literal name.
     */
    private const val PREFERENCES = "downloader-for-fb"
    /**
     * Address whose WebView cookies getSavedCookie returns.
     */
    private const val FACEBOOK_URL = "https://www.facebook.com"

    /**
     * Multiplies by the device display density and truncates toward zero, so at density 2.75 a
     * value of 10 dp gives 27 px rather than 28.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    /**
     * The gate for loading and showing ads. The app has no paid tier, so ads are shown whenever a
     * network can reach the ad service.
     */
    @JvmStatic
    fun shouldShowAds(context: Context): Boolean = isNetworkAvailable(context)

    /**
     * The gate for starting the ad SDKs and preloading; the same as the gate for showing them.
     */
    @JvmStatic
    fun canShowAds(context: Context): Boolean = shouldShowAds(context)

    /**
     * True only while the fragment is added, not being removed or detached, and its host activity
     * exists and is not finishing.
     */
    @JvmStatic
    fun isFragmentAlive(fragment: Fragment): Boolean {
        val activity = fragment.activity
        return fragment.isAdded && !fragment.isRemoving && !fragment.isDetached && activity != null && !activity.isFinishing
    }

    /**
     * Short toast; every showMessage, showToast and showToastResource overload ends up here.
     */
    @JvmStatic
    fun showMessage(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    /**
     * The resource is resolved before the toast is built, so an invalid id throws here.
     */
    @JvmStatic
    fun showMessage(context: Context, @StringRes messageId: Int) = showMessage(context, context.getString(messageId))

    /**
     * Same as showMessage with a resource id.
     */
    @JvmStatic
    fun showToast(context: Context, @StringRes messageId: Int) = showMessage(context, messageId)

    /**
     * Does nothing when the fragment has no context, that is, when it is not attached.
     */
    @JvmStatic
    fun showToast(fragment: Fragment, message: String) {
        fragment.context?.let { showMessage(it, message) }
    }

    /**
     * Another alias of showMessage with a resource id.
     */
    @JvmStatic
    fun showToastResource(context: Context, @StringRes messageId: Int) = showMessage(context, messageId)

    /**
     * Sends the event to Firebase Analytics; params may be null for an event without parameters,
     * and logEventWithParams and trackEvent both forward here.
     */
    @JvmStatic
    fun logEvent(event: String, params: Bundle? = null) = Firebase.analytics.logEvent(event, params)

    @JvmStatic
    fun logEventWithParams(event: String, params: Bundle) = logEvent(event, params)

    @JvmStatic
    fun trackEvent(event: String) = logEvent(event)

    /**
     * Logs that a screen was shown, as Firebase's screen_view event with the screen's name and
     * class.
     */
    @JvmStatic
    fun logScreenView(screenName: String, screenClass: String) = logEvent(
        "screen_view",
        Bundle().apply {
            putString("screen_name", screenName)
            putString("screen_class", screenClass)
        }
    )

    /**
     * Extension that sends the receiver string to Timber at debug level.
     */
    fun String.logD() = Timber.d(this)

    /**
     * True for a web address (http, https or a bare host with a path), e.g. a post's link.
     */
    @JvmStatic
    fun isValidUrl(url: String): Boolean = url.isNotBlank() && Patterns.WEB_URL.matcher(url.trim()).matches()

    /**
     * A long snackbar with the message; actionId -1 means no action button.
     */
    @JvmStatic
    fun showSnackbar(view: View, @StringRes messageId: Int, @StringRes actionId: Int, action: () -> Unit) {
        val snackbar = Snackbar.make(view, messageId, Snackbar.LENGTH_LONG)
        // Any id other than -1 is taken as the action label's string resource, and the lambda runs
        // when that button is pressed.
        if (actionId != -1) snackbar.setAction(actionId) { action() }
        snackbar.show()
    }

    /**
     * True for a non-empty string of decimal digits only, e.g. "1048576".
     */
    fun String.isNumberDigit(): Boolean = NumberUtils.isDigits(this)

    /**
     * Delegates to OkDownload's Util.humanReadableBytes with si set to true, so units step by 1000
     * rather than 1024.
     */
    @JvmStatic
    fun formatFileSize(size: Long): String = Util.humanReadableBytes(size, true)

    /**
     * Extension form of formatFileSize for a byte count.
     */
    fun Long.bytesToSizeAsString(): String = formatFileSize(this)


    /**
     * "mm:ss" under an hour, "hh:mm:ss" from an hour on; 125000 ms gives "02:05". A negative
     * value gives its size, as callers write the sign themselves.
     */
    @JvmStatic
    fun formatDuration(milliseconds: Long): String {
        val size = Math.abs(milliseconds)
        val hours = TimeUnit.MILLISECONDS.toHours(size)
        // Minutes and seconds wrap at 60 while hours keep growing, so 90061000 ms (25 h 1 min 1 s)
        // gives "25:01:01".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(size) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(size) % 60
        return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds)
        else String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * The Facebook session cookie ("c_user=<id>;") stored at login, sent with page requests.
     */
    @JvmStatic
    fun getCookie(context: Context): String =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("cookie", "") ?: ""

    /**
     * The cookies the WebView holds for Facebook, or "" when there are none.
     */
    @JvmStatic
    fun getSavedCookie(context: Context): String = CookieManager.getInstance().getCookie(FACEBOOK_URL) ?: ""

    /**
     * Launches block in scope; a failure goes to onError instead of crashing the app.
     */
    @JvmStatic
    fun launchSafely(scope: CoroutineScope, onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(CoroutineExceptionHandler { _, throwable -> onError(throwable) }, block = block)

    /**
     * Same as launchSafely under another name; as with any CoroutineExceptionHandler, a
     * cancellation does not reach onError.
     */
    @JvmStatic
    fun launchCatching(scope: CoroutineScope, onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
        launchSafely(scope, onError, block)

    /**
     * Delegates to Volley: the charset parameter of the Content-Type header, or defaultCharset
     * when there is none.
     */
    @JvmStatic
    fun parseCharset(headers: Map<String, String>, defaultCharset: String): String =
        HttpHeaderParser.parseCharset(headers, defaultCharset)

    /**
     * Delegates to Volley, which returns null when the response's cache headers forbid caching,
     * such as no-cache or no-store.
     */
    @JvmStatic
    fun parseCacheHeaders(response: NetworkResponse): Cache.Entry? = HttpHeaderParser.parseCacheHeaders(response)

    /**
     * The file path of a MediaStore content URI (its DATA column), or null when it has none.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getFilePath(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }

    /**
     * Applies a fixed chain of replacements in order, so "&#123;a&#125; &gt; b" gives "{a} > b";
     * entities not listed, such as "&nbsp;", pass through unchanged.
     */
    @JvmStatic
    fun unescapeHtml(text: String): String {
        if (text.isEmpty()) return ""

        return text
            .replace("&#123;", "{") // Basic substitutions
            .replace("&#125;", "}") // Basic substitutions
            .replace("&gt;", ">")
            .replace("&lt;", "<")
            .replace("&quot;", "\"")
            .replace("&apos;", "'")  // XML character entity reference
            .replace("&#039;", "'")  // HTML numeric character reference
            .replace("&#39;", "'")   // HTML numeric reference
            // Last, so that an escaped entity such as "&amp;lt;" is not decoded twice.
            .replace("&amp;", "&")   // HTML character entity references
    }

    /**
     * Returns the video length in milliseconds, or 0 when no row or metadata is found or any step
     * throws; exceptions are printed, not rethrown.
     */
    @JvmStatic
    fun getVideoDuration(context: Context, videoUri: String): Long {
        var mediaDuration: Long = 0
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Timber.d("videoUri: $videoUri")
                val videoId = Uri.parse(videoUri).lastPathSegment
                // This local shadows the parameter, so the query runs against the external video
                // collection rather than the URI passed in.
                val videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val selection = "${MediaStore.Video.Media._ID}=?"
                val selectionArgs = arrayOf(videoId)
                val projection = arrayOf(MediaStore.Video.Media.DURATION)

                context.contentResolver.query(videoUri, projection, selection, selectionArgs, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // A missing DURATION column throws from getColumnIndexOrThrow and is
                        // caught below, leaving 0.
                        mediaDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                    }
                }
            } else {
                // Below Android 10 the file path from the DATA column goes to the retriever;
                // without a path the duration stays 0.
                val retriever = MediaMetadataRetriever()
                val uri = Uri.parse(videoUri)
                val filePath = getFilePath(context, uri)

                if (!filePath.isNullOrEmpty()) {
                    retriever.setDataSource(filePath)
                    val timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // The metadata is a string of milliseconds; a value that is not numeric throws
                    // NumberFormatException, which is caught below.
                    if (!TextUtils.isEmpty(timeString)) mediaDuration = timeString!!.toLong()
                    retriever.release()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Timber.d("File duration: $mediaDuration")
        return mediaDuration
    }

    /**
     * Returns network connectivity type:
     *  - 0 = none
     *  - 1 = cellular
     *  - 2 = Wi-Fi
     *  - 3 = VPN
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkType(context: Context): Int {
        // The nullable cast lets a missing service fall through to 0 instead of throwing.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        return when {
            // From Android M on, the active network's transports are checked in this order, so a
            // network carrying both Wi-Fi and VPN transports reports 2, not 3.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
                when {
                    capabilities == null -> 0 // no active network
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 1
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> 3
                    else -> 0
                }
            }
            else -> {
                // Before M the NetworkInfo type is used, and a single type matches at most one
                // branch.
                val activeNetwork = connectivityManager?.activeNetworkInfo
                when {
                    activeNetwork == null -> 0 // no active network
                    activeNetwork.type == ConnectivityManager.TYPE_MOBILE -> 1
                    activeNetwork.type == ConnectivityManager.TYPE_WIFI -> 2
                    activeNetwork.type == ConnectivityManager.TYPE_VPN -> 3
                    else -> 0
                }
            }
        }
    }

    /**
     * Any value but 0 counts, including cellular and VPN; this tells that a network is active, not
     * that it has been validated as reaching the internet.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val networkType = getNetworkType(context) // 0 = none, 1 = cellular, 2 = Wi-Fi, 3 = VPN
        Timber.d("NetworkType: $networkType")
        return networkType != 0
    }

    /**
     * Compiles the pattern on each call and returns the requested group of the first match; e.g.
     * regex "id=(\\d+)" with group 1 on "x?id=77&y" gives "77". Null or empty text, no match, or a
     * group that did not take part gives "", and a group index beyond the pattern's groups throws.
     */
    @JvmStatic
    fun extractRegexGroup(sourceText: String?, regex: String, group: Int): String {
        if (sourceText.isNullOrEmpty()) return ""

        return Pattern.compile(regex).matcher(sourceText).run {
            if (find()) group(group) ?: "" else ""
        }
    }

    /**
     * Returns true when a prompt was launched and false when a gate blocked it or launching threw.
     */
    @Suppress("RedundantIf")
    @JvmStatic
    fun maybeShowRatingDialog(context: Activity, fragmentManager: FragmentManager): Boolean {
        val sharedPreferences = context.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
        val downloadCount = context.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
            .getLong("download_count", 0)

        // Remote Config returns 0, "" and false for keys that are not set or not yet fetched.
        val ratingViewAfterOpenTimes = Firebase.remoteConfig.getLong("rating_dialog_after_open_times")
        val ratingViewStyle = Firebase.remoteConfig.getString("rating_view_style")
        val ratingViewAfterOpenTimesEnabled = Firebase.remoteConfig.getBoolean("rating_dialog_will_be_based_on_open_times")

        // The count compared with the interval adds launches and downloads together.
        val openTimes = sharedPreferences.getLong("open_times", 0) + downloadCount
        // An unset interval of 0 becomes 3, which also keeps the modulo checks below from dividing
        // by zero.
        val newRatingViewAfterOpenTimes = if (ratingViewAfterOpenTimes == 0L) 3L else ratingViewAfterOpenTimes

        Timber.d("ratingViewStyle: $ratingViewStyle - ${sharedPreferences.getBoolean("rated_us_more_than_4_stars", false)}")

        // Once this flag is stored as true, no prompt is ever shown again.
        if (sharedPreferences.getBoolean("rated_us_more_than_4_stars", false))                                      return false
        // In open-count mode the prompt needs at least one download and a combined count that is a
        // multiple of the interval; with interval 3, 4 opens plus 2 downloads gives 6 and passes,
        // while 5 opens plus 2 downloads gives 7 and stops.
        if (ratingViewAfterOpenTimesEnabled && (openTimes % newRatingViewAfterOpenTimes != 0L || downloadCount == 0L)) return false
        // Otherwise only downloads matter: the count must be positive and a multiple of the
        // interval, so with the default 3 the prompt comes at 3, 6, 9 downloads.
        if (!ratingViewAfterOpenTimesEnabled && downloadCount == 0L)                                                return false
        if (!ratingViewAfterOpenTimesEnabled && downloadCount > 0 && downloadCount % newRatingViewAfterOpenTimes != 0L) return false

        return try {
            // Only the exact value "in_app" uses the review helper; any other value, including ""
            // when unset, shows the app's own dialog.
            if (ratingViewStyle == "in_app") {
                InAppReviewHelper.getInstance(context).launchReviewFlow(context)
            } else {
                MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.do_you_love_using_this_app)
                    .setMessage(String.format(context.getString(R.string.rate_us_message), context.getString(R.string.app_name)))
                    .setPositiveButton(R.string.rate_us, RateAppClickListener(context, sharedPreferences))
                    .setNegativeButton(R.string.no_thanks, DismissClickListener.instance)
                    .show()
            }
            // True means a prompt was launched, not that the user rated.
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // The failure is reported to Crashlytics as non-fatal and the caller gets false.
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }
    }
}
