/*
 * Loads a media item's saved download progress on the IO dispatcher, then passes it to
 * DownloadProgressCallback on the next display frame.
 */
package app.ui.adapter.media

import android.view.Choreographer
import app.database.model.Media
import com.liulishuo.okdownload.OkDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RefreshViewLambda(
    private val item: Media,
    private val viewHolder: MediaAdapter.MediaViewHolder
) {
    suspend operator fun invoke() {
        val info =
            withContext(Dispatchers.IO) {
                // info is null when the item has no download task or the store holds nothing for
                // its id.
                item.getDownloadTask(context = viewHolder.itemView.context)?.run {
                    val store = OkDownload.with().breakpointStore()
                    store.get(store.findOrCreateId(this))?.copy()
                }
            }
        Choreographer.getInstance().postFrameCallback(
            DownloadProgressCallback(
                info,
                viewHolder
            )
        )
    }
}
