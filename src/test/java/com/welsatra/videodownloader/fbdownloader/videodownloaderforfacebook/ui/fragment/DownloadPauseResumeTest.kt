/*
 * Pauses and resumes downloads of two versions of one posted video, and checks that a finished
 * version is not downloaded a second time. Three local helpers do the work. The first throttles
 * the server so progress shows before the pause. The second lets the paused task wind down for
 * over a second. The third extracts the pasted link again so the version buttons reappear. The
 * body runs them first for the SD video and then for the audio. Row counts from firstPage show
 * that tapping a stored version again reuses its row instead of adding one.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.net.Uri
import android.view.View
import android.widget.TextView
import app.database.model.DownloadStatus
import app.database.model.Media
import com.google.android.material.button.MaterialButton
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import facebook.FacebookServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.firstPage
import testing.idleUntil
import testing.pasteAndExtract
import testing.mediaFile

@RunWith(RobolectricTestRunner::class)
class DownloadPauseResumeTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = FacebookServer()

    @After
    fun stop() = server.close()

    @Test
    fun pausedDownloadResumesToTheEndAndIsNotDownloadedTwice() {
        val sd = mediaFile(folder.root, "sd", 400_000)
        val url = server.post("777", sd, audio = mediaFile(folder.root, "audio", 300_000))
        val activity = pasteAndExtract(url, "400.0 kB")
        val dao = MediaDatabase.getInstance(activity).mediaDao()
        fun stored(): Media? = runBlocking { dao.findMedia("777", "sd_video") }
        fun audio(): Media? = runBlocking { dao.findMedia("777", "audio") }
        /** Starts a version at a network's pace and pauses it once its progress shows. */
        fun downloadAndPause(button: Int, size: String, row: () -> Media?) {
            // At 100,000 bytes per second, the 400,000-byte SD file takes about four seconds,
            // which leaves time to see progress and pause before it ends.
            server.bytesPerSecond = 100_000
            activity.findViewById<MaterialButton>(button).performClick()
            // The progress text is matched only on its total, such as /400.0 kB, so any partial
            // count passes.
            idleUntil { activity.findViewById<TextView>(R.id.tvDownloadProgress).text.contains("/$size") }
            activity.findViewById<View>(R.id.btnPause).performClick()
            idleUntil { row()?.status == DownloadStatus.PAUSED }
        }
        /** The paused task's connections wind down, as they would before a person taps again. */
        fun windDown() {
            // The throttle is set to zero, and then more than a second of wall-clock time is let
            // pass before the next tap.
            server.bytesPerSecond = 0
            val pausedAt = System.currentTimeMillis()
            idleUntil { System.currentTimeMillis() - pausedAt > 1000 }
        }
        /** Extracts the pasted link again and waits until the given version's button shows. */
        fun extractAgain(button: Int) {
            activity.findViewById<MaterialButton>(R.id.btnPasteLink).performClick()
            activity.findViewById<MaterialButton>(R.id.btnDownload).performClick()
            idleUntil { activity.findViewById<MaterialButton>(button).isShown }
        }

        downloadAndPause(R.id.btnSDDownload, "400.0 kB", ::stored)
        idleUntil { activity.findViewById<TextView>(R.id.tvDownloadProgress).text == activity.getString(R.string.paused) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnResume).visibility)

        windDown()
        activity.findViewById<View>(R.id.btnResume).performClick()

        // Resuming must carry the same row, looked up by id and type, through to COMPLETED.
        idleUntil { stored()?.status == DownloadStatus.COMPLETED }
        // The task's last bytes reach the file after its last progress, which stored the status.
        idleUntil { sd.readBytes().contentEquals(activity.contentResolver.openInputStream(Uri.parse(stored()!!.videoUri))!!.readBytes()) }

        // The same version again: the stored download is shown as completed and nothing starts.
        extractAgain(R.id.btnSDDownload)
        // Tapping the completed SD version again must only show the completed text, and firstPage
        // must still hold a single row.
        activity.findViewById<MaterialButton>(R.id.btnSDDownload).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.tvDownloadProgress).text == activity.getString(R.string.download_completed) }
        assertEquals(1, firstPage(dao).size)

        // A paused version that is extracted and tapped again resumes its stored download.
        downloadAndPause(R.id.btnAudioDownload, "300.0 kB", ::audio)
        windDown()
        // Extracting again rebuilds the buttons while the audio row stays PAUSED. The tap must
        // continue that row, and the total of 2 rows (SD plus audio) shows that no second audio
        // row was made.
        extractAgain(R.id.btnAudioDownload)
        activity.findViewById<MaterialButton>(R.id.btnAudioDownload).performClick()
        idleUntil { audio()?.status == DownloadStatus.COMPLETED }
        assertEquals(2, firstPage(dao).size)
    }
}
