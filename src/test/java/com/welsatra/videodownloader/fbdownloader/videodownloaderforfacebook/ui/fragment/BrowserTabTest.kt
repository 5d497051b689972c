/*
 * Drives the browser tab of a freshly built main activity through one long scenario under
 * Robolectric: the first-run guide, the navigation buttons, the offline error screen, cookie
 * capture when a page finishes, the logout and help menu items, and back navigation. Each step
 * clicks real views found by id. It then checks either the shown URL text or the counters kept by
 * Robolectric's WebView shadow. Those counters add up over the whole test, so the steps must stay
 * in this order. The fragment's WebView is created after setup, so the test waits for it before
 * taking its shadow.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class BrowserTabTest {
    @Test
    fun browsesFacebookWithItsGuideOfflineScreenAndMenu() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails the test unless exactly one BrowserFragment is attached once the activity
        // is set up.
        val browser = activity.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        idleUntil { browser.webView != null }
        // The shadow is taken once and kept, so its reload and goBack counts add up across every
        // step below.
        val webView = shadowOf(browser.webView)
        fun visible(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
        fun shownUrl() = activity.findViewById<TextView>(R.id.tvUrl).text.toString()

        // The first run shows the guide and loads nothing until it is dismissed.
        assertTrue(visible(R.id.browserFacebookGuide))
        assertNull(browser.webView!!.url)
        // The fragment registers itself as the page script's bridge under the name
        // VideoDownloader, and the shadow returns the object added for that name.
        assertEquals(browser, webView.getJavascriptInterface("VideoDownloader"))
        activity.findViewById<View>(R.id.btnBrowserFacebook).performClick()
        assertEquals("https://www.facebook.com/", shownUrl())
        assertTrue(visible(R.id.browserContainer) && !visible(R.id.browserFacebookGuide))

        activity.findViewById<View>(R.id.btnFacebookWatch).performClick()
        assertEquals("https://www.facebook.com/watch", shownUrl())
        activity.findViewById<View>(R.id.btnRefresh).performClick()
        assertEquals(1, webView.reloadInvocations)
        activity.findViewById<View>(R.id.btnFacebookHome).performClick()
        assertEquals("https://www.facebook.com/", shownUrl())

        // Offline: the error screen, whose buttons open the wireless settings and reload.
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is kept so it can be restored before the reload; a null active
        // network is how the shadow reports no connection.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Navigating while offline must show the error container instead of loading the page.
        activity.findViewById<View>(R.id.btnFacebookHome).performClick()
        assertTrue(visible(R.id.networkErrorContainer) && !visible(R.id.browserContainer))
        activity.findViewById<View>(R.id.btnSettings).performClick()
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        shadowOf(connectivity).setActiveNetworkInfo(network)
        activity.findViewById<View>(R.id.btnRefreshNetwork).performClick()
        // The count is 2 because btnRefresh already reloaded once, so the network button must add
        // exactly one reload.
        assertEquals(2, webView.reloadInvocations)
        assertTrue(visible(R.id.browserContainer) && !visible(R.id.networkErrorContainer))

        // A finished page with the login cookie keeps the user id for extraction.
        CookieManager.getInstance().setCookie("https://www.facebook.com", "xs=1")
        // Two cookies are set so the stored value proves that only the c_user pair is kept, not
        // the whole cookie string with xs.
        CookieManager.getInstance().setCookie("https://www.facebook.com", "c_user=123")
        webView.webViewClient.onPageFinished(browser.webView, "https://www.facebook.com/")
        assertEquals("c_user=123", activity.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE).getString("cookie", null))

        // Logout must remove the cookies set above, clear the WebView cache and history, and load
        // the home page again.
        shadowOf(activity).clickMenuItem(R.id.action_logout)
        assertNull(CookieManager.getInstance().getCookie("https://www.facebook.com"))
        assertTrue(webView.wasClearCacheCalled() && webView.wasClearHistoryCalled())
        assertEquals("https://www.facebook.com/", webView.lastLoadedUrl)
        shadowOf(activity).clickMenuItem(R.id.action_help)
        assertTrue(visible(R.id.browserFacebookGuide) && !visible(R.id.browserContainer))

        // Back goes back in the page history while there is one.
        webView.setCanGoBack(true)
        // With canGoBack true, back is handled by the WebView instead of leaving the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, webView.goBackInvocations)
    }
}
