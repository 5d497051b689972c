/*
 * Mirrors the WebView's load progress into the browser fragment's progress bar and shows the bar
 * only while a load is under way; every lookup goes through the fragment's view, so calls after
 * that view is gone do nothing.
 */
package app.ui.listener

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.BrowserFragment

class BrowserProgressClient(private val fragment: BrowserFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        fragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.progress = newProgress
        // Both 0 and 100 hide the bar. For example, 45 shows the bar at 45, while 100 writes the
        // value and then hides it.
        if (newProgress == 100 || newProgress == 0) {
            fragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
        } else {
            fragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        }
    }
}
