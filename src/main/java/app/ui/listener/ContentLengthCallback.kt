/*
 * A size callback for one extracted media version. It posts a copy of the media carrying that size
 * to one of three view model LiveData, picked by index; any index above 1 goes to
 * contentLengthData.
 */
package app.ui.listener

import androidx.lifecycle.MutableLiveData
import app.database.model.Media
import app.viewmodel.PasteLinkViewModel

/**
 * Receives the size of one extracted version (0 SD, 1 HD, 2 audio) and posts the media with that
 * size, so its button shows it. An unknown size (-1) leaves the media as it is.
 */
class ContentLengthCallback(
    private val index: Int,
    private val media: Media,
    private val viewModel: PasteLinkViewModel
) : (Long) -> Unit {
    override fun invoke(contentLength: Long) {
        // Zero is dropped along with negative sizes, so only positive sizes are ever posted.
        if (contentLength <= 0) return
        val data = when (index) {
            0 -> viewModel.downloadLinkData
            1 -> viewModel.htmlResponseData
            else -> viewModel.contentLengthData
        }
        (data as MutableLiveData<Media>).postValue(media.copy(fileSize = contentLength))
    }
}
