/*
 * Checks a full paste-link extraction. A post with SD, HD and audio versions and a thumbnail is
 * pasted from the clipboard, and the three download buttons show their sizes. The thumbnail loads,
 * and Watch opens the player on the post's SD stream, which then plays. The test ends with a
 * direct call to extractAudioUrl on a page snippet.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import org.robolectric.Shadows.shadowOf

import android.net.Uri
import android.view.View
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.PowerVideoPlayerActivity
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

import android.widget.ImageView
import app.dialog.extractAudioUrl
import com.google.android.material.button.MaterialButton
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.openPasteLinkTab
import testing.mediaFile
import testing.thumbnailFile

@RunWith(RobolectricTestRunner::class)
class PasteLinkTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = FacebookServer()

    @After
    fun stop() = server.close()

    @Test
    fun pastedLinkShowsTheThreeVersionsWithTheirSizes() {
        val dir = folder.root
        // Sizes of 100_000, 250_000 and 40_000 bytes format as 100.0 kB, 250.0 kB and 40.0 kB,
        // matching the button labels asserted below.
        val url = server.post("1234567890", mediaFile(dir, "sd", 100_000), mediaFile(dir, "hd", 250_000), mediaFile(dir, "audio", 40_000), thumbnailFile(dir))
        val activity = openPasteLinkTab()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", url))
        activity.findViewById<MaterialButton>(R.id.btnPasteLink).performClick()

        // Each version's size comes with its own answer, in any order.
        val buttons = listOf(R.id.btnSDDownload, R.id.btnHDDownload, R.id.btnAudioDownload).map { activity.findViewById<MaterialButton>(it) }
        // Waiting for kB) on all three buttons makes sure every size has arrived before the labels
        // are compared as a whole.
        idleUntil { buttons.all { it.text.contains("kB)") } }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.buttonGroups).visibility)
        assertEquals(listOf("SD Download\n(100.0 kB)", "HD Download\n(250.0 kB)", "Audio Download\n(40.0 kB)"), buttons.map { it.text.toString() })
        assertTrue(activity.findViewById<MaterialButton>(R.id.btnOpen).isEnabled)
        idleUntil { activity.findViewById<ImageView>(R.id.ivThumbnail).drawable != null }

        // Watch streams the post's video in the player.
        activity.findViewById<MaterialButton>(R.id.btnWatch).performClick()
        // nextStartedActivity takes the intent from the shadow's queue, so it is read once and
        // handed to the player.
        val watch = shadowOf(activity).nextStartedActivity
        val stream = watch.getStringExtra(PowerVideoPlayerActivity.KEY_VIDEO_URI_NAME)!!
        assertEquals("${server.baseUrl}/media/1234567890/sd.mp4", stream)
        // The shadow media player needs media info registered for a source before it can prepare
        // it; this gives the stream a 10_000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(stream)), ShadowMediaPlayer.MediaInfo(10_000, 0))
        // The player is built from the very intent Watch started, so it reads the same stream
        // extra.
        val player = Robolectric.buildActivity(PowerVideoPlayerActivity::class.java, watch).setup().get()
        idleUntil { player.findViewById<PowerVideoView>(R.id.powerVideoView).isPlaying() }

        // A page that lists its audio as "audio":[{url:"..."}] gives that url.
        assertEquals("https://video.example/a.mp4", extractAudioUrl("var a={\"audio\":[{url:\"https://video.example/a.mp4\"}]};"))
    }
}
