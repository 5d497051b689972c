/*
 * Binds paged Media records into list rows that show a title, a cover and a download-state panel,
 * and routes row taps to the three callbacks passed in. When attached to a RecyclerView it starts
 * eight background inflations of the row layout, and onCreateViewHolder reuses any view found on
 * the public recycledViews stack before inflating a fresh one. onBindViewHolder resets the per-row
 * views, then picks icons, status text and the visible view group from media.status, and installs
 * click listeners that capture the bound Media. MediaViewHolder keeps the coroutine jobs launched
 * during binding and the helper that swaps the downloading and completed groups.
 */
package app.ui.adapter.media

import timber.log.Timber
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.TraceCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.database.model.DownloadStatus
import app.database.model.Media
import app.dialog.AppUtils
import app.imageload.ImageRequestBuilder
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import kotlinx.android.synthetic.main.layout_media_item.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Stack
import java.util.concurrent.TimeUnit

/**
 * scope may be null; binding then starts no coroutines and the holder's job fields are set to
 * null. imageRequest is shared by the adapter and every holder.
 */
class MediaAdapter(
    private val context: Context,
    @JvmField val onMenuItemClicked: (Media) -> Unit,
    @JvmField val onItemClicked: (Media) -> Unit,
    @JvmField val onRepostClicked: (Media) -> Unit,
    private val scope: CoroutineScope?,
    private val imageRequest: ImageRequestBuilder<Drawable>
) :
    PagingDataAdapter<Media, MediaAdapter.MediaViewHolder>(MediaDiffCallback()) {

    /**
     * AsyncLayoutInflater inflates off the main thread and delivers each finished view to its
     * listener on the main thread.
     */
    private val asyncLayoutInflater = AsyncLayoutInflater(context)
    /**
     * onCreateViewHolder pops views from this stack ahead of inflating, so a view is handed out at
     * most once.
     */
    @JvmField
    val recycledViews = Stack<View>()

    /**
     * Runs on every attach, so attaching again queues eight more inflations. The RecyclerView is
     * passed only as the parent for layout params; the views are not added to it here.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Pre-inflate item views asynchronously
        repeat(8) {
            // The trace section times only the enqueueing of each request, not the background
            // inflation.
            TraceCompat.beginSection("asyncLayout")
            asyncLayoutInflater.inflate(
                R.layout.layout_media_item,
                recyclerView,
                MediaViewRecycleListener(this)
            )
            TraceCompat.endSection()
        }
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {

        val media = getItem(position)
        // getItem returns null for a placeholder that is not loaded yet; the row then keeps
        // whatever was last bound to it.
        if (media == null) return
        holder.thumbnailJob = scope?.launch {
            MediaViewHolderBindLambda(media, holder)()
        }
        holder.itemView.tvTitle?.text = media.fileName
        // Both video types load a frame from videoUri; any other type, such as "audio", gets a
        // plain gray cover.
        when (media.contentType) {
            "sd_video" -> {
                imageRequest.load(media.videoUri).into(holder.itemView.ivVideoCover)
            }
            "hd_video" -> {
                imageRequest.load(media.videoUri).into(holder.itemView.ivVideoCover)
            }
            else -> {
                imageRequest.load(ColorDrawable(Color.GRAY)).into(holder.itemView.ivVideoCover)
            }
        }

        Timber.d("bindView")

        @DrawableRes
        var actionIconId: Int
        // This fixed PAUSED value becomes the ivAction tag for both PAUSED rows and the fallback
        // branch.
        val status = DownloadStatus.PAUSED

        // Holders are reused, so repost, action visibility and status colour are reset before each
        // branch; otherwise a row that last showed COMPLETED or ERROR would keep that look.
        holder.itemView.btnRepost?.visibility = GONE
        holder.itemView.ivAction?.visibility = VISIBLE

        holder.itemView.tvStatus?.setTextColor(ContextCompat.getColor(holder.context, R.color.colorPrimary))

        when (media.status) {
            DownloadStatus.PENDING, DownloadStatus.RAW -> {
                actionIconId = R.drawable.ic_pending_24px
                holder.itemView.ivAction?.tag = DownloadStatus.PENDING
                holder.itemView.ivAction?.setImageResource(actionIconId)
                holder.itemView.tvStatus?.setText(R.string.pending)
                holder.showDownloadingViews()
            }
            DownloadStatus.PAUSED -> {
                actionIconId = R.drawable.ic_get_app_24px
                holder.itemView.ivAction?.tag = status
                holder.itemView.ivAction?.setImageResource(actionIconId)
                holder.itemView.tvStatus?.setText(R.string.paused)
                // Only paused rows start a progress coroutine; its job is stored on the holder.
                holder.progressJob = scope?.launch {
                    RefreshViewLambda(media, holder)()
                }
                holder.showDownloadingViews()
            }
            DownloadStatus.DOWNLOADING -> {
                actionIconId = R.drawable.ic_pause_24px
                holder.itemView.ivAction?.tag = DownloadStatus.DOWNLOADING
                holder.itemView.ivAction?.setImageResource(actionIconId)
                holder.itemView.tvStatus?.setText(R.string.downloading)
                holder.showDownloadingViews()
            }
            // This branch leaves tvStatus text unchanged because the completed group replaces the
            // downloading views.
            DownloadStatus.COMPLETED -> {
                holder.itemView.ivAction?.tag = DownloadStatus.COMPLETED
                // Audio keeps a visible audiotrack icon; for every other type the action icon is
                // hidden.
                if (media.contentType == "audio") {
                    holder.itemView.ivAction?.setImageResource(R.drawable.ic_audiotrack_24px)
                } else {
                    holder.itemView.ivAction?.visibility = GONE
                    holder.itemView.ivAction?.setImageResource(R.drawable.ic_play_arrow_24px)
                }
                holder.itemView.downloadingViews?.visibility = GONE
                holder.itemView.completedViews?.visibility = VISIBLE
                holder.itemView.btnRepost?.visibility = VISIBLE
                holder.itemView.tvFileSize?.text = AppUtils.formatFileSize(media.fileSize)
                if (media.duration > 0) {
                    holder.itemView.tvDuration?.visibility = VISIBLE
                    holder.itemView.tvDuration?.apply {
                        val milliseconds = media.duration
                        // Each unit is a total, and the lower units subtract the larger ones. For
                        // 3,725,000 ms: hours 1, minutes 62, seconds 3725, giving 62 − 60 = 2 and
                        // 3725 − 3720 = 5, so "01:02:05". For 125,000 ms: hours 0, giving "02:05".
                        val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
                        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds)
                        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds)

                        val formattedTime = if (hours > 0) {
                            String.format(
                                "%02d:%02d:%02d", hours, minutes - TimeUnit.HOURS.toMinutes(
                                    hours
                                ), seconds - TimeUnit.MINUTES.toSeconds(minutes)
                            )
                        } else {
                            String.format(
                                "%02d:%02d", minutes, seconds - TimeUnit.MINUTES.toSeconds(
                                    minutes
                                )
                            )
                        }
                        text = formattedTime
                    }
                } else {
                    // The text is cleared as well, so a reused row shows no stale duration if the
                    // view is later made visible.
                    holder.itemView.tvDuration?.visibility = GONE
                    holder.itemView.tvDuration?.text = ""
                }
            }
            DownloadStatus.ERROR -> {
                actionIconId = R.drawable.ic_get_app_24px
                holder.itemView.ivAction?.tag = DownloadStatus.ERROR
                holder.itemView.ivAction?.setImageResource(actionIconId)
                holder.itemView.tvStatus?.setTextColor(
                    ContextCompat.getColor(
                        holder.context,
                        R.color.textColorSecondary
                    )
                )
                holder.showDownloadingViews()
                // realCause is matched against exception simple names as plain strings; any
                // unmatched or null cause shows the generic error.
                when (media.realCause) {
                    "UnknownHostException" -> {
                        // A host lookup failure reads as "no network" only when AppUtils reports
                        // no connection.
                        if (AppUtils.isNetworkAvailable(holder.context)) {
                            holder.itemView.tvStatus?.setText(R.string.error)
                        } else {
                            holder.itemView.tvStatus?.setText(R.string.no_network_connection)
                        }
                    }
                    "ServerCanceledException" -> {
                        holder.itemView.tvStatus?.setText(R.string.url_expired)
                    }
                    "PreAllocateException" -> {
                        holder.itemView.tvStatus?.setText(R.string.not_enough_free_disk)
                    }
                    else -> {
                        holder.itemView.tvStatus?.setText(R.string.error)
                    }
                }
            }
            else -> {
                actionIconId = R.drawable.ic_get_app_24px
                holder.itemView.ivAction?.tag = status
                holder.itemView.ivAction?.setImageResource(actionIconId)
                holder.itemView.tvStatus?.setText(R.string.paused)
                holder.showDownloadingViews()
            }
        }
        // Listeners are replaced on each bind, so a click always reports the Media last bound to
        // the row.
        holder.itemView.btnMore?.setOnClickListener(HolderDeleteClickListener(this, media))
        holder.itemView.setOnClickListener(HolderOpenClickListener(this, media))
        holder.itemView.btnRepost?.setOnClickListener(HolderPlayClickListener(this, media))
    }

    /**
     * The repost and more icons are the same for every item, so they are set once here rather than
     * on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = if (recycledViews.isEmpty()) {
            LayoutInflater.from(context)
                .inflate(R.layout.layout_media_item, parent, false)
        } else {
            // A popped view receives full-width, content-height params before being wrapped in a
            // holder.
            recycledViews.pop().also {
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                it.layoutParams = lp
            }
        }

        val holder = MediaViewHolder(context, view)
        view.btnRepost?.setImageResource(R.drawable.ic_repeat_24px)
        view.btnMore?.setImageResource(R.drawable.ic_more_vert_24px)
        return holder
    }

    /**
     * A completed item opens through onItemClicked; a tap on any other item goes to
     * onMenuItemClicked.
     */
    class HolderOpenClickListener(private val adapter: MediaAdapter, private val media: Media) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (media.status == DownloadStatus.COMPLETED) {
                adapter.onItemClicked(media)
            } else {
                adapter.onMenuItemClicked(media)
            }
        }
    }

    class HolderPlayClickListener(private val adapter: MediaAdapter, private val media: Media) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.onRepostClicked(media)
        }
    }

    /**
     * The more button always goes to onMenuItemClicked, whatever the status.
     */
    class HolderDeleteClickListener(private val adapter: MediaAdapter, private val media: Media) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.onMenuItemClicked(media)
        }
    }

    /**
     * An inner class, so loadVideoCover can use the adapter's imageRequest.
     */
    inner class MediaViewHolder(val context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Both jobs are assigned by onBindViewHolder; each bind overwrites the stored reference.
         */
        @JvmField
        var thumbnailJob: Job? = null
        @JvmField
        var progressJob: Job? = null

        val containerView: View
            get() = itemView

        /**
         * Shows a frame of the downloaded file as the row's cover.
         */
        fun loadVideoCover(uri: String) {
            imageRequest.load(uri).into(itemView.ivVideoCover)
        }

        /**
         * Group visibility applies to every view the ConstraintLayout group references, so these
         * two calls switch the whole downloading and completed panels.
         */
        fun showDownloadingViews() {
            itemView.findViewById<Group>(R.id.downloadingViews)?.visibility = VISIBLE
            itemView.findViewById<Group>(R.id.completedViews)?.visibility = GONE
        }
    }
}
