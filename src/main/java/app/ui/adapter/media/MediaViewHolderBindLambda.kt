package app.ui.adapter.media

import app.database.model.DownloadStatus
import app.database.model.Media
import app.dialog.MediaDownloadListener

internal class MediaViewHolderBindLambda(
    private val item: Media,
    private val viewHolder: MediaAdapter.MediaViewHolder
) {
    suspend operator fun invoke() {
        // Completed downloads get no progress updates, so the holder is never registered for them.
        if (item.status == DownloadStatus.COMPLETED) return
        item.getDownloadTask(viewHolder.itemView.context)?.let { task ->
            MediaDownloadListener.instance!!.apply {
                // if `pendingHolders` contains `task.id` as a key then by default the old viewHolder
                // will be replaced by the new one, but if this ViewHolder is still registered under
                // another task's id then that entry should be removed
                if (pendingHolders.containsValue(viewHolder)) {
                    val iterator = pendingHolders.entries.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().value == viewHolder) {
                            iterator.remove()
                            // Each bind clears the holder's old entry first, so it sits under at
                            // most one id and the scan can stop at the first match.
                            break
                        }
                    }
                }

                pendingHolders[task.id] = viewHolder

            }
        }
    }
}
