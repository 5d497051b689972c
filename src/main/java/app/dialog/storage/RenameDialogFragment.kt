/*
 * Shows a non-cancelable rename dialog for a Media read from the fragment arguments under "media",
 * prefilled with its file name. A FileNameTextWatcher checks each edit and toggles Done, and once
 * the fragment starts, Done gets a RenameVideoClickListener in place of its default handler.
 * RenameErrorHandler and RenameSuccessAction take this fragment and work through its dialogView
 * and dismiss.
 */
package app.dialog.storage

import timber.log.Timber
import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.database.model.Media
import app.viewmodel.AuxiliaryViewModel
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.delay

class RenameDialogFragment : DialogFragment() {
    var media: Media? = null
    var dialogView: View? = null

    override fun getView(): View? {
        return dialogView
    }
    /**
     * Lazily created on first access and scoped to this fragment.
     */
    val viewModel: AuxiliaryViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            theme
        )
        val inflater = LayoutInflater.from(requireContext())
        dialogView = inflater.inflate(R.layout.dialog_rename_file, null, false)
        builder.setView(dialogView)
        // Null listeners still show the buttons; a plain click on either dismisses the dialog by
        // default.
        builder.setPositiveButton(getString(R.string.done), null)
        builder.setNeutralButton(R.string.cancel, null)
        builder.setTitle(getString(R.string.rename))
        builder.setCancelable(false)
        val alertDialog = builder.create()
        if (dialogView != null) {
            // A missing bundle or key yields null, and the fragment dismisses itself at once.
            media = arguments?.getParcelable("media")
            if (media == null) {
                this.dismiss()
            } else {
                // replace strips every ".mp4", not only a trailing one: "a.mp4.mp4" becomes "a".
                dialogView?.findViewById<TextInputEditText>(R.id.tfFileName)?.setText(media!!.fileName.replace(".mp4", ""))

                dialogView?.findViewById<TextInputEditText>(R.id.tfFileName)?.addTextChangedListener(
                    FileNameTextWatcher(this, alertDialog)
                )
                // The positive button only exists once the dialog is shown; replace its default dismissing click
                lifecycleScope.launchWhenStarted {
                    delay(500)
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener(RenameVideoClickListener(this@RenameDialogFragment))
                }
            }
        }
        return alertDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_rename_file, container, false)
    }

    override fun onResume() {
        // Sized here rather than in onCreateDialog because the window is ready only by now; width
        // matches the display, height wraps the content.
        val window = dialog!!.window!!
        val point = Point()
        val display = window.windowManager.defaultDisplay
        display.getSize(point)
        Timber.d("Width: " + point.x)
        window.setLayout(
            point.x,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }


}
