/*
 * Opens the Facebook login bottom sheet from the paste-link screen. Before adding it through the
 * parent fragment manager, it wires the sheet's success callback to a LoginSuccessAction for the
 * same fragment.
 */
package app.ui.listener

import app.download.sheet.LoginFacebookBottomSheet
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment

class LoginSheetAction(private val fragment: PasteLinkFragment) : () -> Unit {
    override fun invoke() {
        val loginFacebookBottomSheet = LoginFacebookBottomSheet()
        loginFacebookBottomSheet.onLoginSuccess = LoginSuccessAction(fragment)
        fragment.parentFragmentManager.beginTransaction().also {
            // Container id 0 attaches the sheet to no view container; commit only schedules the
            // transaction.
            it.add(0, loginFacebookBottomSheet, "LoginFacebookBottomSheet")
            it.commit()
        }
    }
}
