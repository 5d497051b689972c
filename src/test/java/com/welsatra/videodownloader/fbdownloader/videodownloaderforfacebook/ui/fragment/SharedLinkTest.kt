/*
 * Checks that a text link shared to MainActivity with ACTION_SEND selects the paste-link tab,
 * fills the link field with it and extracts it without a tap.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.content.Intent
import android.widget.EditText

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.mediaFile

@RunWith(RobolectricTestRunner::class)
class SharedLinkTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = FacebookServer()

    @After
    fun stop() = server.close()

    @Test
    fun linkSharedToTheAppOpensThePasteLinkTabAndExtractsIt() {
        val url = server.post("42", mediaFile(folder.root, "sd", 70_000))
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        val activity = Robolectric.buildActivity(MainActivity::class.java, share).setup().get()
        // The ?. calls allow for the tab's views not existing yet; 70_000 bytes show as 70.0 kB
        // once the extraction answers.
        idleUntil { activity.findViewById<MaterialButton>(R.id.btnSDDownload)?.text?.contains("70.0 kB") == true }

        // Read after extraction, so the tab and field reflect the shared intent rather than the
        // launcher's default.
        assertEquals(R.id.navigation_second_tab, activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
        assertEquals(url, activity.findViewById<EditText>(R.id.tfLink).text.toString())
    }
}
