package app.ui.download

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * [WebView] that, on Android <= 22, is created with a context obtained from
 * [Context.createConfigurationContext] with an empty [Configuration] instead of the given one.
 */
@Suppress("NullableProblems")
open class ConfigurationWebView : WebView {
    /**
     * An empty Configuration replaces the given context's settings for the WebView on API 22 and
     * below; later levels get the context unchanged.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        if (Build.VERSION.SDK_INT <= 22) {
            context.createConfigurationContext(Configuration())
        } else context,
        attrs,
        defStyleAttr
    )
}
