/*
 * A callback that receives a download task. In mode 0 it first refreshes the card's button, and
 * then it binds the task to the card through the shared MediaDownloadListener.
 */
package app.ui.listener

import app.dialog.MediaDownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment

/**
 * Receives the task of a download started (mode 0) or resumed (mode 1) from the paste-link card,
 * and makes the card the one that shows that task's progress.
 */
class StatusCallback(private val mode: Int, private val fragment: PasteLinkFragment) : (DownloadTask) -> Unit {
    override fun invoke(task: DownloadTask) {
        if (mode == 0) fragment.videoInfoCardView.updateUIButton()
        // instance!! throws NullPointerException if no MediaDownloadListener has been created yet.
        MediaDownloadListener.instance!!.setVideoInfoCard(task, fragment.videoInfoCardView)
    }
}
