/*
 * Renames a media item by updating its display name through the content resolver; true means at
 * least one row changed.
 */
package app.dialog

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

class RenameInMediaStore(private val context: Context, private val uri: Uri, private val newName: String) {

    fun rename(): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
        }
        return context.contentResolver.update(uri, values, null, null) > 0
    }
}
