package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.Shadows.shadowOf
import testing.hasText

import android.view.View
import android.widget.ImageView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.mediaFile
import testing.thumbnailFile

@RunWith(RobolectricTestRunner::class)
class PasteLinkErrorsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = FacebookServer()

    @After
    fun stop() = server.close()

    private fun openPasteLinkTab(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_second_tab
        idleUntil { activity.findViewById<View>(R.id.btnPasteLink) != null }
        return activity
    }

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

        extract("")
        assertEquals(activity.getString(R.string.video_link_is_blank), layout.error)
        extract("not a link")
        assertEquals(activity.getString(R.string.video_link_is_unvalid), layout.error)

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        extract(server.textPostUrl("7"))
        idleUntil { hasText(root, activity.getString(R.string.network_error)) }
        shadowOf(connectivity).setActiveNetworkInfo(network)

        extract(server.textPostUrl("7"))
        idleUntil { hasText(root, activity.getString(R.string.no_video_found)) }

        extract(server.post("8", sd = mediaFile(folder.root, "live", 1_000), audience = FacebookServer.Audience.LIVE))
        idleUntil { hasText(root, activity.getString(R.string.live_streaming_video_warning)) }

        extract(server.post("9", sd = mediaFile(folder.root, "private", 1_000), audience = FacebookServer.Audience.FRIENDS))
        val pasteLink = activity.supportFragmentManager.fragments.filterIsInstance<PasteLinkFragment>().single()
        idleUntil { pasteLink.childFragmentManager.findFragmentByTag("AskLoginBottomSheet") != null }
    }
}
