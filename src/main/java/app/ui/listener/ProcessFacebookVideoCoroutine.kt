/*
 * Starts a download of one video from the browser screen, and refuses if the database already
 * holds a record with the same video id and content type. Otherwise it makes the media the
 * fragment's current video. If storage read and write permissions are held, it downloads at once;
 * if not, it asks for them with request code 1001.
 */
package app.ui.listener

import android.Manifest
import app.database.model.Media
import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment.BrowserFragment
import pub.devrel.easypermissions.EasyPermissions


class ProcessFacebookVideoCoroutine(
    private val fragment: BrowserFragment,
    private val media: Media,
) {
    suspend fun process() {
        // The lookup matches on both videoId and contentType, so the same video stored under a
        // different content type does not count as a duplicate.
        val existingVideo = MediaDatabase.getInstance(
            fragment.requireContext()
        ).mediaDao().findMedia(media.videoId, media.contentType)
        if (existingVideo != null) {
            AppUtils.showToast(
                fragment, "This video is downloaded already!"
            )
            return
        }
        // This is set before the permission branch, so currentVideo holds this media whether the
        // download starts now or waits on the request.
        fragment.currentVideo = media
        if (EasyPermissions.hasPermissions(
                fragment.requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        ) {
            fragment.performDownload()
        } else {
            // Request code 1001 identifies this request when the permission result comes back to
            // the fragment.
            EasyPermissions.requestPermissions(
                fragment,
                "We need permissions for read and write access to external storage to save download files!",
                1001,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }
}
