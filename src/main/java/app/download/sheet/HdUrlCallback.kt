/*
 * Handles the resolved HD link for a DownloadOptionsBottomSheet: it ends the loading state by
 * restoring the label, hiding the spinner and restoring the icon. An empty url disables the button
 * with the no-HD text.
 */
package app.download.sheet

import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.button.MaterialButton

class HdUrlCallback(private val owner: DownloadOptionsBottomSheet) : (String) -> Unit {
    override fun invoke(url: String) {
        owner.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.text =
            "HD ${owner.getString(R.string.download)}"
        owner.view?.findViewById<ProgressBar?>(R.id.progressHDLoading)?.visibility =
            View.GONE
        owner.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.icon =
            ContextCompat.getDrawable(owner.requireActivity(), R.drawable.ic_get_app_24px)

        if (url.isEmpty()) {
            owner.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.isEnabled =
                false
            owner.view?.findViewById<MaterialButton?>(R.id.btnHDDownload)?.text =
                "${owner.getString(R.string.no_hd_found)}"
        } else {
            // Storing the url lets the HD and Watch buttons, which skip empty urls, use HD;
            // HdSizeUpdater then shows the size.
            owner.hdMedia?.url = url
            owner.vm.getContentLength(url, HdSizeUpdater(owner))
        }
    }
}
