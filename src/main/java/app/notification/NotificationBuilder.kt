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
import f.h.a.c
import h.j.b.h_2
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

object NotificationBuilder {
    fun buildNotification(
        context: Context,
        task: c,
        title: String,
        bitmap: Bitmap?
    ): h_2 {
        //create pending intent
        val videoPath = task.j()!!.absolutePath
        val contentIntent = Intent(context, PowerVideoPlayerActivity::class.java)
        contentIntent.putExtra("KEY_VIDEO_URI", videoPath)
        val backIntent = Intent(context, MainActivity::class.java)
        // MainActivity sits under the player in the back stack, so Back from the player lands
        // there.
        val resultPendingIntent = TaskStackBuilder.create(context)
            .addNextIntent(backIntent)
            .addNextIntentWithParentStack(contentIntent)
            .getPendingIntent(1, PendingIntent.FLAG_ONE_SHOT)

        val builder = h_2(context, "FB-Video-Downloader")
        builder.r.icon = R.drawable.ic_notification_download_completed
        builder.d(title)
        builder.c(task.H.a)
        // auto cancel on, ongoing off
        builder.e(16, true)
        builder.e(2, false)
        // -1 has every bit set, so all defaults are requested.
        builder.r.defaults = -1
        builder.r.flags = builder.r.flags or Notification.FLAG_SHOW_LIGHTS
        builder.i = Notification.PRIORITY_DEFAULT
        builder.g = resultPendingIntent
        if (bitmap != null) {
            var icon = bitmap
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                val res: Resources = builder.a.resources
                val maxIconWidth = res.getDimensionPixelSize(
                    com.google.firebase.crashlytics.R.dimen.compat_notification_large_icon_max_width
                )
                val maxIconHeight = res.getDimensionPixelSize(
                    com.google.firebase.crashlytics.R.dimen.compat_notification_large_icon_max_height
                )
                // Before O_MR1 the icon is shrunk here to fit the large-icon limits; later
                // releases get it unscaled.
                if (icon.width > maxIconWidth || icon.height > maxIconHeight) {
                    // The smaller ratio keeps the aspect ratio, and max(1, ...) avoids dividing by
                    // a zero side. With 256x256 limits, a 512x384 frame gives scale 0.5 and
                    // becomes 256x192.
                    val scale: Double = min(
                        maxIconWidth.toDouble() / max(1, icon.width).toDouble(),
                        maxIconHeight.toDouble() / max(1, icon.height).toDouble()
                    )
                    // ceil keeps any non-zero side at least one pixel.
                    val width = ceil(scale * icon.width).toInt()
                    val height = ceil(scale * icon.height).toInt()
                    icon = Bitmap.createScaledBitmap(icon, width, height, true)
                }
            }
            builder.h_3 = icon
        }
        return builder
    }
}
