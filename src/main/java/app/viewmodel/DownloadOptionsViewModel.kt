/*
 * Gives the download options screen a video's content length and its HD link. The length comes
 * from an HTTP HEAD request on an OkHttp client that follows redirects. Both calls run through
 * AppUtils.launchCatching in viewModelScope, and the content-length path reports -1 on failure.
 * onCleared cancels every call still queued or running on the client.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.database.model.Media
import app.dialog.AppUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class DownloadOptionsViewModel(application: Application) : AndroidViewModel(application) {

    internal val httpClient: OkHttpClient

    init {
        val builder = OkHttpClient().newBuilder()
        builder.followRedirects(true)
        // Also follows redirects that switch between http and https.
        builder.followSslRedirects(true)
        httpClient = builder.build()
    }

    override fun onCleared() {
        httpClient.dispatcher.cancelAll()
    }

    /**
     * onFinished receives the header value, or -1 when the header is missing, not numeric, or the
     * request fails. For example, "Content-Length: 1048576" yields 1048576.
     */
    fun getContentLength(videoUrl: String, onFinished: (Long) -> Unit) {
        AppUtils.launchCatching(viewModelScope, {
            onFinished(-1L)
        }) {
            val videoSize = fetchContentLength(videoUrl)
            onFinished(videoSize)
        }
    }

    /**
     * Looks up the HD link of the media's video; a failed lookup goes to onError.
     */
    fun getVideoHdUrl(media: Media, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) {
        AppUtils.launchCatching(viewModelScope, onError) {
            getVideoHdDownloadUrl(media, onSuccess)
        }
    }

    private suspend fun fetchContentLength(videoUrl: String): Long = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(videoUrl).head().build()
        // use closes the response once the header is read.
        httpClient.newCall(request).execute().use { response ->
            response.header("Content-Length")?.toLongOrNull() ?: -1L
        }
    }
}
