package app.ads

import app.ads.admob.AdmobInterstitialManager
import app.dialog.MediaDownloadListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsWithRemoteConfigDefaultsAdsAndDownloader() {
        idleUntil { AdmobInterstitialManager.instance?.interstitialAd != null }

        assertEquals("0,1,2,3", Firebase.remoteConfig.getString("tab_position_id"))
        assertEquals(4L, Firebase.remoteConfig.getLong("download_connection_count"))
        assertEquals("admob", AdManager.adConfiguration.adProvider)
        assertEquals(60L, AdManager.adConfiguration.fullscreenAdIntervalInSeconds)

        assertNotNull(AdmobInterstitialManager.instance)
        assertNotNull(MediaDownloadListener.instance)
    }
}
