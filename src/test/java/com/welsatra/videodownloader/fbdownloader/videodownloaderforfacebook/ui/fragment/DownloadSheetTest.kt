/*
 * Tests the bottom sheet that opens when a video in the browser is tapped. Its buttons must show
 * each version's size, and an HD download must store a completed row with its file name, thumbnail
 * and identical bytes. A second tap must only show a toast, and Watch must start the player with
 * the best version. For a video with only an SD version, HD and audio must be disabled. tapVideo
 * plays the page script's part by calling the fragment's bridge methods on a separate thread, then
 * waits for the sheet's view. Before any tap, the app is pointed at the fake server through the
 * facebook_base_url preference, storage permissions are granted, and the test waits for the
 * WebView and a loaded interstitial.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.Manifest
import android.content.Context
import android.net.Uri
import app.database.model.DownloadStatus
import app.database.model.Media
import app.download.sheet.DownloadOptionsBottomSheet
import com.google.android.material.button.MaterialButton
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.PowerVideoPlayerActivity
import facebook.FacebookServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.widget.FrameLayout
import app.ads.admob.AdmobInterstitialManager
import com.tencent.mmkv.MMKV
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.idleUntil
import testing.mediaFile
import testing.thumbnailFile
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DownloadSheetTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = FacebookServer()

    @After
    fun stop() = server.close()

    /**
     * Plays the page script's part for a tapped video: it asks the app's interface for the
     * thumbnail in the video's markup and the audio in its DASH manifest, then hands the video over,
     * on the bridge's own thread. Returns the sheet that opens.
     */
    private fun tapVideo(browser: BrowserFragment, videoId: String, withAudio: Boolean): DownloadOptionsBottomSheet {
        val media = "${server.baseUrl}/media/$videoId"
        // Colons in the URL are written as the CSS escape \3a and the quotes as the HTML
        // apostrophe entity, so the thumbnail parser must undo both to return the plain thumb.jpg
        // URL checked later.
        val style = "background-image: url(&#039;${"$media/thumb.jpg".replace(":", "\\3a ")}&#039;);"
        // The manifest always lists the SD video and adds an audio representation only when
        // withAudio is set. Whatever URL the audio parser returns is passed on with the video.
        val manifest = "<MPD><Period><AdaptationSet><Representation mimeType=\"video/mp4\"><BaseURL>$media/sd.mp4</BaseURL></Representation>" +
            (if (withAudio) "<Representation mimeType=\"audio/mp4\"><BaseURL>$media/audio.mp4</BaseURL></Representation>" else "") +
            "</AdaptationSet></Period></MPD>"
        // The bridge calls run on a separate thread and are joined before the wait. The sheet
        // itself is shown later on the main looper, so it must be polled for.
        thread {
            val imageUrl = browser.processFacebookThumbnailUrl("<div><i class=\"img\" style=\"$style\" data-sigil=\"playInlineVideo\"></i></div>")
            val audioUrl = browser.processFacebookAudioUrl(manifest)
            browser.processFacebookVideo("$media/sd.mp4", videoId, imageUrl, audioUrl)
        }.join()
        var sheet: DownloadOptionsBottomSheet? = null
        idleUntil {
            // The sheet is found by its tag among the fragment's child fragments. The wait ends
            // only once its view exists, so the button lookups below find their views.
            sheet = browser.childFragmentManager.findFragmentByTag("DownloadOptionsBottomSheet") as DownloadOptionsBottomSheet?
            sheet?.view != null
        }
        return sheet!!
    }

    @Test
    fun tappedVideoOffersItsVersionsAndDownloadsOrWatchesThem() {
        val hd = mediaFile(folder.root, "hd", 500_000)
        server.post("777", mediaFile(folder.root, "sd", 300_000), hd, mediaFile(folder.root, "audio", 120_000), thumbnailFile(folder.root))
        server.post("778", mediaFile(folder.root, "sd2", 200_000))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // commit writes the base URL at once, before any tap, so the media links the app requests
        // point at the fake server.
        activity.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE).edit().putString("facebook_base_url", server.baseUrl).commit()
        val browser = activity.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        // The interstitial must already be loaded, or the later check on its last-opened time
        // could not pass.
        idleUntil { browser.webView != null && AdmobInterstitialManager.instance?.interstitialAd != null }

        val sheet = tapVideo(browser, "777", withAudio = true)
        fun button(id: Int) = sheet.requireView().findViewById<MaterialButton>(id)
        // The labels come from the server's file sizes: 500,000 bytes shows as 500.0 kB and
        // 300,000 as 300.0 kB. They are filled in after the sheet opens, hence the waits.
        idleUntil { button(R.id.btnHDDownload).text == "HD Download\n(500.0 kB)" }
        idleUntil { button(R.id.btnSDDownload).text == "SD Download\n(300.0 kB)" }
        // The audio label carries no size.
        assertEquals("Audio Download", button(R.id.btnAudioDownload).text)
        idleUntil { sheet.requireView().findViewById<FrameLayout>(R.id.nativeAdContainer).childCount > 0 }

        val dao = MediaDatabase.getInstance(activity).mediaDao()
        fun stored(id: String, type: String): Media? = runBlocking { dao.findMedia(id, type) }
        button(R.id.btnHDDownload).performClick()
        idleUntil { stored("777", "hd_video")?.status == DownloadStatus.COMPLETED }
        val row = stored("777", "hd_video")!!
        // The file name is the version prefix plus the video id, here HD_777.mp4.
        assertEquals("HD_777.mp4", row.fileName)
        assertEquals("${server.baseUrl}/media/777/thumb.jpg", row.imageUrl)
        // The task's last bytes reach the file after its last progress, which stored the status.
        idleUntil { hd.readBytes().contentEquals(activity.contentResolver.openInputStream(Uri.parse(row.videoUri))!!.readBytes()) }
        // With no rating prompt due, the download was followed by the interstitial.
        assertTrue(MMKV.mmkvWithID("ad-manager-shared-pref")!!.getLong("last_time_interstitial_opened", 0) > 0)
        // A second tap on a stored version must show the toast and not start another download.
        button(R.id.btnHDDownload).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "This video is downloaded already!" }

        button(R.id.btnWatch).performClick()
        // Watch plays the HD URL when the video has one.
        assertEquals("${server.baseUrl}/media/777/hd.mp4", shadowOf(activity).nextStartedActivity.getStringExtra(PowerVideoPlayerActivity.KEY_VIDEO_URI_NAME))
        sheet.dismiss()

        // A video with neither HD nor audio: both buttons are off, and Watch plays the SD version.
        val sdOnly = tapVideo(browser, "778", withAudio = false)
        fun sdOnlyButton(id: Int) = sdOnly.requireView().findViewById<MaterialButton>(id)
        idleUntil { sdOnlyButton(R.id.btnHDDownload).text == activity.getString(R.string.no_hd_found) }
        assertFalse(sdOnlyButton(R.id.btnHDDownload).isEnabled)
        assertFalse(sdOnlyButton(R.id.btnAudioDownload).isEnabled)
        sdOnlyButton(R.id.btnWatch).performClick()
        // With no HD version, Watch falls back to the SD URL.
        assertEquals("${server.baseUrl}/media/778/sd.mp4", shadowOf(activity).nextStartedActivity.getStringExtra(PowerVideoPlayerActivity.KEY_VIDEO_URI_NAME))
    }
}
