/*
 * Removes a downloaded item from each place it is stored: its database row, any unfinished
 * OkDownload task and the file at its stored URI. The row is removed first, then the task is
 * cancelled, and the file is deleted last on the IO dispatcher.
 */
package app.viewmodel

import timber.log.Timber
import android.app.Application
import android.net.Uri
import app.database.model.Media
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.StatusUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DownloadedItemsViewModel.delete(clickedItem: Media?) {
    // A null item does nothing.
    if (clickedItem == null) return
    val appContext = getApplication<Application>()
    //delete media from database
    MediaDatabase.getInstance(appContext).mediaDao().deleteMedia(clickedItem)
    //cancel download if not completed yet
    val downloadTask = clickedItem.getDownloadTask(appContext)
    // A task in any status other than COMPLETED is cancelled.
    if (downloadTask != null && StatusUtil.getStatus(downloadTask) != StatusUtil.Status.COMPLETED) {
        OkDownload.with().downloadDispatcher().cancel(downloadTask)

        Timber.d("Canceled task because downloaded item deleted")
    }
    //delete downloaded file
    withContext(Dispatchers.IO) {
        appContext.contentResolver.delete(Uri.parse(clickedItem.videoUri), null, null)
    }
}
