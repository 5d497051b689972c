/*
 * A coroutine body run on each progress tick. It marks the row's action icon as downloading and
 * switches the row to its download views; a null holder makes it do nothing.
 */
package app.dialog

import android.widget.ImageView
import app.database.model.DownloadStatus
import app.ui.adapter.media.MediaAdapter
import com.liulishuo.okdownload.DownloadTask
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import kotlinx.coroutines.CoroutineScope

/**
 * Runs on each progress tick of a task: the task's list row shows its download views, tagged
 * DOWNLOADING, while the bytes come in. The stored row keeps its status until the task ends.
 */
class ProgressCoroutine(
    private val listener: MediaDownloadListener,
    private val task: DownloadTask,
    private val holder: MediaAdapter.MediaViewHolder?,
    private val totalLength: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // findViewById may return null; the safe calls then skip the tag, but the download views
        // below are still shown.
        holder?.itemView?.findViewById<ImageView>(R.id.ivAction)?.tag = DownloadStatus.DOWNLOADING
        holder?.showDownloadingViews()

    }
}
