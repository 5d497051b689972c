/*
 * Builds the notification shown when a download task finishes. Tapping it opens the video player
 * on the task's URI, with the main screen placed behind it in the back stack. The builder is
 * returned unbuilt, so the caller posts it and must already have registered the channel it names.
 * An optional bitmap becomes the large icon, shrunk on older releases to the platform's maximum
 * large-icon size.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.PowerVideoPlayerActivity
import androidx.core.app.NotificationCompat
import com.liulishuo.okdownload.DownloadTask
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

object NotificationBuilder {
    fun buildNotification(
        context: Context,
        task: DownloadTask,
        title: String,
        bitmap: Bitmap?
    ): NotificationCompat.Builder {
        //create pending intent
        val videoPath = task.uri.toString()
        val contentIntent = Intent(context, PowerVideoPlayerActivity::class.java)
        contentIntent.putExtra("KEY_VIDEO_URI", videoPath)
        val backIntent = Intent(context, MainActivity::class.java)
        // The request code is task.id, so each task gets its own pending intent, and FLAG_ONE_SHOT
        // lets it be sent only once.
        val resultPendingIntent = TaskStackBuilder.create(context)
            .addNextIntent(backIntent)
            .addNextIntentWithParentStack(contentIntent)
            .getPendingIntent(task.id, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        // This channel id must match the channel that showDownloadCompleted creates, or the
        // notification is not shown on Android O and later.
        val builder = NotificationCompat.Builder(context, "FB-Video-Downloader")
        builder.setSmallIcon(R.drawable.ic_notification_download_completed)
        builder.setContentTitle(title)
        builder.setContentText(task.filename)
        // auto cancel on, ongoing off
        builder.setAutoCancel(true)
        builder.setOngoing(false)
        // All defaults are requested.
        builder.setDefaults(Notification.DEFAULT_ALL)
        // Priority only matters before Android O; from O on, the channel's importance decides
        // instead.
        builder.priority = Notification.PRIORITY_DEFAULT
        builder.setContentIntent(resultPendingIntent)
        if (bitmap != null) {
            var icon = bitmap
            // Below API 27, an oversized large icon is scaled down here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                val res: Resources = context.resources
                val maxIconWidth = res.getDimensionPixelSize(
                    androidx.core.R.dimen.compat_notification_large_icon_max_width
                )
                val maxIconHeight = res.getDimensionPixelSize(
                    androidx.core.R.dimen.compat_notification_large_icon_max_height
                )
                if (icon.width > maxIconWidth || icon.height > maxIconHeight) {
                    // The smaller ratio keeps the aspect ratio, and max(1, …) avoids dividing by
                    // zero. For example, with a 100x100 limit, a 400x200 bitmap gives min(0.25,
                    // 0.5) = 0.25, which scales it to 100x50.
                    val scale: Double = min(
                        maxIconWidth.toDouble() / max(1, icon.width).toDouble(),
                        maxIconHeight.toDouble() / max(1, icon.height).toDouble()
                    )
                    val width = ceil(scale * icon.width).toInt()
                    val height = ceil(scale * icon.height).toInt()
                    icon = Bitmap.createScaledBitmap(icon, width, height, true)
                }
            }
            builder.setLargeIcon(icon)
        }
        return builder
    }
}
