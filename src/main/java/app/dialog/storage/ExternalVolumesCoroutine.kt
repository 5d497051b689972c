/*
 * Returns the app's external files directory on each storage volume, using the fragment's attached
 * context.
 */
package app.dialog.storage

import androidx.core.content.ContextCompat
import java.io.File

class ExternalVolumesCoroutine(
        private val fragment:DownloadLocationDialogFragment
){

    /**
     * Entry 0 is primary storage, and an entry can be null while its volume is unavailable.
     */
    operator fun invoke(): Array<out File>? =
            ContextCompat.getExternalFilesDirs(fragment.requireContext(), null)

}
