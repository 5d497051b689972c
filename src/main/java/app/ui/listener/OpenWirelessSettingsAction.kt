/*
 * Sends the user from the paste-link screen to the system wireless settings page, started through
 * the fragment so it opens over the host activity.
 */
package app.ui.listener

import android.content.Intent
import android.provider.Settings
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment

class OpenWirelessSettingsAction(private val fragment: PasteLinkFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }
}
