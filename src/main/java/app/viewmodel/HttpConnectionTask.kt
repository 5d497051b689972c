package app.viewmodel

import l.c0

class HttpConnectionTask(
    private val cookie: String,
    private val url: String,
    private val provider: PasteLinkViewModel
) {

    /**
     * Blocks until the call completes, so it must not run on the main thread.
     */
    fun execute(): Any {
        // Logs a fixed placeholder, so the cookie value itself never reaches the log.
        p.a.a.a("Cookie: [hidden]")

        val request = c0.a()
            .f(url)
            .a("User-Agent", "FBDownloader")
            .a("sec-fetch-mode", "navigate")
            .a("accept-language", "en")
            .a("cache-control", "max-age=0")
            .a("Cookie", cookie)
            .b()

        // Runs the call synchronously on the view model's HTTP client
        return l.j0.g.e(provider.httpClient, request, false).d()
    }

}
