/*
 * Walks one paste-link screen through each extraction error in turn. A blank and a malformed link
 * set the input layout's error at once. No network, a text-only post, a live post and a
 * friends-only post each answer after the background extraction: the first three as a snackbar
 * message, the last by opening the ask-login sheet. The network is cut for one attempt only and
 * then put back, so the later cases reach the server.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.Shadows.shadowOf
import testing.hasText

import com.google.android.material.button.MaterialButton
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.openPasteLinkTab
import testing.mediaFile

@RunWith(RobolectricTestRunner::class)
class PasteLinkErrorsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = FacebookServer()

    @After
    fun stop() = server.close()

    @Test
    fun extractionErrorsShowTheirMessages() {
        val activity = openPasteLinkTab()
        val root = activity.window.decorView
        val field = activity.findViewById<EditText>(R.id.tfLink)
        val layout = activity.findViewById<TextInputLayout>(R.id.tfInputLayout)
        val download = activity.findViewById<MaterialButton>(R.id.btnDownload)
        fun extract(link: String) {
            field.setText(link)
            download.performClick()
        }
        // Waits for the message's snackbar, then for it to time out, as a user reads one at a time.
        fun showsMessage(id: Int) {
            idleUntil { hasText(root, activity.getString(id)) }
            idleUntil { !hasText(root, activity.getString(id)) }
        }

        // The blank and malformed cases are checked right after the click with no idling, so the
        // layout error must be set on the main thread within the click.
        extract("")
        assertEquals(activity.getString(R.string.video_link_is_blank), layout.error)
        extract("not a link")
        assertEquals(activity.getString(R.string.video_link_is_unvalid), layout.error)

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network info is kept so it can be restored after the offline attempt.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        extract(server.textPostUrl("7"))
        showsMessage(R.string.network_error)
        shadowOf(connectivity).setActiveNetworkInfo(network)

        extract(server.textPostUrl("7"))
        showsMessage(R.string.no_video_found)

        extract(server.post("8", sd = mediaFile(folder.root, "live", 1_000), audience = FacebookServer.Audience.LIVE))
        showsMessage(R.string.live_streaming_video_warning)

        // A FRIENDS audience answers with the ask-login sheet instead of a snackbar, so the sheet
        // is awaited in the fragment's child manager.
        extract(server.post("9", sd = mediaFile(folder.root, "private", 1_000), audience = FacebookServer.Audience.FRIENDS))
        val pasteLink = activity.supportFragmentManager.fragments.filterIsInstance<PasteLinkFragment>().single()
        idleUntil { pasteLink.childFragmentManager.findFragmentByTag("AskLoginBottomSheet") != null }
    }
}
