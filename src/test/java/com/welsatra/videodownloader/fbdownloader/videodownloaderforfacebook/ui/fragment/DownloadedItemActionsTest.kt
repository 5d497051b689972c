/*
 * Works through the overflow menu of saved downloads in the downloads tab: copy link, view on
 * Facebook, share, repost with and without the Facebook app, rename and delete. Two completed rows
 * are stored first, with ids 100 and 200 and different creation times. The main activity is then
 * switched to the third tab, and the test waits until both list rows show. The menu helper opens a
 * row's sheet with its More button, taps one action and waits for the sheet to close, so every
 * action starts from a closed sheet. The rename steps depend on the name of the other stored item
 * already being in use.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.dialog.storage.RenameDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.idleUntil
import testing.storeDownload

@RunWith(RobolectricTestRunner::class)
class DownloadedItemActionsTest {
    @Test
    fun menuActionsDeleteRenameCopyShareRepostAndView() {
        val context = RuntimeEnvironment.getApplication()
        val sd = storeDownload(context, "100", "sd_video", 10_000, createdAt = 1_000)
        val hd = storeDownload(context, "200", "hd_video", 20_000, createdAt = 2_000)
        val dao = MediaDatabase.getInstance(context).mediaDao()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_third_tab
        val list = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil { list()?.childCount == 2 }
        val downloads = activity.supportFragmentManager.fragments.filterIsInstance<DownloadedItemsFragment>().single()
        // This finds the visible row whose title contains the given id; single fails if none or
        // both rows match.
        fun row(videoId: String) = (0 until list().childCount).map { list().getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tvTitle).text.contains(videoId) }
        fun menu(videoId: String, button: Int) {
            row(videoId).findViewById<View>(R.id.btnMore).performClick()
            idleUntil { downloads.childFragmentManager.findFragmentByTag("MenuBottomSheetFragment")?.view != null }
            downloads.childFragmentManager.findFragmentByTag("MenuBottomSheetFragment")!!.requireView().findViewById<View>(button).performClick()
            idleUntil { downloads.childFragmentManager.findFragmentByTag("MenuBottomSheetFragment") == null }
        }

        menu("100", R.id.btnCopyUrl)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied link is the watch page built from the video id.
        assertEquals("https://www.facebook.com/watch/?v=100", clipboard.primaryClip!!.getItemAt(0).text)

        menu("100", R.id.btnViewOnFb)
        assertEquals(Uri.parse("https://www.facebook.com/watch/?v=100"), shadowOf(activity.application).nextStartedActivity.data)

        menu("100", R.id.btnShare)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share wraps the send intent in a chooser, and the stream URI is read from the inner
        // intent.
        assertEquals(Uri.parse(sd.videoUri), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // With checkActivities on, starting an activity that nothing resolves throws. That is how
        // the repost finds the Facebook app missing. It is switched off again so that later
        // intents are only recorded.
        shadowOf(activity.application).checkActivities(true)
        menu("100", R.id.btnRepost)
        assertEquals(activity.getString(R.string.fb_has_not_been_installed), ShadowToast.getTextOfLatestToast())
        shadowOf(activity.application).checkActivities(false)
        // The row's own repost button shows on a completed item and lets the Facebook app read it.
        val repostButton = row("100").findViewById<View>(R.id.btnRepost)
        assertEquals(View.VISIBLE, repostButton.visibility)
        repostButton.performClick()
        val repost = shadowOf(activity.application).nextStartedActivity
        assertEquals(Uri.parse(sd.videoUri), repost.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(repost.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // Rename: an empty name and a name in use show their errors; a free name renames both.
        menu("200", R.id.btnRename)
        val dialog = downloads.childFragmentManager.findFragmentByTag("RenameDialogFragment") as RenameDialogFragment
        idleUntil { dialog.dialog?.isShowing == true }
        val field = dialog.dialogView!!.findViewById<TextInputEditText>(R.id.tfFileName)
        val layout = dialog.dialogView!!.findViewById<TextInputLayout>(R.id.tfFileNameInputLayout)
        // The empty-name error shows as soon as the text changes, without tapping Done.
        field.setText("")
        assertEquals(activity.getString(R.string.file_name_cannot_be_empty), layout.error)
        // SD_100 is a name already in use, so tapping Done must give the file-exists error instead
        // of renaming.
        field.setText("SD_100")
        val done = (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        // Done is tapped only after more than 700 ms of wall-clock time from this point.
        val shownAt = System.currentTimeMillis()
        idleUntil { System.currentTimeMillis() - shownAt > 700 }
        done.performClick()
        idleUntil { layout.error == activity.getString(R.string.file_existed) }
        field.setText("holiday")
        done.performClick()
        // A free name renames the database row, with .mp4 added, as well as the MediaStore display
        // name read below.
        idleUntil { runBlocking { dao.findMediaById(hd.id) }!!.fileName == "holiday.mp4" }
        context.contentResolver.query(Uri.parse(hd.videoUri), arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("holiday.mp4", it.getString(0))
        }

        // Delete must remove the database row and the content provider item, leaving one list row
        // for id 200.
        menu("100", R.id.btnDelete)
        idleUntil { runBlocking { dao.findMediaById(sd.id) } == null }
        idleUntil { context.contentResolver.query(Uri.parse(sd.videoUri), null, null, null, null).use { (it?.count ?: 0) == 0 } }
        idleUntil { list().childCount == 1 }
    }
}
