/*
 * Click handler for the settings switch for completed-download notifications. It saves the
 * switch's checked state under download_completed_notification and, when the switch is now off,
 * clears notifications.
 */
package app.ui.listener

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.SettingsFragment
import com.google.android.material.switchmaterial.SwitchMaterial

class NotificationCompletedToggle(private val fragment: SettingsFragment) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        // This expects the fragment's view to exist; each view!! throws if it does not.
        val editor: SharedPreferences.Editor = fragment.sharedPref.edit()
        editor.putBoolean("download_completed_notification",
            fragment.view!!.findViewById<SwitchMaterial>(R.id.notificationDownloadCompleted).isChecked)
        editor.apply()
        // Turning this switch off cancels every notification the app has posted, including
        // progress ones, not only completed-download notifications.
        if (!fragment.view!!.findViewById<SwitchMaterial>(R.id.notificationDownloadCompleted).isChecked) {
            val notificationManager: NotificationManager =
                fragment.requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
        }
    }
}
