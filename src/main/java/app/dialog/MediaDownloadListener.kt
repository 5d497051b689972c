package app.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.database.model.DownloadStatus
import app.ui.adapter.media.MediaAdapter
import app.ui.download.DownloadStatusUpdater
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import f.h.a.c
import app.download.listener.b
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Receives download task callbacks and reflects them in list rows, info cards and the media
 * database, all keyed by the task's o value.
 */
class MediaDownloadListener(context: Context) : b() {

    var context: Context? = context

    private val pendingHolders = mutableMapOf<Int, MediaAdapter.MediaViewHolder>()
    private val taskStatuses = mutableMapOf<Int, Int>()
    private val infoCards = mutableMapOf<Int, DownloadStatusUpdater>()
    private val job = Job()
    /**
     * Launched work runs on the main thread, and cancelling job cancels every coroutine started
     * here.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)


    fun setVideoInfoCard(task: c, videoInfoCardView: DownloadStatusUpdater) {
        // Only one card is held at a time, so each call replaces the card set by the previous one.
        infoCards.clear()
        infoCards[task.o] = videoInfoCardView
    }

    /**
     * Does nothing when no holder is registered for task.o. The PENDING tag lets later code read
     * the row state from the icon.
     */
    override fun b(task: c) {
        pendingHolders[task.o]?.itemView?.findViewById<ImageView>(R.id.ivAction)?.setImageResource(
            R.drawable.ic_pending_24px
        )
        pendingHolders[task.o]?.itemView?.findViewById<TextView>(R.id.tvStatus)?.text =
            context?.getString(R.string.pending)
        pendingHolders[task.o]?.itemView?.findViewById<TextView>(R.id.tvStatus)?.visibility =
            View.VISIBLE
        pendingHolders[task.o]?.itemView?.findViewById<ImageView>(R.id.ivAction)?.tag =
            DownloadStatus.PENDING
    }

    /**
     * Left empty so connection events leave the UI unchanged.
     */
    override fun k(
        task: c,
        blockCount: Int,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun h(task: c, blockCount: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
    }

    /**
     * A null task, null q or cleared context skips the update entirely. The string form of q is
     * the key of the database row.
     */
    fun updateVideoStatus(task: c?, status: DownloadStatus, fileSize: Long, fileName: String = "") {
        scope.launch {
            val filePath = task?.q?.toString() ?: return@launch
            val context = context ?: return@launch
            MediaDatabase.getInstance(context)
                .mediaDao()
                .updateDownloadState(
                    filePath,
                    fileSize,
                    status,
                    fileName
                )

            // Duration is read only on completion and stored only when positive, so a failed read
            // keeps the stored value.
            if (status == DownloadStatus.COMPLETED) {
                val videoDuration = AppUtils.instance.getVideoDuration(context, filePath)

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
        private var instance: MediaDownloadListener? = null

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
