package app.dialog

import android.widget.ImageView
import app.database.model.DownloadStatus
import app.ui.adapter.media.MediaAdapter
import com.liulishuo.okdownload.DownloadTask
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import kotlinx.coroutines.CoroutineScope

/**
 * Runs on each progress tick of a task: the stored row and the task's list row read DOWNLOADING.
 */
class ProgressCoroutine(
    private val listener: MediaDownloadListener,
    private val task: DownloadTask,
    private val holder: MediaAdapter.MediaViewHolder?,
    private val totalLength: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder?.itemView?.findViewById<ImageView>(R.id.ivAction)?.tag = DownloadStatus.DOWNLOADING
        listener.updateVideoStatus(task, DownloadStatus.DOWNLOADING, totalLength)
    }
}
