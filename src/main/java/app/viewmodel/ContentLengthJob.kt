/*
 * Fetches a URL without a cookie and returns its content-length header as a Long, falling back to
 * 0 for invalid URLs, failed responses or missing headers.
 */
package app.viewmodel

import android.webkit.URLUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.math.NumberUtils

suspend fun DownloadOptionsViewModel.performGettingVideoContentLength(url: String): Long {
    if (!URLUtil.isValidUrl(url)) return 0
    val response = withContext(Dispatchers.IO) { performHttpConnection("", url, this@performGettingVideoContentLength) }
    var result: Long = 0
    if (response.isSuccessful) {
        val contentLength = response.header("content-length")
        response.body?.close()
        // Only plain digit strings pass, so "-1" or "12.5" leave the result at 0.
        if (contentLength != null && NumberUtils.isDigits(contentLength)) {

            result = contentLength.toLong()
        }
    }
    response.close()
    return result
}
