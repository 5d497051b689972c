package app.ads

import app.ads.admob.AdmobInterstitialManager
import com.tencent.mmkv.MMKV
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class InterstitialRuleTest {
    @Test
    fun showsOnlyPastTheConfiguredInterval() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { AdmobInterstitialManager.instance?.interstitialAd != null }
        val prefs = MMKV.mmkvWithID("ad-manager-shared-pref")
        val shownAt = System.currentTimeMillis() - 59_000
        prefs.putLong("last_time_interstitial_opened", shownAt)

        AdManager.showInterstitialAd(activity)
        assertEquals(shownAt, prefs.getLong("last_time_interstitial_opened", 0))
        assertNotNull(AdmobInterstitialManager.instance!!.interstitialAd)

        prefs.putLong("last_time_interstitial_opened", shownAt - 2_000)
        var closed = false
        AdManager.showInterstitialAd(activity, callback = object : AdManager.AdCallback {
            override fun onAdClosed() { closed = true }
            override fun onAdFailed() {}
        })
        assertTrue(prefs.getLong("last_time_interstitial_opened", 0) > shownAt)
        idleUntil { AdmobInterstitialManager.instance!!.interstitialAd == null }
        // The caller hears that the ad was closed.
        idleUntil { closed }
    }
}
