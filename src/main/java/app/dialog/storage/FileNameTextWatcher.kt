/*
 * Validates the rename field after every edit, setting or clearing the error on the fragment's
 * file-name input layout and enabling or disabling the alert dialog's positive button to match.
 */
package app.dialog.storage

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.textfield.TextInputLayout

class FileNameTextWatcher(private val fragment: RenameDialogFragment, private val alertDialog: AlertDialog): TextWatcher {

    /**
     * Required by TextWatcher but unused; validation needs only the final text.
     */
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    /**
     * RenameDialogFragment sets the initial text before attaching this watcher, so the first check
     * runs on the user's first edit.
     */
    override fun afterTextChanged(editable: Editable?) {
        val fileName = editable.toString()
        if (fileName.isEmpty()) {
            fragment.dialogView?.findViewById<TextInputLayout>(R.id.tfFileNameInputLayout)?.error = fragment.getString(R.string.file_name_cannot_be_empty)
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
        } else {
            fragment.dialogView?.findViewById<TextInputLayout>(R.id.tfFileNameInputLayout)?.error = null
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = true
            // One or more ASCII letters, digits, underscores, hyphens, dots or spaces: "clip
            // 01.mp4" passes, while "a/b" or "ü" fails and disables Done.
            fileName.matches(
                "^[\\w\\-. ]+$".toRegex()
            ).let { isValid ->
                if (isValid) {
                    fragment.dialogView?.findViewById<TextInputLayout>(R.id.tfFileNameInputLayout)?.error = null
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = true
                } else {
                    fragment.dialogView?.findViewById<TextInputLayout>(R.id.tfFileNameInputLayout)?.error = fragment.getString(R.string.filename_is_invalid)
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
                }
            }
        }

    }
}
