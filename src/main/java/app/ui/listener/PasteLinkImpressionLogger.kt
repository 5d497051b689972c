/*
 * Logs a native_ad_impressions analytics event tagged with the PasteLinkFragment screen each time
 * it is invoked.
 */
package app.ui.listener

import androidx.core.os.bundleOf
import app.dialog.AppUtils

object PasteLinkImpressionLogger : () -> Unit {
    override fun invoke() {
        AppUtils.logEvent(
            "native_ad_impressions", bundleOf(
                "screen" to "PasteLinkFragment"
            )
        )
    }
}
