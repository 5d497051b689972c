/*
 * A base fragment that builds its dialog as a ConfigurableBottomSheetDialog with the shared bottom
 * sheet style. It leaves fitToContents at its default of true and passes expandOnStart through.
 */
package app.download.sheet

import android.app.Dialog
import android.os.Bundle
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment


open class ConfigurableBottomSheetFragment(private val expandOnStart: Boolean = false) :
    BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ConfigurableBottomSheetDialog(
            requireContext(),
            R.style.BottomSheetDialogTheme,
            expandOnStart = expandOnStart
        )
    }

    /**
     * This returns the same style that onCreateDialog gives the dialog.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
}
