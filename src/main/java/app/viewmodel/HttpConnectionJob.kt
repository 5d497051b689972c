/*
 * Builds a GET request with fixed browser-like headers and the given cookie, then runs it
 * synchronously on the passed view model's OkHttp client, so callers must stay off the main thread
 * and close the response.
 */
package app.viewmodel

import timber.log.Timber
import okhttp3.Request
import okhttp3.Response

fun DownloadOptionsViewModel.performHttpConnection(cookie: String, url: String, viewModel: DownloadOptionsViewModel): Response {
    // the session cookie itself is not written to the log
    Timber.d("cookie: <hidden>")
    val noRedirect = Request.Builder()
    noRedirect.url(url)
    noRedirect.addHeader("User-Agent", "FBDownloader")
    noRedirect.addHeader("sec-fetch-mode", "navigate")
    noRedirect.addHeader("accept-language", "en")
    noRedirect.addHeader("cache-control", "max-age=0")
    noRedirect.addHeader("Cookie", cookie)
    val request = noRedirect.build()
    return viewModel.httpClient.newCall(request).execute()

}
