/*
 * Declares one callback per media menu action; each callback receives the item, which may be null.
 */
package app.download.sheet

import app.database.model.Media

interface MenuActionListener {
    fun onDelete(media: Media?)
    fun onRename(media: Media?)
    fun onViewOnFacebook(media: Media?)
    fun onCopyUrl(media: Media?)
    fun onRepost(media: Media?)
    fun onShare(media: Media?)
}
