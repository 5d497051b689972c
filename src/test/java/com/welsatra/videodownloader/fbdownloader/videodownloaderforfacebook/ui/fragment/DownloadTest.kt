/*
 * Downloads the SD and audio versions of one posted video end to end. It then checks everything a
 * completed download touches: the database row and its exact size, the bytes in storage, the
 * MediaStore pending flag, and the completion counter in preferences. It also checks the open and
 * repost buttons, the badge on the downloads tab, and the notifications. The second half turns
 * both notification preferences off before the audio download. It then builds a completion
 * notification by hand to check that the notification's tap intent names that file's own URI.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import app.database.model.DownloadStatus
import app.database.model.Media
import app.notification.NotificationBuilder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import facebook.FacebookServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.idleUntil
import testing.pasteAndExtract
import testing.mediaFile

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = FacebookServer()

    @After
    fun stop() = server.close()

    @Test
    fun downloadsTwoVersionsIntoStorageAndTheDatabase() {
        // 1,149,999 bytes shows as 1.1 MB. At the 300,000 bytes per second set below, it takes
        // about 3.8 seconds, long enough for several progress reports.
        val sd = mediaFile(folder.root, "sd", 1_149_999)
        val audio = mediaFile(folder.root, "audio", 120_000)
        val url = server.post("555", sd, mediaFile(folder.root, "hd", 500_000), audio)
        val activity = pasteAndExtract(url, "1.1 MB")

        val dao = MediaDatabase.getInstance(activity).mediaDao()
        fun stored(type: String): Media? = runBlocking { dao.findMedia("555", type) }
        // At a network's pace, progress is reported along the way, also within the last 0.1 MB.
        server.bytesPerSecond = 300_000
        activity.findViewById<MaterialButton>(R.id.btnSDDownload).performClick()
        idleUntil { stored("sd_video")?.status == DownloadStatus.COMPLETED }
        val row = stored("sd_video")!!
        // fileSize must hold the exact byte count, not the rounded size shown on the button.
        assertEquals(1_149_999L, row.fileSize)
        idleUntil { activity.findViewById<TextView>(R.id.tvDownloadProgress).text == activity.getString(R.string.download_completed) }
        // The stored URI is read back through the content resolver and must match the source byte
        // for byte.
        assertArrayEquals(sd.readBytes(), activity.contentResolver.openInputStream(Uri.parse(row.videoUri))!!.readBytes())
        // Shown to other apps, and counted once by the progress listener and once at task end.
        idleUntil { activity.contentResolver.query(Uri.parse(row.videoUri), arrayOf(MediaStore.Video.Media.IS_PENDING), null, null, null)!!.use { it.moveToFirst() && it.getInt(0) == 0 } }
        assertEquals(2L, activity.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE).getLong("download_completed", 0))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnOpen).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnRepost).visibility)
        // Repost hands the stored item to the Facebook app, with leave to read it.
        activity.findViewById<View>(R.id.btnRepost).performClick()
        val repost = shadowOf(activity.application).nextStartedActivity
        assertEquals(Uri.parse(row.videoUri), repost.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // The read-permission flag is tested with a bit mask because other flags may be set as
        // well.
        assertTrue(repost.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // After the completion, the downloads tab carries a visible badge.
        assertTrue(nav.getBadge(R.id.navigation_third_tab)!!.isVisible)
        val notificationManager = shadowOf(activity.getSystemService(NotificationManager::class.java))
        // The completion notification is matched by its title string and by the file name
        // SD_555.mp4 in its text.
        idleUntil { notificationManager.allNotifications.any {
            it.extras.getString("android.title") == activity.getString(R.string.download_is_completed) && it.extras.getString("android.text") == "SD_555.mp4"
        } }


        // The audio version, with both notification settings off: stored and written, not notified.
        activity.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE).edit()
            .putBoolean("download_progress_notification", false).putBoolean("download_completed_notification", false).commit()
        activity.findViewById<MaterialButton>(R.id.btnAudioDownload).performClick()
        idleUntil { stored("audio")?.status == DownloadStatus.COMPLETED }
        idleUntil { audio.readBytes().contentEquals(activity.contentResolver.openInputStream(Uri.parse(stored("audio")!!.videoUri))!!.readBytes()) }
        // The title and the text are joined before the search, so the file name in either one
        // would fail the check.
        assertTrue(notificationManager.allNotifications.none { "Audio_555.mp4" in it.extras.getString("android.title") + it.extras.getString("android.text") })
        // Each completion notification opens its own file, also while an earlier one is still shown.
        val audioNotification = NotificationBuilder.buildNotification(activity, runBlocking { stored("audio")!!.getDownloadTask(activity)!! }, "", null).build()
        // The last intent saved in the PendingIntent must carry the audio file's URI, not that of
        // the SD file notified earlier.
        assertEquals(stored("audio")!!.videoUri, shadowOf(audioNotification.contentIntent).savedIntents.last().getStringExtra("KEY_VIDEO_URI"))
    }

}
