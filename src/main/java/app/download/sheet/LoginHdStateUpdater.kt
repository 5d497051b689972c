/*
 * A function of Throwable that ignores its argument. When called, it puts the fragment's HD button
 * into a final "no HD found" state: the icon is reset, the loading spinner is hidden, the button
 * is disabled and its label is replaced.
 */
package app.download.sheet

import android.view.View
import android.widget.ProgressBar
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.button.MaterialButton

class LoginHdStateUpdater(
    private val fragment: DownloadOptionsBottomSheet,
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // requireActivity throws if the fragment is detached, so this must be invoked while the
        // fragment is attached.
        with(fragment) {
            view?.findViewById<MaterialButton>(R.id.btnHDDownload)?.icon =
                (requireActivity().getDrawable(R.drawable.ic_get_app_24px))
            view?.findViewById<ProgressBar>(R.id.progressHDLoading)?.visibility = View.GONE
            view?.findViewById<MaterialButton>(R.id.btnHDDownload)?.isEnabled = false
            view?.findViewById<MaterialButton>(R.id.btnHDDownload)?.text = getString(R.string.no_hd_found)
        }
    }
}
