/*
 * Downloads a page, sending id as the cookie, and turns its HTML into a map of extracted media.
 * The network call and the extraction run on the IO dispatcher, while onError and onSuccess are
 * called back on the caller's dispatcher. A failed response or an empty body is reported through
 * onError with the original url. Otherwise a success counter in shared preferences is bumped
 * before the map is handed to onSuccess.
 */
package app.viewmodel

import android.app.Application
import app.database.model.Media
import app.dialog.AppUtils
import app.dialog.AppUtils.logD
import app.dialog.extractAllMedias
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.App
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.exception.HttpFailedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.withContext

class ExtractFacebookVideoInfo(
    private val viewModel: PasteLinkViewModel,
    private val url: String,
    private val id: String,
    private val onError: (Throwable, String) -> Unit,
    private val onSuccess: (Map<String, Media>) -> Unit,
) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        val (redirectUri, html) = withContext(Dispatchers.IO) {
            val task = withContext(Dispatchers.IO) {
                HttpConnectionTask(
                    cookie = id,
                    url = url,
                    provider = viewModel
                ).execute()
            }

            val redirectUri = task.request.url.toString()

            "Redirect url location: ${task.request.url}".logD()

            // An unsuccessful response yields an empty string, which the check below treats the
            // same as a missing body.
            val html = if (task.isSuccessful) {
                val responseBody = task.body
                val html = responseBody?.string()
                responseBody?.close()
                html
            } else {
                ""
            }

            Pair(redirectUri, html)
        }


        if (html == null || html.isEmpty()) {
            onError(HttpFailedException(), url)
        } else {
            val extractedInfo = withContext(Dispatchers.IO) {
                extractAllMedias(html, redirectUri)

            }

            val context = viewModel.getApplication<Application>()
            AppUtils.logEvent("extracted_successfully")
            context.getSharedPreferences(App.SHARED_PREFERENCE_FILE_NAME, 0).apply {
                // The counter starts from 0 when absent, so the first success stores 1 and a
                // stored 4 becomes 5.
                val prev = getLong("extracted_successfully", 0)
                edit().putLong("extracted_successfully", prev + 1).apply()
            }

            onSuccess(extractedInfo)
        }
    }
}
