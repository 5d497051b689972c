/*
 * Starts, pauses and resumes media downloads. Each runs in a viewModelScope coroutine that updates
 * the Media row's status and timestamps and writes it back through the media DAO. Starting first
 * creates a media-store entry and records its URI, then enqueues a task with the shared
 * MediaDownloadListener. If no task can be built, that entry is removed again. Resuming reuses the
 * task the media yields, or falls back to the same enqueue helper. Start and resume both reload
 * the stored row into currentMedia. Pause cancels the task through OkDownload's dispatcher.
 */
package app.viewmodel

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.database.model.Media
import app.database.model.DownloadStatus
import app.dialog.MediaDownloadListener
import app.dialog.UsageCounter
import app.dialog.RemoveFromMediaStore
import app.dialog.SaveToMediaStore
import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class DownloadFileViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Set only after a start or resume coroutine stores and reloads the row; null before that.

     */
    @JvmField
    var currentMedia: Media? = null

    /**
     * Cancels the running task, then stores the row as PAUSED with a fresh updatedAt. It saves
     * through insertMedia, the same call that start and resume use.
     */
    fun pauseDownloadingTask(media: Media) {
        AppUtils.logEvent("download_task_paused")
        viewModelScope.launch {
            // If the media yields no task, nothing is cancelled, but the row is still marked
            // PAUSED.
            media.getDownloadTask(getApplication())?.let { OkDownload.with().downloadDispatcher().cancel(it) }
            media.updatedAt = System.currentTimeMillis()
            media.status = DownloadStatus.PAUSED
            val db = MediaDatabase.getInstance(getApplication())
            db.mediaDao().insertMedia(media)
        }
    }

    // Creates the download task on the IO dispatcher and enqueues it with the shared listener.
    private suspend fun performNewDownloadTask(media: Media): DownloadTask? = withContext(Dispatchers.IO) {
        // Returns null when the media yields no task. MediaDownloadListener.instance is
        // force-unwrapped, so it must be set before any enqueue.
        media.getDownloadTask(getApplication())?.apply {
            enqueue(MediaDownloadListener.instance!!)
        }
    }

    /**
     * The default onTaskCreated for resume, which does nothing.
     */
    private object IgnoreTaskCreatedForResume : (DownloadTask) -> Unit {
        override fun invoke(task: DownloadTask) = Unit
    }

    /**
     * Lets Java callers leave out the trailing defaulted arguments.
     */
    @JvmOverloads
    fun resumeDownloadTask(

        media: Media,
        downloadDir: File? = null,
        connectionCount: Int = 0,
        onTaskCreated: (DownloadTask) -> Unit = IgnoreTaskCreatedForResume
    ) {
        // Logs the resume cause: ERROR adds the media's realCause, PAUSED adds "paused", and any
        // other status logs the bare event.
        when (media.status) {
            DownloadStatus.ERROR -> {
                AppUtils.logEventWithParams(
                    "download_task_resumed",
                    bundleOf(
                        "cause" to "error",
                        "realCause" to media.realCause
                    )
                )
            }
            DownloadStatus.PAUSED -> {
                AppUtils.logEventWithParams(
                    "download_task_resumed",
                    bundleOf("cause" to "paused")
                )
            }
            else -> AppUtils.logEvent("download_task_resumed")
        }
        viewModelScope.launch {
            // If the first lookup gives null, the fallback repeats the lookup on the IO
            // dispatcher. onTaskCreated needs a task, so one of the two must yield it.
            val task = media.getDownloadTask(getApplication())?.apply {
                enqueue(MediaDownloadListener.instance!!)
            } ?: performNewDownloadTask(media)
            onTaskCreated(task!!)
            media.updatedAt = System.currentTimeMillis()
            media.status = DownloadStatus.DOWNLOADING
            val db = MediaDatabase.getInstance(getApplication())
            // insertMedia returns the row id. The row is then read back so currentMedia holds the
            // stored version.
            val insertedMediaId = db.mediaDao().insertMedia(media)
            currentMedia = db.mediaDao().findMediaById(insertedMediaId)!!
        }
    }

    /**
     * The default onTaskCreated for start, which does nothing.
     */
    private object IgnoreTaskCreatedForStart : (DownloadTask) -> Unit {
        override fun invoke(task: DownloadTask) = Unit
    }

    fun startDownload(
        media: Media,
        downloadDir: File? = null,
        connectionCount: Int = 0,
        onTaskCreated: (DownloadTask) -> Unit = IgnoreTaskCreatedForStart
    ) {
        viewModelScope.launch {
            // The media-store entry is created before the task, so videoUri is already set when
            // the task is built and when the row is stored.
            val savedUri = SaveToMediaStore(getApplication(), media).save()
            media.videoUri = savedUri.toString()
            val task = performNewDownloadTask(media)
            if (task != null) {
                onTaskCreated(task)
                AppUtils.logEvent("download_count")
                UsageCounter.incrementCounter(getApplication(), "download_count")
                // Any contentType other than "sd_video" or "hd_video" counts as audio. For
                // example, "mp3" or null goes to download_audio_count.
                if (media.contentType == "sd_video") {
                    AppUtils.logEvent("download_sd_count")
                    UsageCounter.incrementCounter(getApplication(), "download_sd_count")
                } else if (media.contentType == "hd_video") {
                    AppUtils.logEvent("download_hd_count")
                    UsageCounter.incrementCounter(getApplication(), "download_hd_count")
                } else {
                    AppUtils.logEvent("download_audio_count")
                    UsageCounter.incrementCounter(getApplication(), "download_audio_count")
                }
                // createdAt is set only here. Resume touches only updatedAt.
                media.createdAt = System.currentTimeMillis()
                val db = MediaDatabase.getInstance(getApplication())
                val insertedMediaId = db.mediaDao().insertMedia(media)
                currentMedia = db.mediaDao().findMediaById(insertedMediaId)!!
            } else {
                // With no task, the entry saved earlier is removed. No row is stored and
                // currentMedia keeps its previous value.
                RemoveFromMediaStore(getApplication(), savedUri!!).remove()

            }
        }
    }
}
