/*
 * Builds a GET request with fixed headers plus the given cookie and runs it on the provider's
 * OkHttp client, returning the raw Response. The call blocks, so it must run off the main thread,
 * and the caller is responsible for closing the Response.
 */
package app.viewmodel

import timber.log.Timber
import okhttp3.Request
import okhttp3.Response

class HttpConnectionTask(
    private val cookie: String,
    private val url: String,
    private val provider: PasteLinkViewModel
) {

    fun execute(): Response {
        // Only a placeholder is logged, never the cookie value.
        Timber.d("Cookie: [hidden]")

        val request = Request.Builder()
            .url(url)
            .addHeader("User-Agent", "FBDownloader")
            .addHeader("sec-fetch-mode", "navigate")
            .addHeader("accept-language", "en")
            .addHeader("cache-control", "max-age=0")
            .addHeader("Cookie", cookie)
            .build()

        // Runs the call synchronously on the view model's HTTP client
        return provider.httpClient.newCall(request).execute()

    }

}
