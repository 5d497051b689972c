/*
 * Serves as a base bottom sheet fragment that uses BottomSheetDialogTheme and builds a
 * ConfigurableBottomSheetDialog with fitToContents off, cancelable only when the constructor flag
 * is true (false by default).
 */
package app.download.sheet

import android.app.Dialog
import android.os.Bundle
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class DownloadOptionsDialog(val cancelable: Boolean = false) : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ConfigurableBottomSheetDialog(
            requireContext(),
            R.style.BottomSheetDialogTheme, fitToContents = false
        ).apply { setCancelable(cancelable) }

    }
}
