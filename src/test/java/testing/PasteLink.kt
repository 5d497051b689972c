package testing

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity as the launcher does and opens the paste-link tab. */
fun openPasteLinkTab(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_second_tab
    idleUntil { activity.findViewById<View>(R.id.btnPasteLink) != null }
    return activity
}

/**
 * Downloads take one connection each: okdownload's multi-connection writer syncs on SystemClock,
 * which Robolectric's paused looper holds still, and then fails its own final offset check.
 */
fun oneConnectionPerDownload() {
    idleUntilRemoteConfigDefaults()
    FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("download_connection_count" to 1))
}

/** With storage granted, pastes the link from the clipboard and waits until the SD size shows. */
fun pasteAndExtract(url: String, sdSize: String): MainActivity {
    oneConnectionPerDownload()
    val activity = openPasteLinkTab()
    shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", url))
    activity.findViewById<MaterialButton>(R.id.btnPasteLink).performClick()
    idleUntil { activity.findViewById<MaterialButton>(R.id.btnSDDownload).text.contains(sdSize) }
    return activity
}
