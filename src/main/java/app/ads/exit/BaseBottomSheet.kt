/*
 * Bottom-sheet fragment base that builds its dialog as an ExitAdsDialog with the fragment's theme,
 * so subclasses share its opening behavior.
 */
package app.ads.exit

import android.app.Dialog
import android.os.Bundle

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ExitAdsDialog(requireContext(), theme)
        return dialog
    }
}
