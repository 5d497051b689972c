package app.viewmodel

import timber.log.Timber
import android.app.Application
import app.database.model.Media
import app.dialog.extractVideoUrlWithQuality
import app.dialog.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DownloadOptionsViewModel.getVideoHdDownloadUrl(downloadItem: Media, callback: (videoHdUrl:String) -> Unit) {
    val appContext = getApplication<Application>()
    val cookie = AppUtils.getCookie(appContext)
    // The page fetch runs on the IO dispatcher, and the callback afterwards runs in the caller's
    // context.
    val videoHdUrl = withContext(Dispatchers.IO) {
        ("https://www.facebook.com/watch/?v=" + downloadItem.videoId).let {
            Timber.d("Get HD Video: $it")
            val response = performHttpConnection(cookie, it, this@getVideoHdDownloadUrl)
            // When this check fails, the callback receives an empty string rather than an
            // extracted URL.
            if (!response.isSuccessful) return@let ""
            val responseBody = response.body
            val html = responseBody?.string()
            responseBody?.close()
            extractVideoUrlWithQuality(true, html)

        }
    }
    callback(videoHdUrl)
}
