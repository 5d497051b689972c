/*
 * Drives the login flow from a friends-only post. Extracting its link without a session opens the
 * ask-login sheet, whose button opens the login sheet on the Facebook home page. Once cookies are
 * set and the page reports that it has finished loading, the sheet closes, the session cookie is
 * saved to preferences and the link is extracted again. The test plays the page load itself by
 * calling the WebView client's onPageFinished by hand.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.content.Context
import android.webkit.CookieManager
import android.widget.EditText
import app.download.sheet.AskLoginBottomSheet
import app.download.sheet.LoginFacebookBottomSheet
import com.google.android.material.button.MaterialButton
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.widget.ObservableWebView
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.idleUntil
import testing.openPasteLinkTab
import testing.mediaFile

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = FacebookServer()

    @After
    fun stop() = server.close()

    @Test
    fun loginSheetKeepsTheSessionCookieAndTheLinkIsExtractedWithIt() {
        // 150_000 bytes is what later shows as 150.0 kB on the SD button; the FRIENDS audience is
        // what makes extraction ask for login.
        val url = server.post("31", mediaFile(folder.root, "friends", 150_000), audience = FacebookServer.Audience.FRIENDS)
        val activity = openPasteLinkTab()
        val pasteLink = activity.supportFragmentManager.fragments.filterIsInstance<PasteLinkFragment>().single()
        activity.findViewById<EditText>(R.id.tfLink).setText(url)
        activity.findViewById<MaterialButton>(R.id.btnDownload).performClick()

        // Without a session the post asks for login, and the ask sheet opens the login sheet.
        idleUntil { pasteLink.childFragmentManager.findFragmentByTag("AskLoginBottomSheet")?.view != null }
        // The ask sheet lives in PasteLinkFragment's child manager, while the login sheet it opens
        // is found in the activity's manager.
        val ask = pasteLink.childFragmentManager.findFragmentByTag("AskLoginBottomSheet") as AskLoginBottomSheet
        ask.requireView().findViewById<MaterialButton>(R.id.btnLoginFacebook).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("LoginFacebookBottomSheet")?.view != null }
        val login = activity.supportFragmentManager.findFragmentByTag("LoginFacebookBottomSheet") as LoginFacebookBottomSheet
        val webView = login.requireView().findViewById<ObservableWebView>(R.id.webview)
        assertEquals("https://www.facebook.com/", shadowOf(webView).lastLoadedUrl)

        // The renderer's part: the login page sets the session cookie and finishes loading.
        CookieManager.getInstance().setCookie("https://www.facebook.com", "xs=1")
        CookieManager.getInstance().setCookie("https://www.facebook.com", "c_user=4242")
        // The cookies are set before this call, so they are in place when the client handles the
        // finished page.
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://www.facebook.com/")
        idleUntil { activity.supportFragmentManager.findFragmentByTag("LoginFacebookBottomSheet") == null }
        // Only c_user=4242 is expected under cookie, not the xs pair that was set beside it.
        assertEquals("c_user=4242", activity.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE).getString("cookie", null))

        // The link is extracted again, now with the session.
        idleUntil { activity.findViewById<MaterialButton>(R.id.btnSDDownload).text.contains("150.0 kB") }
    }
}
