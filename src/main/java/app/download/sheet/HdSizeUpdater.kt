/*
 * Receives the HD content length for a DownloadOptionsBottomSheet and stores it on hdMedia; only a
 * size above zero adds the formatted size to the HD button label.
 */
package app.download.sheet

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import app.dialog.AppUtils.bytesToSizeAsString
import com.google.android.material.button.MaterialButton

class HdSizeUpdater(private val owner: DownloadOptionsBottomSheet) : (Long) -> Unit {
    override fun invoke(size: Long) {
        owner.hdMedia?.fileSize = size
        if (size > 0) {
            owner.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.text =
                "HD ${owner.getString(R.string.download)}\n(${size.bytesToSizeAsString()})"
        }
    }
}
