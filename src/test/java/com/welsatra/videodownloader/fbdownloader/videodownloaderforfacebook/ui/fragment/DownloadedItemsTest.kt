/*
 * Checks the downloads tab against two rows stored directly into MediaStore and the database. The
 * newer row lists first. Each row shows its name, status, size and duration, and a tap starts the
 * player with that row's Media. The row menu hides rename for a paused item, and once both rows
 * are deleted the empty state appears and leads to the first tab. The steps run in order on one
 * activity, since each relies on the list state the step before left.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import kotlinx.coroutines.runBlocking

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.model.DownloadStatus
import app.database.model.Media
import app.download.sheet.MenuBottomSheetFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.PowerVideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleUntil
import testing.storeDownload

@RunWith(RobolectricTestRunner::class)
class DownloadedItemsTest {
    @Test
    fun listsStoredItemsNewestFirstAndOpensThem() {
        val context = RuntimeEnvironment.getApplication()
        // createdAt 1_000 is older than the other row's 2_000, so this row must list second;
        // storeDownload names it SD_100.mp4.
        val older = storeDownload(context, "100", "sd_video", 2_000_000, createdAt = 1_000)
        storeDownload(context, "200", "hd_video", 3_000_000, createdAt = 2_000, status = DownloadStatus.PAUSED)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_third_tab
        // A lambda, so each use looks up the RecyclerView again, since the tab builds its views
        // after the selection above.
        val list = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil { list()?.childCount == 2 && activity.findViewById<View>(R.id.listPlaceHolders).visibility == View.GONE }

        fun row(i: Int) = list().getChildAt(i)
        assertEquals("HD_200.mp4", row(0).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(activity.getString(R.string.paused), row(0).findViewById<TextView>(R.id.tvStatus).text.toString())
        assertEquals("SD_100.mp4", row(1).findViewById<TextView>(R.id.tvTitle).text.toString())
        // 2_000_000 bytes format as 2.0 MB, and storeDownload's duration of 125_000 ms is 2 min 5
        // s, shown as 02:05.
        assertEquals("2.0 MB", row(1).findViewById<TextView>(R.id.tvFileSize).text.toString())
        assertEquals("02:05", row(1).findViewById<TextView>(R.id.tvDuration).text.toString())

        row(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PowerVideoPlayerActivity::class.java.name, started.component!!.className)
        assertEquals(older.id, started.getParcelableExtra<Media>("FACEBOOK_MEDIA_KEY")!!.id)

        row(0).findViewById<View>(R.id.btnMore).performClick()
        // The sheet is searched for in each top fragment's child manager, as the menu sheet is
        // shown through a fragment's child manager.
        val sheet = { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<MenuBottomSheetFragment>().firstOrNull() }
        idleUntil { sheet()?.view != null }
        assertEquals(View.GONE, sheet()!!.requireView().findViewById<View>(R.id.btnRename).visibility)
        assertEquals(View.VISIBLE, sheet()!!.requireView().findViewById<View>(R.id.btnDelete).visibility)

        // With no items the empty state shows, and "how to use" goes to the Facebook tab.
        runBlocking { MediaDatabase.getInstance(context).mediaDao().apply { deleteMedia(older); deleteMedia(findMedia("200", "hd_video")!!) } }
        idleUntil { activity.findViewById<View>(R.id.btnHowToUse).isShown }
        activity.findViewById<View>(R.id.btnHowToUse).performClick()
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }
}
