/*
 * Turns okdownload's per-task events into speed counts and, when a task ends, into card updates,
 * stored counters, analytics events, notifications and automatic retries. Listener4Assist calls
 * the dispatch methods with the task's model. Progress goes on to progressCallback, and the task
 * end goes through the same callback, which dispatchTaskEnd treats as a MediaDownloadListener and
 * whose context, scope, infoCards, taskStatuses and updateVideoStatus it uses. Every dispatch
 * method returns true, so the dispatcher never passes an event on to the listener's own methods.
 * The counters live in the "downloader-for-fb" preferences, which TaskEndCoroutine also writes.
 */
package app.download.listener

import timber.log.Timber
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.SparseArray
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.liulishuo.okdownload.core.exception.PreAllocateException
import com.liulishuo.okdownload.core.exception.ServerCanceledException
import edu.umd.cs.findbugs.annotations.SuppressFBWarnings
import app.dialog.AppUtils
import app.notification.NotificationBuilder
import app.notification.showDownloadCompleted
import app.database.model.DownloadStatus
import app.dialog.MediaDownloadListener
import app.dialog.TaskEndCoroutine
import app.ui.download.DownloadStatusUpdater
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel
import kotlinx.coroutines.launch
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * BC is the FindBugs bad-cast category; the model and callback casts below are unchecked.
 */
@SuppressFBWarnings("BC")
class TaskCallbacks : Listener4Assist.AssistExtend {

