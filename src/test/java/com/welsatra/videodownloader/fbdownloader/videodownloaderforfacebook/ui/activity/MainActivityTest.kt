package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity

import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun opensOnFirstTabAndNavigatesTabs() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(4, nav.menu.size())
        assertEquals(0, pager.currentItem)
        nav.selectedItemId = R.id.navigation_third_tab
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
    }
}
