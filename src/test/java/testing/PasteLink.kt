/*
 * Opens MainActivity on the paste-link tab for tests and, when asked, runs a clipboard paste
 * through to a finished extraction.
 */
package testing

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity as the launcher does and opens the paste-link tab. */
fun openPasteLinkTab(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_second_tab
    // The tab's views are built after the selection, so the paste button is awaited before
    // returning.
    idleUntil { activity.findViewById<View>(R.id.btnPasteLink) != null }
    return activity
}

/** With storage granted, pastes the link from the clipboard and waits until the SD size shows. */
fun pasteAndExtract(url: String, sdSize: String): MainActivity {
    val activity = openPasteLinkTab()
    shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", url))
    // The paste button reads the clip set just above, so the clipboard must be filled first.
    activity.findViewById<MaterialButton>(R.id.btnPasteLink).performClick()
    // sdSize is matched as a substring of the label, for example 100.0 kB for a 100_000-byte file.
    idleUntil { activity.findViewById<MaterialButton>(R.id.btnSDDownload).text.contains(sdSize) }
    return activity
}
