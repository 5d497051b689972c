/*
 * Pages the stored Media rows from the media database thirty at a time and, while mapping each
 * row, brings its status and duration in line with the download library's view of its task. The
 * paged flow is cached in viewModelScope, so later collectors reuse the pages that are already
 * mapped. Viewing, sharing and deleting are forwarded to helpers, and the media is passed on only
 * when it is non-null. A top-level extension sends a media file to the Facebook app through a
 * share intent.
 */
package app.viewmodel

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.database.model.DownloadStatus
import app.database.model.Media
import app.dialog.AppUtils
import app.dialog.AppUtils.logD
import com.liulishuo.okdownload.StatusUtil
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.App
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import com.liulishuo.okdownload.StatusUtil.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DownloadedItemsViewModel(application: Application) :
    DownloadFileViewModel(application) {

    /**
     * Cast to a nullable type, so a missing clipboard service leaves this null instead of
     * throwing.
     */
    var clipboardManager =
        application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

    init {
        // Opens the media database up front; the paging source created here is not kept
        MediaDatabase.getInstance(getApplication<Application>()).mediaDao().pagingSource()
    }

    val downloadedItems: Flow<PagingData<Media>> =
        Pager(
            config = PagingConfig(
                pageSize = 30,
            ),
            pagingSourceFactory = {
                MediaDatabase.getInstance(getApplication<Application>())
                    .mediaDao().pagingSource()
            }
        ).flow
            .map { pagingData ->
                pagingData
                    .map {
                        "allVideoDataSource->map()".logD()
                        // A row with no download task passes through unchanged.
                        val task = it.getDownloadTask(getApplication())
                        if (task != null) {
                            val downloadState = StatusUtil.getStatus(task)
                            // When the library reports the task idle, any status other than ERROR
                            // is replaced with IDLE, so a failed download keeps showing as failed.
                            if (downloadState === Status.IDLE) {
                                if (it.status != DownloadStatus.ERROR) {
                                    it.status = DownloadStatus.IDLE
                                }
                            }

                            if (downloadState === Status.COMPLETED) {
                                // A completed row with zero duration is measured from its file
                                // URI; the value is set on the in-memory item only and is not
                                // written back here.
                                if (it.duration == 0L) {
                                    it.duration = AppUtils.getVideoDuration(

                                        getApplication(), it.videoUri
                                    )
                                }
                            }
                        }

                        return@map it
                    }
            }
            .cachedIn(viewModelScope)

    fun viewOnFacebook(media: Media?) {
        media?.let { getApplication<Application>().viewOnFacebook(it) }
    }

    fun shareMedia(activity: Activity, media: Media?) {
        media?.let { activity.shareMedia(it) }
    }

    fun deleteMedia(media: Media?) {
        // Runs in viewModelScope, so the delete is cancelled if the view model is cleared first.
        viewModelScope.launch { delete(media) }
    }
}

/**
 * Shares the downloaded file to the Facebook app; the list and the player both repost with it.
 */
fun AndroidViewModel.repostVideo(activity: Activity, video: Media?) {
    AppUtils.logEvent("repost_clicked")
    // The event is logged before the null check, so a click with no media is still counted.
    video ?: return

    val builder = ShareCompat.IntentBuilder(activity)
        .setChooserTitle("Repost")

    if (video.contentType == "audio") {
        builder.setType("audio/*")
    } else {
        builder.setType("video/*")
    }

    builder.addStream(Uri.parse(video.videoUri))

    val intent = builder.intent
    // Pinning the package skips the chooser; when the Facebook app is absent, the start fails and
    // the catch below shows a toast.
    intent.setPackage("com.facebook.katana")
    // Needed because the activity is started from the application context rather than the passed
    // activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    try {
        getApplication<App>().startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        AppUtils.showToast(getApplication<Application>(), R.string.fb_has_not_been_installed)
    }

}
