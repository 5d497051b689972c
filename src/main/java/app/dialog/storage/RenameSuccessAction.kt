/*
 * After a successful rename, shows a confirmation toast and dismisses the rename dialog.
 */
package app.dialog.storage

import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R

class RenameSuccessAction(private val fragment: RenameDialogFragment): () -> Unit {

    override fun invoke() {
        AppUtils.showToast(fragment, fragment.getString(R.string.file_renamed))
        fragment.dismiss()
    }
}
