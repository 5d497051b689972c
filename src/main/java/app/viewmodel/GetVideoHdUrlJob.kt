/*
 * Fetches a video's watch page with the stored cookie, extracts the HD stream URL from the HTML
 * and passes it to the callback. The request and parsing run on the IO dispatcher, and the
 * callback runs in the caller's context.
 */
package app.viewmodel

import timber.log.Timber
import android.app.Application
import android.content.Context
import app.database.model.Media
import app.dialog.extractVideoUrlWithQuality
import app.dialog.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DownloadOptionsViewModel.getVideoHdDownloadUrl(downloadItem: Media, callback: (videoHdUrl:String) -> Unit) {
    val appContext = getApplication<Application>()
    val cookie = AppUtils.getCookie(appContext)
    val videoHdUrl = withContext(Dispatchers.IO) {
        // Facebook's address comes from the "facebook_base_url" setting, so it can point elsewhere.
        val baseUrl = appContext.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE).getString("facebook_base_url", "https://www.facebook.com")
        (baseUrl + "/watch/?v=" + downloadItem.videoId).let {
            Timber.d("Get HD Video: $it")
            val response = performHttpConnection(cookie, it, this@getVideoHdDownloadUrl)
            // A failed response is closed and yields an empty string, which the callback then
            // receives.
            if (!response.isSuccessful) return@let "".also { response.close() }
            val responseBody = response.body
            // The body is read once into a string before it is closed.
            val html = responseBody?.string()
            responseBody?.close()
            extractVideoUrlWithQuality(true, html)

        }
    }
    callback(videoHdUrl)
}
