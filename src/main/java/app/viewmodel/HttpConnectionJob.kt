package app.viewmodel

import l.c0
import l.e0

fun DownloadOptionsViewModel.performHttpConnection(cookie: String, url: String, viewModel: DownloadOptionsViewModel): e0 {
    // the session cookie itself is not written to the log
    p.a.a.a("cookie: <hidden>")
    val noRedirect = c0.a()
    noRedirect.f(url)
    noRedirect.a("User-Agent", "FBDownloader")
    noRedirect.a("sec-fetch-mode", "navigate")
    noRedirect.a("accept-language", "en")
    noRedirect.a("cache-control", "max-age=0")
    noRedirect.a("Cookie", cookie)
    val request = noRedirect.b()
    // The client comes from the viewModel argument, not the receiver; both callers pass the
    // receiver itself.
    return l.j0.g.e(viewModel.httpClient, request, false).d()
}
