/*
 * Tells DiffUtil how two Media lists differ, logging every check through Timber.
 */
package app.ui.adapter.media

import timber.log.Timber
import androidx.recyclerview.widget.DiffUtil
import app.database.model.Media

class MediaDiffCallback : DiffUtil.ItemCallback<Media>() {
    override fun areItemsTheSame(oldItem: Media, newItem: Media): Boolean {
        Timber.d("areItemsTheSame: ${oldItem.id == newItem.id}")
        return oldItem.id == newItem.id
    }

    /**
     * Called only for pairs with equal ids; false marks the row changed so it gets rebound.
     */
    override fun areContentsTheSame(oldItem: Media, newItem: Media): Boolean {
        Timber.d("areContentsTheSame: ${oldItem == newItem} -> $oldItem - $newItem")
        return oldItem == newItem
    }
}
