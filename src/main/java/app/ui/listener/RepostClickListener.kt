/*
 * Shares the current downloaded item from the paste-link screen straight to the Facebook app for
 * reposting. It builds a share intent around the item's content URI, pins the intent to that app's
 * package, and starts it from the application context. If that app is not installed, it shows a
 * toast.
 */
package app.ui.listener

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.app.ShareCompat
import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.App
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.PasteLinkFragment

class RepostClickListener(private val fragment: PasteLinkFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // mediaInfo and its contentType must both be non-null here; the !! operators throw
        // otherwise.
        val videoPath = fragment.mediaInfo!!
        val app = fragment.viewModel.getApplication<App>()
        AppUtils.logEvent("repost_clicked")
        val intentBuilder: ShareCompat.IntentBuilder = ShareCompat.IntentBuilder(fragment.requireActivity()).also {
            it.setChooserTitle("Repost")
            if (videoPath.contentType!!.contentEquals("audio")) {
                it.setType("audio/*")
            } else {
                it.setType("video/*")
            }
            // The stored item's MediaStore content URI.
            it.addStream(
                Uri.parse(videoPath.videoUri)
            )
        }
        // setPackage limits the intent to that one app, so no chooser list appears and a missing
        // app raises ActivityNotFoundException.
        val shareIntent: Intent = intentBuilder.intent.setPackage("com.facebook.katana")
        // NEW_TASK is required because the intent is started from the application context rather
        // than from an activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            app.startActivity(shareIntent)
        } catch (e: ActivityNotFoundException) {
            AppUtils.showToastResource(app, R.string.fb_has_not_been_installed)
        }
    }
}
