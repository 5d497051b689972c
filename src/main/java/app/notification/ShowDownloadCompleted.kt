/*
 * Posts the completion notification for a download task, using a mini video thumbnail as the large
 * icon. The thumbnail is made on the IO dispatcher. On O and later the channel is created before
 * notify, and creating a channel that already exists is harmless. The notification id is task.id,
 * so a repeat for the same task replaces the earlier one.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.ThumbnailUtils
import android.os.Build
import android.provider.MediaStore
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.liulishuo.okdownload.DownloadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Context.showDownloadCompleted(task: DownloadTask) {
    val builder = NotificationBuilder.buildNotification(
        this,
        task, getString(R.string.download_is_completed),
        withContext(Dispatchers.IO) {
            // The !! throws if the task has no file. A null thumbnail simply leaves out the large
            // icon.
            ThumbnailUtils.createVideoThumbnail(task.file!!.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)
        }
    )
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        notificationManager.createNotificationChannel(
            NotificationChannel("FB-Video-Downloader", "FB-Video-Downloader", NotificationManager.IMPORTANCE_DEFAULT)
        )

    notificationManager.notify(task.id, builder.build())
}
