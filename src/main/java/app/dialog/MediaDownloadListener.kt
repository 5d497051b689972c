package app.dialog

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.database.model.DownloadStatus
import app.ui.adapter.media.MediaAdapter
import app.ui.download.DownloadStatusUpdater
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import com.liulishuo.okdownload.DownloadTask
import app.download.listener.DownloadSpeedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Receives download task callbacks and reflects them in list rows, info cards and the media
 * database, all keyed by the task's id.
 */
class MediaDownloadListener(context: Context) : DownloadSpeedListener() {

    var context: Context? = context

    val pendingHolders = mutableMapOf<Int, MediaAdapter.MediaViewHolder>()
    val taskStatuses = mutableMapOf<Int, Int>()
    val infoCards = mutableMapOf<Int, DownloadStatusUpdater>()
    val job = Job()
    /**
     * Launched work runs on the main thread, and cancelling job cancels every coroutine started
     * here.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)


    fun setVideoInfoCard(task: DownloadTask, videoInfoCardView: DownloadStatusUpdater) {
        // Only one card is held at a time, so each call replaces the card set by the previous one.
        infoCards.clear()
        infoCards[task.id] = videoInfoCardView
    }

    /**
     * Drops the paste-link card when its view goes away, so no update reaches a dead view.
     */
    fun destroy() {
        infoCards.clear()
    }

    /**
     * Does nothing when no holder is registered for task.id. The PENDING tag lets later code read
     * the row state from the icon.
     */
    override fun taskStart(task: DownloadTask) {
        pendingHolders[task.id]?.itemView?.findViewById<ImageView>(R.id.ivAction)?.setImageResource(
            R.drawable.ic_pending_24px
        )
        pendingHolders[task.id]?.itemView?.findViewById<TextView>(R.id.tvStatus)?.text =
            context?.getString(R.string.pending)
        pendingHolders[task.id]?.itemView?.findViewById<TextView>(R.id.tvStatus)?.visibility =
            View.VISIBLE
        pendingHolders[task.id]?.itemView?.findViewById<ImageView>(R.id.ivAction)?.tag =
            DownloadStatus.PENDING
    }

    /**
     * Left empty so connection events leave the UI unchanged.
     */
    override fun connectEnd(
        task: DownloadTask,
        blockCount: Int,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun connectStart(task: DownloadTask, blockCount: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
    }

    /**
     * A null task, null uri or cleared context skips the update entirely. The string form of the
     * uri is the key of the database row.
     */
    fun updateVideoStatus(task: DownloadTask?, status: DownloadStatus, fileSize: Long, realCause: String = "") {
        scope.launch {
            val filePath = task?.uri?.toString() ?: return@launch
            val context = context ?: return@launch
            MediaDatabase.getInstance(context)
                .mediaDao()
                .updateDownloadState(
                    filePath,
                    fileSize,
                    status,
                    realCause
                )

            // Duration is read only on completion and stored only when positive, so a failed read
            // keeps the stored value.
            if (status == DownloadStatus.COMPLETED) {
                // The finished file is shown to other apps (SaveToMediaStore inserts it pending).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    context.contentResolver.update(Uri.parse(filePath), ContentValues().apply { put(MediaStore.Video.Media.IS_PENDING, 0) }, null, null)
                val videoDuration = AppUtils.getVideoDuration(context, filePath)

                if (videoDuration > 0)
                    MediaDatabase.getInstance(context)
                        .mediaDao()
                        .updateDuration(
                            filePath,
                            videoDuration
                        )
            }
        }
    }

    companion object {

        @Volatile
        var instance: MediaDownloadListener? = null


        /**
         * The first created instance is reused, and the context passed on later calls is ignored.
         */
        fun getInstance(context: Context) = instance
            ?: MediaDownloadListener(context)
                .also { downloadListener ->
                    instance = downloadListener
                }
    }
}
