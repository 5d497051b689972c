package app.ads

import android.view.View
import android.widget.FrameLayout
import app.ads.exit.ExitAdsBottomSheet
import app.ads.fan.NativeAdLoader
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.fetchAdConfiguration
import testing.idleUntil
import testing.idleUntilRemoteConfigDefaults

@RunWith(RobolectricTestRunner::class)
class ExitTest {
    @Test
    fun backOnTheFirstTabFinishesOrOffersTheExitSheetWithAnAudienceNetworkAd() {
        idleUntilRemoteConfigDefaults()
        // With AdMob configured there is no exit sheet: the app finishes.
        var activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        // A fetched configuration that moves to Audience Network, whose native ads then load.
        fetchAdConfiguration("\"ad_provider\":\"admob\"", "\"ad_provider\":\"fan\"")
        idleUntil { NativeAdLoader.instance?.loadedAds?.isNotEmpty() == true }

        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onBackPressed()
        idleUntil { (activity.supportFragmentManager.findFragmentByTag("ExitAdsBottomSheet") as ExitAdsBottomSheet?)?.view?.findViewById<FrameLayout>(R.id.native_ad_container)?.childCount == 1 }
        assertFalse(activity.isFinishing)
        val sheet = activity.supportFragmentManager.findFragmentByTag("ExitAdsBottomSheet") as ExitAdsBottomSheet
        sheet.requireView().findViewById<View>(R.id.btnExit).performClick()
        assertTrue(activity.isFinishing)
    }
}
