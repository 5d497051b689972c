package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.DownloadedItemsFragment
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.idleUntilRemoteConfigDefaults

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun opensOnFirstTabWithTabsOrderedByRemoteConfigAndBackReturnsToIt() {
        idleUntilRemoteConfigDefaults()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("tab_position_id" to "2,0,1,3"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("f0") != null }

        assertEquals(listOf("Downloads", "Facebook", "Paste link", "Settings"), (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        assertEquals(0, pager.currentItem)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("f0") is DownloadedItemsFragment)

        nav.selectedItemId = R.id.navigation_third_tab
        idleUntil { activity.supportFragmentManager.findFragmentByTag("f2") != null }
        assertEquals(2, pager.currentItem)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("f2") is PasteLinkFragment)

        activity.onBackPressed()
        assertEquals(0, pager.currentItem)
        assertEquals(R.id.navigation_first_tab, nav.selectedItemId)
    }
}
