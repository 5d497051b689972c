package app.viewmodel

import android.app.Application
import app.database.model.Media
import app.dialog.VideoUrlExtractor
import app.notification.animation.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DownloadOptionsViewModel.getVideoHdDownloadUrl(downloadItem: Media, callback: (videoHdUrl:String) -> Unit) {
    val appContext = getApplication<Application>()
    val cookie = AppUtils.getCookie(appContext)
    // The page fetch runs on the IO dispatcher, and the callback afterwards runs in the caller's
    // context.
    val videoHdUrl = withContext(Dispatchers.IO) {
        ("https://www.facebook.com/watch/?v=" + downloadItem.videoId).let {
            p.a.a.a("Get HD Video: $it")
            val response = performHttpConnection(cookie, it, this@getVideoHdDownloadUrl)
            // When this check fails, the callback receives an empty string rather than an
            // extracted URL.
            if (!response.d()) return@let ""
            val responseBody = response.t
            val html = responseBody?.q()
            responseBody?.close()
            VideoUrlExtractor(true, html)
        }
    }
    callback(videoHdUrl)
}