    // Receives the progress of the whole task with its speed
    interface ProgressCallback {
        /**
         * Called from dispatchFetchProgress on every fetched chunk, with the task's running offset
         * and its task-wide speed calculator.
         */
        fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator)
    }

    // Model holding the speed of the whole task and of each block
    class SpeedModel(i: Int) : Listener4Assist.Listener4Model(i) {
        var taskSpeed: SpeedCalculator? = null
        var blockSpeeds: SparseArray<SpeedCalculator>? = null
        /**
         * Each new block info replaces the earlier objects: one for the whole task and one per
         * block, keyed 0 until the block count; a count of zero leaves the array empty.
         */
        override fun onInfoValid(blockInfo: BreakpointInfo) {
            super.onInfoValid(blockInfo)
            taskSpeed = SpeedCalculator()
            blockSpeeds = SparseArray()
            val count = blockInfo.blockCount
            // blockSpeeds was just set, so this let always runs; it only unwraps the nullable
            // type.
            blockSpeeds?.let { blocks ->
                for (i in 0 until count) {
                    blocks.put(i, SpeedCalculator())
                }
            }
        }
    }

    // Receives the progress, and as the MediaDownloadListener also the task end events
    var progressCallback: ProgressCallback? = null

    /**
     * Each model made here is a SpeedModel; the dispatch methods cast their model argument to
     * Listener4SpeedModel and throw on any other type.
     */
    fun create(i: Int): SpeedModel {
        return SpeedModel(i)
    }

    // The model is already valid; nothing else needs the block infos.
    override fun dispatchInfoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4Assist.Listener4Model): Boolean {
        // Returning true keeps the listener's own infoReady from running.
        return true
    }

    /**
     * Counts the increase into the block's and the task's speed, then hands the task's offset and
     * speed to the callback.
     */
    override fun dispatchFetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long, model: Listener4Assist.Listener4Model): Boolean {
        val speedModel = model as Listener4SpeedModel
        // A block with no calculator is skipped, but its bytes still count toward the task speed.
        // For example, 1024 bytes on each of two blocks adds 2048 to the task over the two calls.
        speedModel.getBlockSpeed(blockIndex)?.downloading(increaseBytes)
        speedModel.taskSpeed.downloading(increaseBytes)
        // The callback gets the model's task-wide offset, not the block's, so a receiver sees one
        // growing figure for the whole file.
        progressCallback?.progress(task, model.currentOffset, speedModel.taskSpeed)
        return true
    }

    override fun dispatchBlockEnd(task: DownloadTask, blockIndex: Int, model: Listener4Assist.Listener4Model): Boolean {
        (model as Listener4SpeedModel).getBlockSpeed(blockIndex)?.endTask()
        return true
    }


    /**
     * Handles a task end and always returns true; without a callback it does nothing past the
     * speed lookup.
     */
    override fun dispatchTaskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener4Assist.Listener4Model): Boolean {
        // A task that ends before its info turned valid has no task speed, so a fresh calculator
        // stands in and nothing is ended.
        var speed: SpeedCalculator? = (model as Listener4SpeedModel).taskSpeed
        if (speed != null) {
            speed.endTask()
        } else {
            speed = SpeedCalculator()
        }

        // Copied to a local so Kotlin can smart-cast it, because progressCallback is a mutable
        // property.
        val callback = progressCallback
        if (callback != null) {
            // The callback must be a MediaDownloadListener, otherwise the cast throws
            // ClassCastException.
            val notifier: MediaDownloadListener = callback as MediaDownloadListener
            val downloadStatusCompleted: DownloadStatus = DownloadStatus.COMPLETED
            val downloadStatusError: DownloadStatus = DownloadStatus.ERROR

            // infoCards is keyed by task id. When no card shows this task, every card change below
            // is skipped and only the stored state changes.
            val statusInCard: DownloadStatusUpdater? = notifier.infoCards.get(task.id)
            Timber.d("taskEnd fileName: ${task.filename} - case: ${cause.name} - realCause: $realCause - ${realCause?.message}")
            val info = task.info
            // Without task info the length passed on is 0.
            val taskTotalLength: Long = info?.totalLength ?: 0L

            // Inside run, context, scope, infoCards, taskStatuses and updateVideoStatus all
            // resolve on the MediaDownloadListener.
            notifier.run {
                // Shared by the ERROR and fallback branches; the PRE_ALLOCATE_FAILED branch
                // repeats the same card call inline.
                fun showError() {
                    if (statusInCard != null) {
                        statusInCard.showError(realCause)

                    }
                }

                // Runs only for COMPLETED, before the event name is chosen. The final when below
                // writes the same COMPLETED status again.
                fun showCompleted() {
                    Timber.d("Download is completed")
                    // Without a context, the notification, event and counter are skipped, but the
                    // status and card still update.
                    context?.let { context ->
                        val scope = scope
                        // The completed notification needs both the preference (default true) and
                        // a scope; the counter below is raised either way.
                        if (context.getSharedPreferences(
                                "downloader-for-fb",
                                Context.MODE_PRIVATE
                            ).getBoolean(
                                "download_completed_notification", true
                            ) && scope != null
                        ) {
                            // The notification is shown in a coroutine, so the event and counter
                            // below run without waiting for it.
                            scope.launch {
                                context.showDownloadCompleted(task)
                            }

                        }
                        AppUtils.trackEvent("download_completed")
                        val sharedPreferences: SharedPreferences =
                            context.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
                        // Read, add one, write back: the first completion stores 1. apply writes
                        // asynchronously.
                        val downloadCompleted: Long =
                            sharedPreferences.getLong("download_completed", 0)
                        val editor: SharedPreferences.Editor = sharedPreferences.edit()
                        editor.putLong("download_completed", downloadCompleted + 1)
                        editor.apply()
                    }
                    updateVideoStatus(task, downloadStatusCompleted, taskTotalLength)
                    statusInCard?.updateDownloadCompleted()
                    // This empties every card in the map, not only this task's.
                    infoCards.clear()

                }

                // Only a COMPLETED end reaches showCompleted, so every other cause leaves
                // infoCards as it is.
                if (cause == EndCause.COMPLETED) {
                    showCompleted()
                }

                // Picks the analytics name. FILE_BUSY, for example, gives
                // download_failed_file_busy, while COMPLETED and any unlisted cause give an empty
                // name.
                val case: String =
                    when (cause) {
                        EndCause.ERROR -> {
                            "download_failed"
                        }
                        EndCause.CANCELED -> {
                            "download_canceled"
                        }
                        EndCause.FILE_BUSY -> {
                            "download_failed_file_busy"
                        }
                        EndCause.SAME_TASK_BUSY -> {
                            "download_failed_same_task_busy"
                        }
                        EndCause.PRE_ALLOCATE_FAILED -> {
                            "download_failed_pre_allocate"
                        }
                        else -> {
                            ""
                        }
                    }
                // COMPLETED gives an empty name, so it skips the logging and counting below.
                if (case.isNotEmpty()) {
                    // A new, empty bundle. Only the ERROR path fills it, inside TaskEndCoroutine,
                    // so the other events are logged without parameters.
                    val params: Bundle = Bundle()
                    when (cause) {
                        EndCause.ERROR -> {
                            // For ERROR, the counting and logging happen in TaskEndCoroutine,
                            // launched in the listener's scope, so they may finish after this
                            // method returns.
                            Timber.d(task.url)
                            // scope must be non-null on this path; !! throws NullPointerException
                            // otherwise.
                            scope!!.launch(
                                block = TaskEndCoroutine(
                                    this@run,
                                    task,
                                    taskTotalLength,
                                    realCause,
                                    params
                                )
                            )
                        }
                        // A cancel is logged but is not counted as a failure.
                        EndCause.CANCELED -> {
                            AppUtils.logEvent(case, params)
                        }
                        EndCause.COMPLETED -> {
                            AppUtils.logEvent(case, params)
                        }
                        else -> {
                            // Named causes other than ERROR, CANCELED and COMPLETED raise the
                            // stored failure count by one.
                            context?.let { contextNap ->
                                val sharedPreferences: SharedPreferences =
                                    contextNap.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
                                // A stored 2, for example, becomes 3.
                                val downloadFailed: Long =
                                    sharedPreferences.getLong("download_failed", 0)
                                val editor: SharedPreferences.Editor = sharedPreferences.edit()
                                editor.putLong("download_failed", downloadFailed + 1)
                                editor.apply()
                            }
                            AppUtils.logEvent(case, params)
                        }
                    }
                    Timber.d(case)
                }

                // This last step sets the card and the stored status for each cause, after the
                // event has been logged.
                when (cause) {

                    EndCause.ERROR -> {
                        // Without a context no notification is shown, but the card, retry and
                        // status steps below still run.
                        context?.let { context ->
                            val sharedPreferences: SharedPreferences =
                                context.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
                            // The error notification shows when either preference is on; both
                            // default to true.
                            if (sharedPreferences.getBoolean("download_completed_notification", true) ||
                                sharedPreferences.getBoolean("download_progress_notification", true)
                            ) {
                                val title: String = context.getString(R.string.error)
                                val builder = NotificationBuilder.buildNotification(context, task, title, null)
                                val manager =
                                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                // Channels exist only from API 26; creating one with an id that
                                // already exists keeps the existing channel.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // The channel's id and its visible name are the same string.
                                    val channel = NotificationChannel(
                                        "FB-Video-Downloader",
                                        "FB-Video-Downloader",
                                        NotificationManager.IMPORTANCE_DEFAULT
                                    )
                                    channel.enableVibration(false)
                                    manager.createNotificationChannel(channel)
                                }
                                // The task's id is the notification id, so a later end event
                                // of the same task replaces this notification.
                                manager.notify(task.id, builder.build())
                            }
                        }
                        // The card error is shown after the notification step, whether or not a
                        // notification was posted.
                        showError()

                        // Auto retry is skipped for unknown host, server-canceled and
                        // pre-allocation causes; an SSLException still retries.
                        if (realCause !is UnknownHostException && realCause !is ServerCanceledException && realCause !is PreAllocateException) {
                            // the stored count is raised, the check uses the value read before
                            var retry: Int? = taskStatuses.get(task.id)
                            // Worked example: no entry stores 1 and retries; then 1 to 2 and 2 to
                            // 3 retry with checks 1 and 2; the fourth error stores 4, checks 3 and
                            // stops. A negative entry starts over at 1.
                            if (retry != null && retry >= 0) {
                                taskStatuses.put(task.id, retry + 1)
                            } else {
                                retry = 1
                                taskStatuses.put(task.id, retry)
                            }
                            if (retry <= 2) {
                                Timber.d("Auto retry.... $retry")
                                // Inside run, this is the MediaDownloadListener, not TaskCallbacks.
                                task.enqueue(this)
                            }

                        }
                        // SSLException shares the UnknownHostException label here, though it does
                        // not block the retry above.
                        val cause = if (realCause is UnknownHostException || realCause is SSLException) "UnknownHostException" else if (realCause is ServerCanceledException) "ServerCanceledException" else if (realCause is PreAllocateException) "PreAllocateException" else "other"
                        updateVideoStatus(task, downloadStatusError, taskTotalLength, cause)
                    }
                    // COMPLETED only updates the stored status; no card change is made here.
                    EndCause.COMPLETED -> {
                        updateVideoStatus(task, downloadStatusCompleted, taskTotalLength)
                    }
                    // A failed pre-allocation only shows the card error and stores its label; it
                    // gets no notification and no retry.
                    EndCause.PRE_ALLOCATE_FAILED -> {

                        if (statusInCard != null) {
                            statusInCard.showError(realCause)
                        }
                        updateVideoStatus(task, downloadStatusError, taskTotalLength, "PreAllocateException")

                    }
                    // CANCELED stores PAUSED rather than an error, and the card swaps pause for
                    // resume.
                    EndCause.CANCELED -> {
                        if (statusInCard != null) {
                            // Each view lookup may miss; a missing view is skipped and the other
                            // views still change. An empty label is stored with the paused status.
                            statusInCard.view.findViewById<TextView>(R.id.tvDownloadProgress)?.also {
                                it.text = statusInCard.context.getString(R.string.paused)
                            }
                            statusInCard.view.findViewById<Button>(R.id.btnPause)?.also {
                                it.visibility = View.GONE
                            }
                            statusInCard.view.findViewById<Button>(R.id.btnResume)?.also {
                                it.visibility = View.VISIBLE
                            }
                        }
                        updateVideoStatus(task, DownloadStatus.PAUSED, taskTotalLength, "")
                    }
                    else -> {
                        // Any other cause is stored as an error labelled other.
                        showError()
                        // FILE_BUSY and SAME_TASK_BUSY end up here, as does any unlisted cause;
                        // they get no notification and no retry.
                        updateVideoStatus(task, downloadStatusError, taskTotalLength, "other")

                    }
                }
            }
        }

        // Returned even when there is no callback, so the listener's own taskEnd never runs.
        return true
    }
}
