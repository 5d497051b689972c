package app.viewmodel

import android.webkit.URLUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import l.e0

suspend fun DownloadOptionsViewModel.performGettingVideoContentLength(url: String): Long {
    // An invalid URL, a failed check or an unusable header all return 0, so 0 means the length is
    // unknown.
    if (!URLUtil.isValidUrl(url)) return 0
    val response = withContext(Dispatchers.IO) { performHttpConnection("", url, this@performGettingVideoContentLength) }
    var result: Long = 0
    if (response.d()) {
        val contentLength = e0.a(response, "content-length", null, 2)
        response.t?.close()
        if (contentLength != null && n.a.a.a.e.a.a(contentLength)) {
            result = contentLength.toLong()
        }
    }
    return result
}
