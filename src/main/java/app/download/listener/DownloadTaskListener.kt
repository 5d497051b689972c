/*
 * Turns okdownload events into progress updates with speed, for a download list and info cards.
 * The low-level fetch and breakpoint callbacks are passed to a Listener4Assist dispatcher, which
 * is bound to this object in init. The progress method requires the instance to also be a
 * MediaDownloadListener. It uses that listener's infoCards and pendingHolders maps, both keyed by
 * task id, to update a card view and a list row. It also launches a ProgressCoroutine on each
 * call. When the total offset reaches the total length, it marks the task completed, drops its
 * row, may notify, logs an event and bumps a stored completion count. Otherwise it may post a
 * silent progress notification.
 */
package app.download.listener

import timber.log.Timber
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.Util
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import app.database.model.DownloadStatus
import app.dialog.MediaDownloadListener
import app.dialog.ProgressCoroutine
import app.dialog.AppUtils.logEvent
import app.notification.showDownloadCompleted
import kotlinx.coroutines.launch

/**
 * Subclasses supply the other DownloadListener and Listener4Callback methods. The task-end,
 * breakpoint and fetch-progress handlers are final, so subclasses cannot route those events around
 * the dispatcher.
 */
abstract class DownloadTaskListener(val dispatcher: Listener4Assist<Listener4SpeedAssistExtend.Listener4SpeedModel>) : DownloadListener, Listener4Assist.Listener4Callback, TaskCallbacks.ProgressCallback {
    init {
        // Registers this object as the dispatcher's callback before any event is forwarded to it.
        dispatcher.setCallback(this)
    }

    // The dispatcher takes the model for the task and hands the end to its callbacks.
    final override fun taskEnd(
        task: DownloadTask,
        cause: EndCause,
        realCause: Exception?
    ) {
        dispatcher.taskEnd(task, cause, realCause)
    }

    // The dispatcher ends the block's speed timer.
    override fun fetchEnd(task: DownloadTask, blockId: Int, length: Long) {
        dispatcher.fetchEnd(task, blockId)
    }

    /**
     * Progress is handled in fetchProgress.
     */
    override fun fetchStart(task: DownloadTask, blockId: Int, increase: Long) {
        /* do nothing */
    }

    /**
     * Connection-trial events are not passed on to the dispatcher.
     */
    override fun connectTrialEnd(
        task: DownloadTask,
        blockId: Int,
        responseHeaders: Map<String, List<String>>
    ) {
        /* do nothing */
    }

    override fun connectTrialStart(task: DownloadTask, requestHeaders: Map<String, List<String>>) {
        /* do nothing */
    }

