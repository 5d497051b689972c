/*
 * Copies a watch-page URL built from the loaded media's videoId to the clipboard and shows a
 * toast. The view model's media must be loaded first, since it is dereferenced with !!.
 */
package app.viewmodel

import android.app.Application
import android.content.ClipData
import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R

class CopyUrlTask(private val viewModel: PowerVideoPlayerViewModel) {

    fun execute() {
        val data = ClipData.newPlainText(
            "facebook_video_url",
            "https://www.facebook.com/watch/?v=" + viewModel.media!!.videoId
        )

        viewModel.clipboardManager?.setPrimaryClip(data)
        AppUtils.showToast(viewModel.getApplication<Application>(), R.string.video_url_copied)
    }

}
