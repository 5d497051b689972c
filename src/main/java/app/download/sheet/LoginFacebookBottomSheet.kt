/*
 * Shows a web login page in a bottom sheet and checks each finished page for a session cookie.
 * onViewCreated enables JavaScript, wires the toolbar buttons, attaches a progress handler and a
 * page handler, then loads the start page. When a finished page's cookies contain "c_user", the
 * page handler stores the extracted "c_user" part under "cookie", runs onLoginSuccess once and
 * dismisses the sheet. updateNetworkState swaps the page for an error panel when no network is
 * available.
 */
package app.download.sheet

import timber.log.Timber
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.widget.ObservableWebView
import com.google.android.material.button.MaterialButton
import java.util.regex.Matcher
import java.util.regex.Pattern

class LoginFacebookBottomSheet() : DownloadOptionsDialog(true) {

    /**
     * Assigned in onViewCreated; the page handler reads it only after the load started there, so
     * it is set by then.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Runs at most once, because it is cleared right after it is called and again when the view is
     * destroyed.
     */
    var onLoginSuccess: (() -> Unit)? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A private preferences file in which the extracted cookie is stored under the key
        // "cookie".
        sharedPreferences = requireActivity().getSharedPreferences(
            "downloader-for-fb", Context.MODE_PRIVATE
        )

        AppUtils.logScreenView("LoginFacebookBottomSheet", LoginFacebookBottomSheet::class.java.toString())

        requireView().findViewById<ObservableWebView>(R.id.webview).settings.javaScriptEnabled = true
        requireView()?.findViewById<ImageView>(R.id.btnBack)?.setOnClickListener(WebViewBackClickListener(this))
        requireView()?.findViewById<ImageView>(R.id.btnClose)?.setOnClickListener(DismissClickListener(this))
        requireView()?.findViewById<MaterialButton>(R.id.btnSettings)
            ?.setOnClickListener(WirelessSettingsClickListener(this))
        requireView()?.findViewById<MaterialButton>(R.id.btnRefreshNetwork)
            ?.setOnClickListener(ReloadWebViewClickListener(this))

        requireView().findViewById<ObservableWebView>(R.id.webview)?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                this@LoginFacebookBottomSheet.view?.findViewById<ProgressBar>(R.id.progressBar)?.progress = newProgress
                // Both 0 and 100 hide the bar; any other value, such as 45, shows it filled to 45.
                if (newProgress == 100 || newProgress == 0) {
                    this@LoginFacebookBottomSheet.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                } else {
                    this@LoginFacebookBottomSheet.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                }
            }
        }

        requireView().findViewById<ObservableWebView>(R.id.webview)?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)

                // Runs on every finished page, so a lost connection swaps the page for the error
                // panel; the returned flag is not used here.
                updateNetworkState()
                this@LoginFacebookBottomSheet.view?.findViewById<TextView>(R.id.tvUrl)?.text =
                    this@LoginFacebookBottomSheet.view?.findViewById<ObservableWebView>(R.id.webview)?.url ?: ""

                // Cookies are read for the URL that just finished, and the check below is a
                // substring test on the whole cookie string.
                val cookies = CookieManager.getInstance().getCookie(url)
                Timber.d("cookies: ${if (cookies != null) "<hidden>" else null}")


                // When the fragment is no longer attached, context is null and nothing in this
                // branch runs, not even dismiss.
                if (cookies?.contains("c_user") == true) {

                    // check if c_user was available before and user was logged in before
                    context?.let {
                        // This saved value feeds both the first-login check and the regex below.
                        val c_user: String? = AppUtils.getSavedCookie(it)

                        if (c_user.isNullOrEmpty()) {
                            // no saved session yet: report the first login
                            AppUtils.trackEvent("logged_in_facebook")
                        }

                        // keep only the "c_user=<id>;" part of the saved cookies
                        var newCookie = ""
                        if (!c_user.isNullOrEmpty()) {
                            // group(0) is the whole match, so "a=1; c_user=123; b=2" gives
                            // "c_user=123;", and "a=1; c_user=123" gives "c_user=123". With no saved
                            // cookies, or no match, an empty string is written.
                            val matcher: Matcher = Pattern.compile("c_user=(\\d)*;?").matcher(c_user)
                            if (matcher.find()) {
                                newCookie = matcher.group(0) ?: ""
                            }
                        }

                        Timber.d("c_user: $newCookie")

                        val editor: SharedPreferences.Editor = sharedPreferences.edit()
                        // An empty string is also written here, replacing any earlier value.
                        editor.putString("cookie", newCookie)
                        editor.apply()
                        // The callback is cleared before dismiss, so later finished pages that
                        // arrive before the view goes away cannot call it again.
                        onLoginSuccess?.invoke()
                        onLoginSuccess = null
                        this@LoginFacebookBottomSheet.dismiss()
                    }
                }
            }
        }

        // This text is shown until the first page finishes; onPageFinished then replaces it with
        // the WebView's current URL, or with an empty string if that is null.
        requireView().findViewById<TextView>(R.id.tvUrl)?.text =
            "https://www.facebook.com/"
        requireView().findViewById<ObservableWebView>(R.id.webview)?.loadUrl("https://www.facebook.com/")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // ADJUST_RESIZE makes the dialog window resize above the keyboard instead of being covered
        // by it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(R.layout.bottom_sheet_login_fb, container, false)
    }

    /**
     * Returns true when the fragment has no context, because no check can be made. Otherwise it
     * shows either the WebView or the error container and returns whether the network is
     * available.
     */
    fun updateNetworkState(): Boolean {
        context?.run {
            val isNetworkAvailable = AppUtils.isNetworkAvailable(this)
            if (isNetworkAvailable) {
                view?.findViewById<ObservableWebView>(R.id.webview)?.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.networkErrorContainer)?.visibility = View.GONE
            } else {
                view?.findViewById<ObservableWebView>(R.id.webview)?.visibility = View.GONE
                view?.findViewById<ConstraintLayout>(R.id.networkErrorContainer)?.visibility = View.VISIBLE
            }
            return isNetworkAvailable
        }
        return true
    }

    override fun onDestroyView() {
        // Drops the callback so that no page finishing during teardown can invoke it.
        onLoginSuccess = null
        super.onDestroyView()
    }

}
