/*
 * Handles a failed rename: a name collision keeps the dialog open for another try, while any other
 * error shows a toast and closes it.
 */
package app.dialog.storage

import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import android.view.View
import android.widget.ProgressBar
import com.google.android.material.textfield.TextInputLayout
import kotlin.io.FileAlreadyExistsException

class RenameErrorHandler(private val fragment: RenameDialogFragment): (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        when (throwable) {
            is FileAlreadyExistsException -> {
                fragment.dialogView?.findViewById<TextInputLayout>(R.id.tfFileNameInputLayout)?.error = fragment.getString(R.string.file_existed)
                // Re-enables the input and hides the progress bar so the user can change the name
                // and submit again.
                fragment.dialogView?.findViewById<TextInputLayout>(R.id.tfFileNameInputLayout)?.isEnabled = true
                fragment.dialogView?.findViewById<ProgressBar>(R.id.loadingProgress)?.visibility = View.GONE

            }
            else -> {
                AppUtils.showToast(fragment, fragment.getString(R.string.file_rename_failed))
                fragment.dismiss()
            }
        }
    }
}
