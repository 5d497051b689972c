package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.Manifest
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.database.model.DownloadStatus
import app.database.model.Media
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.idleUntil
import testing.mediaFile

@RunWith(RobolectricTestRunner::class)
class DownloadFailureTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = FacebookServer()

    @After
    fun stop() = server.close()

    private fun extract(url: String, sdSize: String): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_second_tab
        idleUntil { activity.findViewById<View>(R.id.btnPasteLink) != null }
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", url))
        activity.findViewById<MaterialButton>(R.id.btnPasteLink).performClick()
        idleUntil { activity.findViewById<MaterialButton>(R.id.btnSDDownload).text.contains(sdSize) }
        return activity
    }

    @Test
    fun droppedFileStoresTheErrorWithItsCause() {
        val url = server.post("888", mediaFile(folder.root, "sd", 50_000))
        val activity = extract(url, "50.0 kB")
        server.remove("${server.baseUrl}/media/888/sd.mp4")
        activity.findViewById<MaterialButton>(R.id.btnSDDownload).performClick()

        val dao = MediaDatabase.getInstance(activity).mediaDao()
        idleUntil { runBlocking { dao.findMedia("888", "sd_video") }?.status == DownloadStatus.ERROR }
        assertEquals("ServerCanceledException", runBlocking { dao.findMedia("888", "sd_video") }!!.realCause)
        idleUntil { activity.findViewById<TextView>(R.id.tvDownloadProgress).text == activity.getString(R.string.url_is_expired) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnResume).visibility)
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notifications.any { it.extras.getString("android.title") == activity.getString(R.string.error) })
    }
}
