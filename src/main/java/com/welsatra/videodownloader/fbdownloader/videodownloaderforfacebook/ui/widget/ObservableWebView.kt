/*
 * A WebView that reports every scroll offset change to an optional listener after the base class
 * has handled it, and makes itself focusable in touch mode so the page can take keyboard focus.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class ObservableWebView(
    context: Context,
    attrs: AttributeSet?
) : WebView(context, attrs, 0, 0) {

    /** Callback for scroll changes. */
    interface ScrollListener {
        fun onScrolled(left: Int, top: Int, oldLeft: Int, oldTop: Int)
    }

    /**
     * Null means scroll changes are not reported.
     */
    var onScrollChangedCallback: ScrollListener? = null

    init {
        // Let the web page take focus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // FOCUSABLE_AUTO exists only from API 26, so older devices rely on
            // focusable-in-touch-mode alone.
            focusable = FOCUSABLE_AUTO
        }
        isFocusableInTouchMode = true
    }

    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangedCallback?.onScrolled(l, t, oldl, oldt)
    }
}