    final override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
        // downloadFromBreakpoint passes true to infoReady, and downloadFromBeginning passes false.
        dispatcher.infoReady(task, info, true)
    }

    // The dispatcher adds the increase to the block and total offsets; its callbacks count the
    // speeds and call progress.
    final override fun fetchProgress(task: DownloadTask, blockId: Int, increase: Long) {
        dispatcher.fetchProgress(task, blockId, increase)
    }

    /**
     * Precondition: the concrete listener must also be a MediaDownloadListener, or the cast
     * throws. The task must also have breakpoint info, or task.info!! throws.
     */
    override fun progress(task: DownloadTask, totalOffset: Long, taskSpeed: SpeedCalculator) {
        val mediaDownloadListener = this as MediaDownloadListener
        // Null when no info card is registered for this task id, in which case the whole card
        // block below is skipped.
        val statusUpdater = mediaDownloadListener.infoCards[task.id]
        val totalLength = task.info!!.totalLength


        val totalLengthInStr = Util.humanReadableBytes(totalLength, true)
        val offsetStr = Util.humanReadableBytes(totalOffset, true)
        val byteStr = "$offsetStr/$totalLengthInStr"
        val speedStr = taskSpeed.speed()
        // The row shows only "offset/total", while the card adds the speed in parentheses after
        // it.
        var status = byteStr

        statusUpdater?.let {
            val progressWithSpeed = "$byteStr($speedStr)"
            val view = it.view
            val progress = view?.findViewById<TextView>(R.id.tvDownloadProgress)
            progress?.text = progressWithSpeed

            val progressBar = view?.findViewById<LinearProgressIndicator>(R.id.downloadProgress)
            // Both the bar's max and its progress are Ints taken with toInt, so byte counts map
            // onto the bar directly only up to Int.MAX_VALUE.
            progressBar?.max = totalLength.toInt()
            progressBar?.progress = totalOffset.toInt()

            // While progress arrives, the card shows Pause and hides Resume.
            val btnResume = view?.findViewById<android.widget.Button>(R.id.btnResume)
            btnResume?.visibility = View.GONE

            val btnPause = view?.findViewById<android.widget.Button>(R.id.btnPause)
            btnPause?.visibility = View.VISIBLE
        }

        Timber.d("viewHolders size: ${mediaDownloadListener.pendingHolders.size}")
        // Null when the task has no pending row. Every row update is then skipped, and the cover
        // step needs a row too, but ProgressCoroutine still gets the null holder.
        val holder = mediaDownloadListener.pendingHolders[task.id]
        val view = holder?.containerView
        val progressImg = view?.findViewById<ImageView>(R.id.ivAction)
        // The action icon is reset to the download icon on every progress call.
        progressImg?.setImageResource(R.drawable.ic_get_app_24px)

        val progressBar = view?.findViewById<LinearProgressIndicator>(R.id.downloadProgress)
        progressBar?.max = totalLength.toInt()
        progressBar?.progress = totalOffset.toInt()

        val tvProgress = view?.findViewById<MaterialTextView>(R.id.tvProgress)
        tvProgress?.text = status

        val tvStatus = view?.findViewById<TextView>(R.id.tvStatus)
        // The status line shows the current speed text and is made visible in case it was hidden.
        tvStatus?.text = speedStr
        tvStatus?.visibility = View.VISIBLE

        val offsetPosition = totalOffset.toFloat() / totalLength

        // Fraction done, e.g. 5,000,000 of 50,000,000 bytes gives 0.1; the cover loads
        // once it reaches 0.1F. A zero length gives NaN, which never matches, or infinity.
        if (offsetPosition >= 0.1F) {
            //load thumbnail frame image
            val uri = task.uri
            // Needs both a task uri and a row. Every progress call past the 0.1 threshold passes
            // the uri string to loadVideoCover again.
            if (uri != null && holder != null) {
                val imagePath = uri.toString()
                holder.loadVideoCover(imagePath)
            }
        }

        // A new ProgressCoroutine is launched in the listener's scope on every progress call.
        mediaDownloadListener.scope.launch(block = ProgressCoroutine(mediaDownloadListener, task, holder, totalLength))

        val context = mediaDownloadListener.context
        // Without a context, neither the completion handling nor the progress notification runs.
        context?.let { context ->
            if (totalOffset == totalLength) { // Download Complete

                // Update download status
                mediaDownloadListener.updateVideoStatus(task, DownloadStatus.COMPLETED, totalLength)

                // After removal, later progress calls for this task find no row.
                mediaDownloadListener.pendingHolders.remove(task.id)
                val mScope = mediaDownloadListener.scope
                // The completion notification defaults to on when the setting was never stored,
                // and it also needs a non-null scope to launch in.
                val notifySettings = context.getSharedPreferences(
                    "downloader-for-fb",
                    Context.MODE_PRIVATE
                ).getBoolean("download_completed_notification", true)
                if (notifySettings && mScope != null) {
                    mScope.launch { context.showDownloadCompleted(task) }
                }

                logEvent(event = "download_completed")

                // Read then write: a stored 4 becomes 5, and a missing key reads as 0, so the
                // first completion stores 1.
                context.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
                    .run {
                        val completedCount = getLong("download_completed", 0)
                        edit {
                            putLong(
                                "download_completed",
                                completedCount + 1
                            )
                        }
                    }
            } else { // Download is running

                // Progress notifications also default to on when the setting is missing.
                val progressNotificationSettings = context.getSharedPreferences(
                    "downloader-for-fb",
                    Context.MODE_PRIVATE
                ).getBoolean("download_progress_notification", true)

                if (progressNotificationSettings) {
                    val notifyTotalLength = task.info!!.totalLength
                    val notifyTotalLengthStr = Util.humanReadableBytes(notifyTotalLength, true)
                    val progressStatus = Util.humanReadableBytes(totalOffset, true) + "/" + notifyTotalLengthStr
                    val progressStatusWithSpeed = "$progressStatus(${taskSpeed.speed()})"

                    // The builder and the channel below share this id, so on API 26 and later the
                    // notification posts to that low-importance, silent channel.
                    val notificationBuilder = NotificationCompat.Builder(
                        context,
                        "FB-Video-Downloader-Silent"
                    ).apply {
                        setSmallIcon(R.drawable.ic_notification_download_progress)
                        setContentTitle(task.filename)
                        setContentText(task.filename)
                        setSubText(progressStatusWithSpeed)
                        setAutoCancel(true)
                        setOngoing(false)
                        setDefaults(Notification.DEFAULT_ALL)
                        priority = NotificationCompat.PRIORITY_DEFAULT
                        setSound(null)
                        setVibrate(LongArray(0))
                        // A determinate bar with the same Int conversion as the in-app bars.
                        setProgress(notifyTotalLength.toInt(), totalOffset.toInt(), false)
                    }

                    // Tapping the notification opens MainActivity. FLAG_IMMUTABLE sets the
                    // mutability that apps targeting API 31 and later must declare.
                    val resultIntent = Intent(context, MainActivity::class.java)
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        -1,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    notificationBuilder.setContentIntent(pendingIntent)

                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    // Notification channels exist only from API 26. Recreating an existing channel
                    // on each update does not change its importance or sound.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channel = NotificationChannel(
                            "FB-Video-Downloader-Silent",
                            "FB-Video-Downloader-Silent",
                            NotificationManager.IMPORTANCE_LOW
                        ).apply {
                            enableVibration(false)
                            setSound(null, null)
                        }

                        notificationManager.createNotificationChannel(channel)
                    }
                    // Using task.id as the notification id makes each update replace the last
                    // notification for the same task.
                    notificationManager.notify(task.id, notificationBuilder.build())
                }
            }
        }
    }

    final override fun downloadFromBeginning(
        task: DownloadTask,
        info: BreakpointInfo,
        cause: ResumeFailedCause
    ) {
        dispatcher.infoReady(task, info, false)
    }

}
