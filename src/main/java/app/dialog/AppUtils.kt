package app.dialog

import android.app.Activity
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import app.review.InAppReviewHelper
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import logging.debug.DebugLog
import java.util.regex.Pattern

object AppUtils {
    /**
     * Replaces only this fixed set of entities; any other named or numeric reference is left as
     * written.
     */
    fun unescapeHtml(text: String): String {
        if (text.isEmpty()) return ""

        return text
            .replace("&#123;", "{") // Basic substitutions
            .replace("&#125;", "}") // Basic substitutions
            .replace("&amp;", "&")   // HTML character entity references
            .replace("&gt;", ">")
            .replace("&lt;", "<")
            .replace("&quot;", "\"")
            .replace("&apos;", "'")  // XML character entity reference
            .replace("&#039;", "'")  // HTML numeric character reference
            .replace("&#39;", "'")   // HTML numeric reference
    }

    /**
     * Returns the duration in milliseconds, or 0 when the media can't be found, has no duration,
     * or any step throws.
     */
    fun getVideoDuration(context: Context, videoUri: String): Long {
        var mediaDuration: Long = 0
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DebugLog.log("videoUri: $videoUri")
                // On Android 10 and later the last path segment is taken as the MediaStore row id,
                // so only URIs ending in that id resolve.
                val videoId = Uri.parse(videoUri).lastPathSegment
                val videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val selection = "${MediaStore.Video.Media._ID}=?"
                val selectionArgs = arrayOf(videoId)
                val projection = arrayOf(MediaStore.Video.Media.DURATION)

                // A null cursor or no matching row leaves the duration at 0; only the first row is
                // read.
                context.contentResolver.query(videoUri, projection, selection, selectionArgs, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        mediaDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                    }
                }
            } else {
                val retriever = MediaMetadataRetriever()
                val uri = Uri.parse(videoUri)
                // Older releases read the file directly, so a URI with no resolvable path yields
                // 0.
                val filePath = UriPathUtils.getFilePath(context, uri)

                if (!filePath.isNullOrEmpty()) {
                    retriever.setDataSource(filePath)
                    val timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // The metadata is a decimal millisecond string; a non-numeric value throws and
                    // the result stays 0.
                    if (!TextUtils.isEmpty(timeString)) mediaDuration = timeString!!.toLong()
                    retriever.release()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DebugLog.log("File duration: $mediaDuration")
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
    fun getNetworkType(context: Context): Int {
        // A missing connectivity service gives 0 on every release.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        return when {
            // Checks run in order, so a network with Wi-Fi and VPN transports reports 2; 3 appears
            // only when neither Wi-Fi nor cellular is present.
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

    fun isNetworkAvailable(context: Context): Boolean {
        val networkType = getNetworkType(context) // 0 = none, 1 = cellular, 2 = Wi-Fi, 3 = VPN
        DebugLog.log("NetworkType: $networkType")
        // Any transport, VPN included, counts as available; actual internet reachability is not
        // checked.
        return networkType != 0
    }

    /**
     * Returns the given group of the first match, or "" for null or empty text, no match, or a
     * group that didn't take part. A bad pattern or group index throws.
     */
    fun extractRegexGroup(sourceText: String?, regex: String, group: Int): String {
        if (sourceText.isNullOrEmpty()) return ""

        return Pattern.compile(regex).matcher(sourceText).run {
            if (find()) group(group) ?: "" else ""
        }
    }

    /**
     * Returns true once the review flow or dialog has been launched, false when the counters don't
     * line up or launching throws.
     */
    @Suppress("RedundantIf")
    fun maybeShowRatingDialog(context: Activity, fragmentManager: FragmentManager): Boolean {
        val sharedPreferences = context.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
        val downloadCount = context.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
            .getLong("download_count", 0)

        val ratingViewAfterOpenTimes = Firebase.remoteConfig.getLong("rating_dialog_after_open_times")
        val ratingViewStyle = Firebase.remoteConfig.getString("rating_view_style")
        val ratingViewAfterOpenTimesEnabled = Firebase.remoteConfig.getBoolean("rating_dialog_will_be_based_on_open_times")

        // Example: open_times 4 plus download_count 2 gives 6, a multiple of the default 3, so the
        // prompt may show.
        val openTimes = sharedPreferences.getLong("open_times", 0) + downloadCount
        // An unset remote value of 0 falls back to every 3rd, which also keeps the modulo checks
        // from dividing by zero.
        val newRatingViewAfterOpenTimes = if (ratingViewAfterOpenTimes == 0L) 3L else ratingViewAfterOpenTimes

        DebugLog.log("ratingViewStyle: $ratingViewStyle - ${sharedPreferences.getBoolean("rated_us_more_than_4_stars", false)}")

        // Users who already gave a high rating are never asked again.
        if (sharedPreferences.getBoolean("rated_us_more_than_4_stars", false))                                      return false
        // Open-count mode still needs at least one download before it asks.
        if (ratingViewAfterOpenTimesEnabled && (openTimes % newRatingViewAfterOpenTimes != 0L || downloadCount == 0L)) return false
        if (!ratingViewAfterOpenTimesEnabled && downloadCount == 0L)                                                return false
        // Download-count mode asks on downloads 3, 6, 9 and so on with the default interval.
        if (!ratingViewAfterOpenTimesEnabled && downloadCount > 0 && downloadCount % newRatingViewAfterOpenTimes != 0L) return false

        return try {
            if (ratingViewStyle == "in_app") {
                InAppReviewHelper.getInstance(context).launchReviewFlow(context)
            } else {
                MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.do_you_love_using_this_app)
                    .setMessage(String.format(context.getString(R.string.rate_us_message), context.getString(R.string.app_name)))
                    .setPositiveButton(R.string.rate_us, RateAppClickListener(context, sharedPreferences))
                    .setNegativeButton(R.string.no_thanks, DismissClickListener.INSTANCE)
                    .show()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures go to Crashlytics and yield false; the caller never sees the exception.
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }
    }
}
