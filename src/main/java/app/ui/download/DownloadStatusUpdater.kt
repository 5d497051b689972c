/*
 * Drives the download card's views through their phases: loading spinner, extracted video info,
 * download in progress, completed and error. It keeps no state. Each method finds views under the
 * root by id and sets only the visibility, text or enabled flag of the ones it names, so what ends
 * up on screen depends on which calls ran before. Every lookup uses a safe call, so an id missing
 * from the layout is skipped without error.
 */
package app.ui.download

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ProgressBar

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.liulishuo.okdownload.core.exception.PreAllocateException
import com.liulishuo.okdownload.core.exception.ServerCanceledException
import java.net.UnknownHostException

class DownloadStatusUpdater(@JvmField val context: Context, @JvmField val view: View) {

    /**
     * Shows the spinner while a link is extracted; the result card stays hidden meanwhile.
     */
    fun showLoadingScreen(isLoading: Boolean) {
        // Only the spinner is toggled; the other groups keep whatever state earlier calls left.
        view.findViewById<ProgressBar>(R.id.loadingProgress)?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Shows the extracted video: its thumbnail and quality buttons, without the download views.
     */
    fun showLayoutVideoInfo() {
        view.findViewById<ConstraintLayout>(R.id.buttonGroups)?.visibility = View.VISIBLE
        // Hides the download views even if a previous download is still shown.
        view.findViewById<ConstraintLayout>(R.id.downloadingGroup)?.visibility = View.GONE
    }

    /**
     * Puts the download views in their starting state for a newly chosen quality: progress at
     * zero, pause offered, and nothing to open yet.
     */
    fun updateUIButton() {
        view.findViewById<LinearProgressIndicator>(R.id.downloadProgress)?.apply {
            // Reset to 0 so a new download does not start from the last one's progress.
            progress = 0
            visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tvDownloadProgress)?.text = ""
        view.findViewById<Button>(R.id.btnPause)?.visibility = View.VISIBLE
        view.findViewById<Button>(R.id.btnResume)?.visibility = View.GONE
        view.findViewById<MaterialButton>(R.id.btnOpen)?.visibility = View.GONE
        view.findViewById<MaterialButton>(R.id.btnRepost)?.visibility = View.GONE
    }

    /**
     * Back to the empty card: no result, no download, no spinner.
     */
    fun showLayoutDefault() {
        // Hides the spinner through showLoadingScreen as well as both groups.
        showLoadingScreen(false)
        view.findViewById<ConstraintLayout>(R.id.buttonGroups)?.visibility = View.GONE
        view.findViewById<ConstraintLayout>(R.id.downloadingGroup)?.visibility = View.GONE
    }

    /**
     * Covers only the SD, HD, audio and watch buttons; paste and download are enabled by
     * updateDownloadCompleted.
     */
    fun setEnabledButtons(enabled: Boolean) {
        view.findViewById<MaterialButton>(R.id.btnSDDownload)?.isEnabled = enabled
        view.findViewById<MaterialButton>(R.id.btnHDDownload)?.isEnabled = enabled
        view.findViewById<MaterialButton>(R.id.btnAudioDownload)?.isEnabled = enabled
        view.findViewById<MaterialButton>(R.id.btnWatch)?.isEnabled = enabled
    }

    /**
     * Shows a finished download: the completed label with Open and Repost, and the link buttons
     * usable again.
     */
    fun updateDownloadCompleted() {
        view.findViewById<TextView>(R.id.tvDownloadProgress)?.text = context.getString(R.string.download_completed)
        view.findViewById<LinearProgressIndicator>(R.id.downloadProgress)?.visibility = View.GONE
        view.findViewById<MaterialButton>(R.id.btnOpen)?.visibility = View.VISIBLE
        view.findViewById<MaterialButton>(R.id.btnRepost)?.visibility = View.VISIBLE
        view.findViewById<Button>(R.id.btnPause)?.visibility = View.GONE
        view.findViewById<Button>(R.id.btnResume)?.visibility = View.GONE
        // Paste and download are re-enabled here, but the four buttons of setEnabledButtons are
        // left as they are.
        view.findViewById<MaterialButton>(R.id.btnPasteLink)?.isEnabled = true
        view.findViewById<MaterialButton>(R.id.btnDownload)?.isEnabled = true
    }

   /**
    * Shows the download group with Resume in place of Pause and a message chosen by exception
    * type; Repost is left unchanged.
    */
   fun showError(e: Exception?){
        view.findViewById<LinearProgressIndicator>(R.id.downloadProgress)?.visibility = View.GONE
        view.findViewById<MaterialButton>(R.id.btnOpen)?.visibility = View.GONE
        view.findViewById<Button>(R.id.btnPause)?.visibility = View.GONE
        view.findViewById<Button>(R.id.btnResume)?.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvDownloadProgress)?.visibility = View.VISIBLE
        view.findViewById<ConstraintLayout>(R.id.downloadingGroup)?.visibility = View.VISIBLE

        // UnknownHostException gives network_error and ServerCanceledException gives
        // url_is_expired. PreAllocateException gives an empty label, and anything else, including
        // a null e, gives download_error.
        if (e is UnknownHostException) {
            view.findViewById<TextView>(R.id.tvDownloadProgress)?.text = context.getString(R.string.network_error)
        } else if (e is ServerCanceledException) {
            view.findViewById<TextView>(R.id.tvDownloadProgress)?.text = context.getString(R.string.url_is_expired)
        } else if (e is PreAllocateException) {
            // The label stays visible but blank.
            view.findViewById<TextView>(R.id.tvDownloadProgress)?.text = ""
        } else {
            view.findViewById<TextView>(R.id.tvDownloadProgress)?.text = context.getString(R.string.download_error)
        }
    }
}
