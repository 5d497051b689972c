/*
 * Checks what happens when a media file disappears from the fake server between extraction and
 * download. The stored row must end in the ERROR status with the exception's class name as its
 * cause. The progress text must show the expired-URL message, the resume button must be offered,
 * and an error notification must be posted. The fake server is closed after each test.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import app.database.model.DownloadStatus
import com.google.android.material.button.MaterialButton
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import facebook.FacebookServer
import kotlinx.coroutines.runBlocking
import org.junit.After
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
class DownloadFailureTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = FacebookServer()

    @After
    fun stop() = server.close()

    @Test
    fun droppedFileStoresTheErrorWithItsCause() {
        val url = server.post("888", mediaFile(folder.root, "sd", 50_000))
        val activity = pasteAndExtract(url, "50.0 kB")
        // The file is removed only after extraction, so the link and its 50.0 kB size are still
        // valid and only the download itself fails.
        server.remove("${server.baseUrl}/media/888/sd.mp4")
        activity.findViewById<MaterialButton>(R.id.btnSDDownload).performClick()

        val dao = MediaDatabase.getInstance(activity).mediaDao()
        // The row is looked up by video id and version type. Waiting on its status keeps the check
        // independent of how long the failing request takes.
        idleUntil { runBlocking { dao.findMedia("888", "sd_video") }?.status == DownloadStatus.ERROR }
        assertEquals("ServerCanceledException", runBlocking { dao.findMedia("888", "sd_video") }!!.realCause)
        idleUntil { activity.findViewById<TextView>(R.id.tvDownloadProgress).text == activity.getString(R.string.url_is_expired) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnResume).visibility)
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
        // The notification is matched by the title stored in its extras under the key
        // android.title.
        assertTrue(notifications.any { it.extras.getString("android.title") == activity.getString(R.string.error) })
    }
}
