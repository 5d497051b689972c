/*
 * Shows a bottom sheet that asks the user to log in; tapping its login button runs the caller's
 * callback and then closes the sheet.
 */
package app.download.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.button.MaterialButton

class AskLoginBottomSheet(@JvmField val onShowLoginBottomSheet: () -> Unit) :
    ConfigurableBottomSheetFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_ask_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppUtils.logScreenView("AskLoginBottomSheet", "AskLoginBottomSheet")
        requireView().findViewById<MaterialButton?>(R.id.btnLoginFacebook)?.setOnClickListener {
            onShowLoginBottomSheet.invoke()
            // Dismissing while allowing state loss avoids the exception a plain dismiss throws if
            // the tap lands after the host has saved its state.
            dismissAllowingStateLoss()
        }
    }
}
