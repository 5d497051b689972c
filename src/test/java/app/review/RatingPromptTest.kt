package app.review

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.hasText
import testing.idleUntil
import testing.idleUntilRemoteConfigDefaults

@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)

    @After
    fun noUpdate() = AppUpdateManagerFactory.makeUpdateAvailable(0)

    /** Starts the app after openTimes earlier starts and the given downloads; returns the prompt, if any. */
    private fun start(openTimes: Long, downloads: Long): Pair<MainActivity, AlertDialog?> {
        prefs.edit { putLong("open_times", openTimes).putLong("download_count", downloads) }
        AppUpdateManagerFactory.makeUpdateAvailable(48)
        ShadowDialog.reset()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { true }
        return activity to ShadowDialog.getLatestDialog() as AlertDialog?
    }

    @Test
    fun promptsOnTheCountsAndRemembersTheAnswer() {
        idleUntilRemoteConfigDefaults()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("update_priority" to """{"newVersionCode":48,"updatePriority":5}"""))

        // Every third start or download counts, and only once something was downloaded; otherwise
        // the update check runs.
        assertNull(start(openTimes = 2, downloads = 0).second)
        assertEquals(AppUpdateType.IMMEDIATE, AppUpdateManagerFactory.startedUpdateType)
        assertNull(start(openTimes = 3, downloads = 1).second)
        assertFalse(prefs.getBoolean("rated_us_more_than_4_stars", false))

        // The in-app review runs instead of the update check, and is not asked for again.
        start(openTimes = 1, downloads = 1)
        assertEquals(-1, AppUpdateManagerFactory.startedUpdateType)
        assertTrue(prefs.getBoolean("rated_us_more_than_4_stars", false))
        assertTrue(prefs.getLong("last_rate_this_app", 0) > 0)

        // The rating dialog: No thanks keeps asking, Rate opens the store and stops it.
        prefs.edit { putBoolean("rated_us_more_than_4_stars", false) }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("rating_view_style" to "dialog", "update_priority" to ""))
        var (activity, dialog) = start(openTimes = 3, downloads = 2)
        assertTrue(dialog!!.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { !dialog!!.isShowing }
        assertFalse(prefs.getBoolean("rated_us_more_than_4_stars", false))
        start(openTimes = 3, downloads = 2).also { activity = it.first; dialog = it.second }
        assertTrue(hasText(dialog!!.window!!.decorView, activity.getString(R.string.do_you_love_using_this_app)))
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { prefs.getBoolean("rated_us_more_than_4_stars", false) }
        assertEquals("market://details?id=com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook", shadowOf(activity).nextStartedActivity.dataString)
        assertNull(start(openTimes = 3, downloads = 2).second)
    }
}
