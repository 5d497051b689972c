/*
 * Reacts to page events in the browser screen. When each page finishes, it refreshes the URL label
 * and the network state. If that page's cookies contain c_user, it may log a login event and
 * writes a value under "cookie" in the fragment's preferences. On every resource load, it injects
 * a script that rewires inline video blocks to call a VideoDownloader JavaScript interface, which
 * must be registered on the WebView under that exact name, and hides the page's own video
 * elements.
 */
package app.ui.listener

import timber.log.Timber
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.BrowserFragment
import java.util.regex.Pattern

class BrowserWebViewClient(private val fragment: BrowserFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        // The label shows the fragment's webView URL rather than the url argument, and falls back
        // to an empty string when either is null.
        fragment.view?.findViewById<AppCompatTextView>(R.id.tvUrl)?.text = fragment.webView?.url ?: ""
        fragment.updateNetworkState()
        // getCookie returns the cookies for the finished URL as one joined string, or null when
        // there are none; the contains check below is a plain substring match.
        val cookies = CookieManager.getInstance().getCookie(url)
        Timber.d("cookies: $cookies")
        if (cookies != null && cookies.contains("c_user")) {
            // This runs only while the fragment is attached to a context.
            fragment.context?.let {
                val savedCookies = AppUtils.getSavedCookie(it)
                // The login event fires only while AppUtils has no saved cookie, so page loads
                // after one is saved log nothing.
                if (savedCookies.isEmpty()) {
                    AppUtils.logEvent("logged_in_facebook")
                }
                var userId = ""
                if (savedCookies.isNotEmpty()) {
                    // The pattern runs on the saved cookie string, not the one just read. group(0)
                    // is the whole match, so the stored value keeps the name and any semicolon, e.g.
                    // "c_user=123;".
                    val p = Pattern.compile("c_user=(\\d)*;?")
                    val m = p.matcher(savedCookies)
                    if (m.find()) {
                        userId = m.group(0) ?: ""
                    }
                }
                Timber.d("c_user: $userId")
                // With no saved cookie or no match, userId stays empty and that empty value
                // overwrites the "cookie" key.
                val editor = fragment.getSharedPreferences().edit()
                editor.putString("cookie", userId)
                editor.apply()
            }
        }
    }

    /**
     * This runs on every resource load, so the script is injected many times per page; it deletes
     * each processed block's data-sigil so that later runs skip that block.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        // Hooks inline videos so that a tap hands them to the VideoDownloader JS interface
        view?.loadUrl(
            "javascript:" +
                    """(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1) {delete el[i].dataset.sigil;var childNodes = el[i].querySelectorAll('div[data-sigil]');childNodes[0].style.display='block';var jsonData = JSON.parse(el[i].dataset.store);console.log(JSON.stringify(jsonData));var innerHtml = el[i].innerHTML;var imageUrl = VideoDownloader.processFacebookThumbnailUrl(innerHtml);console.log('imageUrl', imageUrl);var dashManifest = jsonData['dashManifest'];var audioUrl = VideoDownloader.processFacebookAudioUrl(dashManifest);console.log(dashManifest);el[i].setAttribute('onClick', 'VideoDownloader.processFacebookVideo("'+ jsonData['src'] +'","'+ jsonData['videoID']+'","' + imageUrl + '", "' + audioUrl + '");');}}var videos = document.getElementsByTagName('video'); console.log(videos.length);for(var i=0;i<videos.length; i++){var video = videos[i];video.pause();video.controls = false;video.style.display = 'none';}})()"""
        )
        view?.loadUrl(
            "javascript:" +
                    "( window.onload = prepareVideo; )()"
        )
    }
}
