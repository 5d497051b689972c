package app.update

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.MainActivity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.idleUntilRemoteConfigDefaults

@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {
    @After
    fun noUpdate() = AppUpdateManagerFactory.makeUpdateAvailable(0)

    private fun startWith(priority: String): Int {
        idleUntilRemoteConfigDefaults()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("update_priority" to priority))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { true }
        return AppUpdateManagerFactory.startedUpdateType
    }

    @Test
    fun picksTheFlowFromUpdatePriorityAndVersionCode() {
        // The store says no update: nothing starts.
        assertEquals(-1, startWith("""{"newVersionCode":48,"updatePriority":5}"""))

        AppUpdateManagerFactory.makeUpdateAvailable(48)
        assertEquals(AppUpdateType.IMMEDIATE, startWith("""{"newVersionCode":48,"updatePriority":5}"""))

        AppUpdateManagerFactory.makeUpdateAvailable(48)
        assertEquals(AppUpdateType.IMMEDIATE, startWith("""{"newVersionCode":48,"updatePriority":1,"forceUpdateOldVersionCode":47}"""))

        AppUpdateManagerFactory.makeUpdateAvailable(48)
        assertEquals(AppUpdateType.FLEXIBLE, startWith("""{"newVersionCode":48,"updatePriority":1,"forceUpdateOldVersionCode":40}"""))
        // Once the flexible update is downloaded, a dialog offers to restart and complete it.
        AppUpdateManagerFactory.downloadCompletes()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { AppUpdateManagerFactory.updateCompleted }

        // Not newer than the running version: nothing starts.
        AppUpdateManagerFactory.makeUpdateAvailable(47)
        assertEquals(-1, startWith("""{"newVersionCode":47,"updatePriority":5}"""))
    }
}
