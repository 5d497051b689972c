/*
 * Builds a non-cancelable Material alert dialog in which the user picks internal storage or SD
 * card as the download location. On creation it logs a screen-view event, reads the saved SD-card
 * flag from the app's private preferences, and passes that flag with the fragment to a coroutine.
 * It then wires both option rows and the Done button to listeners that each receive the fragment,
 * so they can reach its public fields.
 */
package app.dialog.storage

import timber.log.Timber
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch

class DownloadLocationDialogFragment: DialogFragment() {

    /**
     * Set in onCreateDialog and returned by getView, so code holding the fragment looks up child
     * views here; null until the dialog is built.
     */
    @JvmField
    var dialogView: View? = null
    /**
     * Assigned only when inflation succeeds; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPrefs: SharedPreferences
    @JvmField
    var onDoneButtonClicked: () -> Unit = {}

    override fun getView(): View? {
        return dialogView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            theme
        )
        val inflater = LayoutInflater.from(requireContext())
        dialogView = inflater.inflate(R.layout.dialog_set_download_location, null, false)
        if (dialogView != null) {
            Firebase.analytics.logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to "DownloadLocationDialogFragment")
            )
            sharedPrefs = requireActivity().getSharedPreferences(
                "downloader-for-fb",
                Context.MODE_PRIVATE
            )
            // Defaults to false, so internal storage is the starting choice when the key was never
            // written.
            val isInSdCard = sharedPrefs.getBoolean(
                "save_file_to_sdcard",
                false
            )
            // Launched in the fragment's lifecycle scope, so the work is cancelled if the fragment
            // is destroyed first.
            lifecycleScope.launch { OnDialogViewCreatedCoroutine(this@DownloadLocationDialogFragment, isInSdCard)() }

            dialogView?.findViewById<ConstraintLayout>(R.id.downloadRadio)?.setOnClickListener(InternalStorageClickListener(this))
            dialogView?.findViewById<ConstraintLayout>(R.id.sdCardRadio)?.setOnClickListener(SdcardStorageClickListener(this))
            // The shown flag is written when the dialog is built, not when the user confirms a
            // choice.
            val editor = sharedPrefs.edit()
            editor.putBoolean(
                "shown_set_download_location",
                true
            )
            editor.apply()
        }
        builder.setView(dialogView)
        builder.setTitle(getString(R.string.download_location))
        builder.setPositiveButton(getString(R.string.done), SaveLocationClickListener(this))
        builder.setCancelable(false)
        // DialogFragment applies its own cancelable flag to the dialog it shows, so both are set
        // to block back presses and outside taps.
        isCancelable = false
        return builder.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_set_download_location, container, false)
    }

    override fun onResume() {
        // The window exists only after the dialog is created, so sizing happens here: full display
        // width, for example 1080 px on a 1080 px screen, with wrapped height.
        val window = dialog!!.window!!
        val point = Point()
        val display = window.windowManager.defaultDisplay
        display.getSize(point)
        Timber.d("Width: " + point.x)
        window.setLayout(point.x,
            WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    companion object {
        const val defaultInt = 0
    }

}
