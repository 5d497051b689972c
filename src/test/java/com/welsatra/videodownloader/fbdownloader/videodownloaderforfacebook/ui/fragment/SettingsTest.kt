/*
 * Runs the settings tab on a device with two storage volumes and checks that each setting is
 * stored and each link button starts its intent. SdCardDevice adds a second external files folder,
 * and ShadowStatFs gives both volumes block counts, so the download location dialog can show free
 * space for each. Choosing the SD card and pressing Done stores that choice, and reopening the
 * dialog shows it checked. The two notification toggles store false, the progress one also
 * clearing shown notifications, and a registered mail activity lets the feedback and share buttons
 * find an app.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.app.NotificationCompat
import app.dialog.storage.DownloadLocationDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowEnvironment
import android.os.Environment
import android.text.format.Formatter
import java.io.File
import java.nio.file.Files
import testing.idleUntil

/** The host's part: a device with an SD card, as a second external files folder. */
@Implements(className = ShadowContextImpl.CLASS_NAME)
class SdCardDevice : ShadowContextImpl() {
    @Implementation
    override fun getExternalFilesDirs(type: String?): Array<File> = arrayOf(getExternalFilesDir(type), sdCard)

    companion object {
        // Created once when the class loads and shared by the shadow and the test, which registers
        // StatFs stats against this same path.
        val sdCard: File = Files.createTempDirectory("sdcard").toFile()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SdCardDevice::class])
class SettingsTest {
    @Test
    fun settingsStoreTheirChoicesAndStartTheirIntents() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The arguments are total, free and available blocks; available(2000) is 2000 blocks of
        // 4096 bytes, 8,192,000 bytes, formatted by Formatter.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 5000, 3000, 2000)
        // The SD card gets half the internal volume's available blocks, 1000, so the two stats
        // lines differ and each can be matched to its volume.
        ShadowStatFs.registerStats(SdCardDevice.sdCard, 5000, 3000, 1000)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Storage permissions are granted after setup, ahead of opening the location dialog.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The host's part: a mail app that also takes shares.
        val packages = shadowOf(activity.packageManager)
        val mail = ComponentName("mail.app", "mail.app.Compose")
        packages.addActivityIfNotPresent(mail)
        packages.addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto"); addCategory(Intent.CATEGORY_DEFAULT) })
        packages.addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_forth_tab
        // Builds the expected stats line: blocks times 4096 bytes formatted for the device, then a
        // space and the available string.
        fun available(blocks: Int) = Formatter.formatFileSize(activity, blocks * 4096L) + " " + activity.getString(R.string.available)
        idleUntil { activity.findViewById<View>(R.id.btnFeedback) != null }
        val prefs = activity.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)

        fun openLocationDialog(): View {
            activity.findViewById<View>(R.id.chooseDownloadLocation).performClick()
            var view: View? = null
            // Polls the dialog fragment's dialogView until its SD stats read available(1000), and
            // keeps the last view found for the return.
            idleUntil {
                view = (activity.supportFragmentManager.findFragmentByTag("DownloadLocationDialogFragment") as DownloadLocationDialogFragment?)?.dialogView
                view?.findViewById<TextView>(R.id.tvSdCardStats)?.text == available(1000)
            }
            return view!!
        }
        // The location dialog lists both volumes with their free space; Done stores the choice.
        var dialog = openLocationDialog()
        assertEquals(available(2000), dialog.findViewById<TextView>(R.id.tvDownloadStats).text)
        // radioButton is checked by default; clicking the sdCardRadio row moves the check to
        // radioButton2 alone.
        assertTrue(dialog.findViewById<RadioButton>(R.id.radioButton).isChecked)
        dialog.findViewById<View>(R.id.sdCardRadio).performClick()
        assertTrue(dialog.findViewById<RadioButton>(R.id.radioButton2).isChecked && !dialog.findViewById<RadioButton>(R.id.radioButton).isChecked)
        val alert = (activity.supportFragmentManager.findFragmentByTag("DownloadLocationDialogFragment") as DownloadLocationDialogFragment).dialog as androidx.appcompat.app.AlertDialog
        // Done is the dialog's positive button; the preference is asserted only after the fragment
        // is gone.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("DownloadLocationDialogFragment") == null }
        assertTrue(prefs.getBoolean("save_file_to_sdcard", false))
        // Reopening shows radioButton2 checked, so the dialog starts from the stored choice.
        dialog = openLocationDialog()
        assertTrue(dialog.findViewById<RadioButton>(R.id.radioButton2).isChecked)

        // Turning off progress notifications stores it and clears the shown notifications.
        val notifications = activity.getSystemService(NotificationManager::class.java)
        // Posts one notification on the download channel so the toggle's clearing shows as a count
        // falling to 0.
        notifications.notify(1, NotificationCompat.Builder(activity, "download").setSmallIcon(R.drawable.ic_get_app_24px).build())
        activity.findViewById<View>(R.id.notificationDownloadProgress).performClick()
        assertFalse(prefs.getBoolean("download_progress_notification", true))
        assertEquals(0, shadowOf(notifications).size())
        activity.findViewById<View>(R.id.notificationDownloadCompleted).performClick()
        assertFalse(prefs.getBoolean("download_completed_notification", true))

        // Clicks the view and pops the intent it started from the shadow's queue, so each call
        // sees only its own intent.
        fun clicked(id: Int): Intent {
            activity.findViewById<View>(id).performClick()
            return shadowOf(activity).nextStartedActivity
        }
        // Both More Apps and Rate Us open the store page for this application id.
        val store = "market://details?id=com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook"
        assertEquals(store, clicked(R.id.btnMoreApps).dataString)
        assertEquals(store, clicked(R.id.btnRateUs).dataString)
        assertEquals("fb://page/100000000000000", clicked(R.id.btnLikeUsOnFacebook).dataString)
        assertEquals("https://play.google.com/store/apps/details?id=com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook",
            clicked(R.id.btnShareWithFriends).getCharSequenceExtra(Intent.EXTRA_TEXT).toString())
        // The feedback intent is a mailto SENDTO with recipient, subject and body extras, and the
        // body is expected to end with the Android version line.
        val feedback = clicked(R.id.btnFeedback)
        assertEquals("mailto:", feedback.dataString)
        assertArrayEquals(arrayOf("feedback@example.com"), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("[Feedback]Downloader-for-FB-2020", feedback.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Android version: 35"))
        assertEquals("https://translations.example/collaboration/project?id=PROJECT_ID", clicked(R.id.btnHelpUsTranslate).dataString)
        assertEquals("market://details?id=com.insaver.instagramvideodownloader.photodownloader", clicked(R.id.ivInsaver).dataString)
        assertEquals("market://details?id=com.tools.videoeditor.basic.free", clicked(R.id.ivVideoEditor).dataString)
        assertEquals("Version: 1.7.1", activity.findViewById<TextView>(R.id.tvVersion).text)
    }
}
