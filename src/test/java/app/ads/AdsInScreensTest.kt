package app.ads

import android.view.View
import android.widget.FrameLayout
import app.ads.admob.AdmobInterstitialManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.mmkv.MMKV
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import androidx.fragment.app.Fragment
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.DownloadedItemsFragment
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.fetchAdConfiguration
import testing.idleUntil
import testing.idleUntilRemoteConfigDefaults

private inline fun <reified T : Fragment> adShownIn(activity: MainActivity) =
    activity.supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()?.view
        ?.findViewById<FrameLayout>(R.id.nativeAdContainer)?.let { it.childCount > 0 && it.visibility == View.VISIBLE } == true

@RunWith(RobolectricTestRunner::class)
class AdsInScreensTest {
    @Test
    fun nativeAdsFillTheScreensAndTheInterstitialShowsOnResumeWhenConfigured() {
        idleUntilRemoteConfigDefaults()
        idleUntil { AdmobInterstitialManager.instance?.interstitialAd != null }
        val prefs = MMKV.mmkvWithID("ad-manager-shared-pref")!!

        // The default configuration keeps the interstitial off on resume.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(0L, prefs.getLong("last_time_interstitial_opened", 0))
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        nav.selectedItemId = R.id.navigation_second_tab
        idleUntil { adShownIn<PasteLinkFragment>(activity) }
        nav.selectedItemId = R.id.navigation_third_tab
        idleUntil { adShownIn<DownloadedItemsFragment>(activity) }

        // A fetched configuration that turns it on: the next resume shows it.
        fetchAdConfiguration("\"show_fullscreen_ad_on_resume\":false", "\"show_fullscreen_ad_on_resume\":true")
        idleUntil { AdManager.adConfiguration.showFullscreenAdOnResume }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(prefs.getLong("last_time_interstitial_opened", 0) > 0)
    }
}
