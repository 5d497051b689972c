/*
 * Fills in the storage-location dialog. It reads free space on primary storage and shows it,
 * checks whether external storage is readable, and then looks at the second external files
 * directory to decide whether the SD card option is offered. Each storage query runs on
 * Dispatchers.IO, while the view updates run in the caller's context. The two early returns leave
 * primary selected and the SD row disabled. Only when a card is found does isSdCardEnabled choose
 * the checked radio button.
 */
package app.dialog.storage

import android.text.format.Formatter
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.dialog.ExternalStorageCheck
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnDialogViewCreatedCoroutine(
        private val fragment:DownloadLocationDialogFragment,
        private val isSdCardEnabled:Boolean
){

    suspend operator fun invoke() {

        val downloadFolderStats = withContext(Dispatchers.IO) {
            DownloadFolderStats()
        }

        // Available bytes are formatted in the device's size units and joined with the localized
        // "available" suffix.
        val downloadFolderStatsText = Formatter.formatFileSize(fragment.requireActivity() , downloadFolderStats.availableBytes) + " " + fragment.getString(R.string.available)

        // The !! throws if the dialog view or this TextView is missing, unlike the safe calls used
        // elsewhere.
        fragment.dialogView?.findViewById<TextView>(R.id.tvDownloadStats)!!.text = downloadFolderStatsText

        val externalStorageCheck = withContext(Dispatchers.IO) {
            ExternalStorageCheck()
        }

        // With unreadable storage, volumes are never queried: primary is forced on and the SD row
        // is disabled.
        if(!externalStorageCheck.isReadable()) {
            fragment.dialogView?.findViewById<RadioButton>(R.id.radioButton)?.isChecked = true
            fragment.dialogView?.findViewById<RadioButton>(R.id.radioButton2)?.isChecked = false
            fragment.dialogView?.findViewById<TextView>(R.id.tvSdCardStats)?.text = fragment.getString(R.string.unmounted)
            fragment.dialogView?.findViewById<ConstraintLayout>(R.id.sdCardRadio)?.isEnabled = false
            return
        }

        val externalStorageVolumes: Array<out File>? = withContext(Dispatchers.IO) {
            ExternalVolumesCoroutine(fragment)()
        }

        when {
            // NO SD CARD mounted or present
            externalStorageVolumes!!.size < 2 || externalStorageVolumes[1] == null -> {

                fragment.dialogView?.findViewById<RadioButton>(R.id.radioButton)?.isChecked = true
                fragment.dialogView?.findViewById<RadioButton>(R.id.radioButton2)?.isChecked = false
                fragment.dialogView?.findViewById<RadioButton>(R.id.radioButton2)?.isEnabled = false
                fragment.dialogView?.findViewById<TextView>(R.id.tvSdCardStats)?.text = fragment.getString(R.string.unmounted)
                fragment.dialogView?.findViewById<TextView>(R.id.textView22)?.setTextColor(ContextCompat.getColor(fragment.requireContext(),
                        R.color.greyDark
                ))
                fragment.dialogView?.findViewById<ConstraintLayout>(R.id.sdCardRadio)?.isEnabled = false

                return
            }

            // SD CARD is present
            else -> {

                // Non-null here, because the branch above already handled a null second entry.
                val sdCardFolder: File = externalStorageVolumes[1]!!

                val sdCardFolderStats = withContext(Dispatchers.IO) {
                    SdCardFolderStats(sdCardFolder)
                }

                val sdCardFolderStatsText = Formatter.formatFileSize(fragment.requireActivity() , sdCardFolderStats.availableBytes) + " " + fragment.getString(R.string.available)

                fragment.dialogView?.findViewById<TextView>(R.id.tvSdCardStats)!!.text = sdCardFolderStatsText
                fragment.dialogView?.findViewById<ConstraintLayout>(R.id.sdCardRadio)?.visibility = View.VISIBLE
                // Both buttons are set explicitly, so exactly one reflects the saved
                // isSdCardEnabled choice.
                fragment.dialogView?.findViewById<RadioButton>(R.id.radioButton2)?.isChecked = isSdCardEnabled
                fragment.dialogView?.findViewById<RadioButton>(R.id.radioButton)?.isChecked = !isSdCardEnabled


            }
        }

    }
}
