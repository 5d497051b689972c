/*
 * Looks up the media row whose URL matches filePath and stores the result, possibly null, in the
 * view model's media field; a null path is searched as an empty string.
 */
package app.viewmodel

import android.app.Application
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase

class LoadMediaTask(
    private val viewModel: PowerVideoPlayerViewModel,
    private val filePath: String?
) {

    suspend fun execute() {
        viewModel.media = MediaDatabase.getInstance(viewModel.getApplication<Application>())
            .mediaDao()
            .findMediaByUrl(filePath ?: "")

    }
}
