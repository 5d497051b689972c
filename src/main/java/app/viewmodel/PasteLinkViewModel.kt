/*
 * Probes a video URL for its size by requesting it and reading the content-length header, and
 * reports -1 when the size cannot be known. It also holds the app's shared preferences, an OkHttp
 * client built to follow redirects, and LiveData holders for media results.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.webkit.URLUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.database.model.Media
import app.dialog.AppUtils
import app.dialog.AppUtils.isNumberDigit

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class PasteLinkViewModel(app: Application) : DownloadFileViewModel(app) {

    val sharedPreferences: SharedPreferences =
        app.getSharedPreferences(App.SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)

    val httpClient: OkHttpClient

    var downloadLinkData = MutableLiveData<Media>()
        private set

    var htmlResponseData = MutableLiveData<Media>()
        private set

    var contentLengthData = MutableLiveData<Media>()
        private set

    var extractedMedia: Media? = null


    init {

        val builder = OkHttpClient().newBuilder()
        // Redirects are followed, including ones that switch between HTTP and HTTPS.
        builder.followRedirects(true)
        builder.followSslRedirects(true)
        httpClient = builder.build()
    }

    fun getContentLengthFromVideoUrl(
        url: String,
        onContentLength: (Long) -> Unit
    ) {
        // Empty or malformed URLs return at once, and the callback is never called.
        if (url.isNotEmpty() && URLUtil.isValidUrl(url)) {

            // The first lambda passes -1 to the callback; it is the handler given to launchSafely.
            AppUtils.launchSafely(viewModelScope, { onContentLength(-1L) }) {

                val contentLength = withContext(Dispatchers.IO) {
                    val httpConnectionTask = withContext(Dispatchers.IO) {
                        HttpConnectionTask(cookie = "", url = url, provider = this@PasteLinkViewModel).execute()
                    }

                    val length = if (httpConnectionTask.isSuccessful) {
                        val value = httpConnectionTask.header("content-length")
                        httpConnectionTask.body?.close()
                        // A header of 1048576 becomes 1048576L, while a missing header, one that
                        // isNumberDigit rejects, or a failed response gives -1.
                        if (value?.isNumberDigit() == true) value.toLong() else -1L
                    } else {
                        -1L
                    }

                    length
                }

                // Called after the IO block returns, so it runs on the viewModelScope dispatcher.
                onContentLength(contentLength)

            }
        }
    }
}
