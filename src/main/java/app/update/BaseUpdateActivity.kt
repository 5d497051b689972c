/*
 * Base activity that counts app opens and handles Play in-app updates. onCreate increments
 * open_times in a multi-process MMKV store. startImmediateUpdate starts the immediate flow with
 * request code 100 when it is allowed and records the type. onActivityResult turns that request's
 * result into a toast. onResume, once appUpdateManager is set, fetches update info for a
 * FlexibleUpdateListener.
 */
package app.update

import timber.log.Timber
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import app.dialog.AppUtils.showToast

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.tencent.mmkv.MMKV

/**
 * Subclasses must set appUpdateManager, or onResume skips the update check.
 */
abstract class BaseUpdateActivity : AppCompatActivity() {

    @JvmField
    var appUpdateManager: AppUpdateManager? = null
    @JvmField
    var updateListener: InstallStateListener? = null
    /**
     * Holds the update type last started here. It stays 0 until startImmediateUpdate sets
     * IMMEDIATE, and onActivityResult reads it to pick the success toast.
     */
    var updateType = 0

    abstract fun updateRequestCode(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mmkvSharedPref = MMKV.mmkvWithID("ad-manager-shared-pref", MMKV.MULTI_PROCESS_MODE)!!
        // A missing key reads as 0, so the first open stores 1.
        var openTimes = mmkvSharedPref.getLong("open_times", 0)
        openTimes++
        mmkvSharedPref.edit { putLong("open_times", openTimes) }
    }

    @Throws(IntentSender.SendIntentException::class)
    fun startImmediateUpdate(appUpdateManager: AppUpdateManager, appUpdateInfo: AppUpdateInfo) {
        // An update already in progress also qualifies, so an interrupted immediate update is
        // resumed.
        if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {
            updateType = AppUpdateType.IMMEDIATE
            // Request code 100 must match the check in onActivityResult.
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo, AppUpdateType.IMMEDIATE, this, 100
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (100 == requestCode) {
            Timber.d("Updated ended. Result code=$resultCode")
            when (resultCode) {
                RESULT_OK -> if (updateType == AppUpdateType.IMMEDIATE) {
                    showToast(this, R.string.toast_app_updated)
                } else {
                    showToast(this, R.string.toast_app_update_started)
                }

                RESULT_CANCELED -> showToast(this, R.string.toast_app_update_cancelled)
                RESULT_IN_APP_UPDATE_FAILED -> showToast(this, R.string.toast_app_update_failed)
            }
        }
        // super runs for every request, so other result handlers still receive theirs.
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onResume() {
        super.onResume()
        // A new FlexibleUpdateListener is attached on each resume.
        appUpdateManager?.let { appUpdateManager ->
            appUpdateManager.appUpdateInfo.addOnSuccessListener(
                FlexibleUpdateListener(
                    this
                )
            )
        }
    }
}
