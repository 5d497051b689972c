package app.ui.download

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.liulishuo.okdownload.core.exception.PreAllocateException
import com.liulishuo.okdownload.core.exception.ServerCanceledException
import java.net.UnknownHostException

class DownloadStatusUpdater(val context: Context, val view: View) {

   /**
    * Puts the item into a resumable error state. Progress, open and pause are hidden, while
    * resume, the status text and the downloading group are shown. Views missing from the layout
    * are skipped.
    */
   fun showError(e: Exception){
        view.findViewById<LinearProgressIndicator>(R.id.downloadProgress)?.visibility = View.GONE
        view.findViewById<MaterialButton>(R.id.btnOpen)?.visibility = View.GONE
        view.findViewById<Button>(R.id.btnPause)?.visibility = View.GONE
        view.findViewById<Button>(R.id.btnResume)?.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvDownloadProgress)?.visibility = View.VISIBLE
        view.findViewById<ConstraintLayout>(R.id.downloadingGroup)?.visibility = View.VISIBLE

        // Checked in this order; any other exception falls back to the generic download error.
        if (e is UnknownHostException) {
            view.findViewById<TextView>(R.id.tvDownloadProgress)?.text = context.getString(R.string.network_error)
        } else if (e is ServerCanceledException) {
            view.findViewById<TextView>(R.id.tvDownloadProgress)?.text = context.getString(R.string.url_is_expired)
        } else if (e is PreAllocateException) {
            // A PreAllocateException leaves the status text empty instead of showing a message.
            view.findViewById<TextView>(R.id.tvDownloadProgress)?.text = ""
        } else {
            view.findViewById<TextView>(R.id.tvDownloadProgress)?.text = context.getString(R.string.download_error)
        }
    }
}
