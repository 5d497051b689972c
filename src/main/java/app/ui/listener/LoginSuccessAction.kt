/*
 * After a successful login, shows a confirmation toast and then runs the paste-link fragment's
 * validateAndExtract.
 */
package app.ui.listener

import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment

class LoginSuccessAction(private val fragment: PasteLinkFragment) : () -> Unit {
    override fun invoke() {
        AppUtils.showToast(fragment, "Logged in successful")
        fragment.validateAndExtract()
    }
}
